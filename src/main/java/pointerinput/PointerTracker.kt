/*
 * Converts each event's pointer list into PointerChange records by pairing each pointer with what
 * was stored for its id on the previous event. Only pointers that are down keep stored state. A
 * pointer that has no stored state is treated as just appearing, with no earlier press and no
 * movement.
 */
package pointerinput

internal class PointerTracker {

    private val states = mutableMapOf<PointerId, PointerState>()

    fun process(
        event: PointerInputEvent,
        positionCalculator: PositionCalculator
    ): PointerChanges {
        val pointers = event.pointers
        val changes = mutableMapOf<PointerId, PointerChange>()

        for (i in pointers.indices) {
            val pointer = pointers[i]
            val id = PointerId(pointer.id)
            val state = states[id]

            val previousTime: Long
            val previousPosition: Long
            val previousPressed: Boolean

            if (state != null) {
                previousTime = state.pointerId
                // The stored screen position goes through transformDelta into local coordinates.
                // PointerState's pointerId field holds the uptime that was recorded when the state
                // was stored.
                previousPosition = positionCalculator.transformDelta(state.position)
                previousPressed = state.pressed
            } else {
                // With no earlier state, the previous values equal the current ones, so a first
                // down event shows as a new press with zero movement.
                previousTime = pointer.uptime
                previousPosition = pointer.position
                previousPressed = false
            }

            changes[id] = PointerChange(
                id = id,
                uptime = pointer.uptime,
                position = pointer.position,
                pressed = pointer.down,
                previousUptime = previousTime,
                previousPosition = previousPosition,
                previousPressed = previousPressed,
                type = pointer.type,
                historical = pointer.historical,
                scrollDelta = pointer.scrollDelta
            )

            // Releasing a pointer removes its state, so the next event that uses the same id
            // starts fresh.
            if (pointer.down) {
                states[id] = PointerState(pointer.uptime, pointer.positionOnScreen, pointer.down)
            } else {
                states.remove(id)
            }
        }

        return PointerChanges(changes, event)
    }

    private class PointerState(
        val pointerId: Long,
        val position: Long,
        val pressed: Boolean
    )
}
