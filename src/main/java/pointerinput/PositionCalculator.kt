package pointerinput

/**
 * Transforms positions between coordinate systems.
 */
interface PositionCalculator {
	/**
	 * Converts a position from the current event into local coordinates.
	 */
	fun transformToLocal(position: Long): Long

	/**
	 * Converts a position stored from an earlier event to the local coordinate system.
	 *
	 * @param position value to be converted to local coordinates
	 * @return value converted to local coordinates
	 */
	fun transformDelta(position: Long): Long
}
