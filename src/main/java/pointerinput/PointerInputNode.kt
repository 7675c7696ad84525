package pointerinput

import layout.LayoutCoordinates

/**
 * A node that pointer input can be dispatched to.
 */
internal abstract class PointerInputNode {
	/**
	 * Must be assigned before first read, or lateinit access throws.
	 */
	lateinit var handler: LayoutCoordinates
	var active = false
	 abstract fun start()
	 abstract fun stop()
}
