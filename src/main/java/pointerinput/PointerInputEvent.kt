package pointerinput

import android.view.MotionEvent

/**
 * Common data structure for an input event from a pointer device. May contain one or more
 * [pointers][PointerInputEventData].
 */
internal class PointerInputEvent(
	val pointers: List<PointerInputEventData>,
	val motionEvent: MotionEvent,
)
