package pointerinput

import geometry.Offset

/**
 * position, positionOnScreen and scrollDelta are packed offsets held in a Long, decoded through
 * Offset.format.
 */
internal data class PointerInputEventData(
	val id: Long,
	val uptime: Long,

	/**
	 * Position on the screen.
	 */
	val positionOnScreen: Long,


	/**
	 * Position.
	 */
	val position: Long,


	/**
	 * True if this pointer is down or false if it is up.
	 */
	val down: Boolean,


	/**
	 * The type of input for that pointer. For example, mouse or touch.
	 */
	val type: Int,

	/**
	 * True if this pointer can issue enter and exit events.
	 */
	val issuesEnterExit: Boolean,

	/**
	 * Historical / batched event information.
	 */
	val historical: List<HistoricalChange>,

	/**
	 * Scroll delta.
	 */
	val scrollDelta: Long,
) {

	/**
	 * Type codes 1 to 4 are named here; any other value prints as Unknown.
	 */
	override fun toString(): String = "PointerInputEventData(" +
			"id=${PointerId.format(id)}, " +
			"uptime=$uptime, " +
			"positionOnScreen=${Offset.format(positionOnScreen)}, " +
			"position=${Offset.format(position)}, " +
			"down=$down, " +
			"type=${
				when (type) {
					1 -> "Touch"
					2 -> "Mouse"
					3 -> "Stylus"
					4 -> "Eraser"
					else -> "Unknown"
				}
			}, " +
			"issuesEnterExit=$issuesEnterExit, " +
			"historical=$historical, " +
			"scrollDelta=${Offset.format(scrollDelta)}" +
			")"
}
