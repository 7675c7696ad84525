/*
 * Turns a raw pointer event into per-pointer changes, hit tests the root layout for the pointers
 * that need new hit paths, and dispatches the changes along those paths. PointerTracker supplies
 * each pointer's earlier state between calls, and HitPathTracker keeps the hit paths for each
 * pointer id. A processing flag stops a nested dispatch while one is already running.
 */
package pointerinput

import geometry.Offset
import hittest.HitPathTracker
import node.HitTestResult
import node.LayoutNode
import offsetutil.Offsets

/**
 * Dispatches pointer input events to a layout (root) node.
 */
internal class PointerInputHandler(val root: LayoutNode) {
	private val pointerHandler = HitPathTracker(root.coordinates)
	private val tracker = PointerTracker()
	private val nodes = HitTestResult<PointerInputNode>()

	private var processing = false

	fun dispatch(
		event: PointerInputEvent,
		positionCalculator: PositionCalculator,
		isInBounds: Boolean,
	): Int {
		// A dispatch started while another is in progress does nothing and reports neither flag.
		if (processing) return 0

		processing = true

		try {
			// Translate PointerInputEvent to PointerChanges.
			val changes = tracker.process(event, positionCalculator)

			val isPointerDown = changes.changes.values.any { it.pressed || it.previousPressed }
			changes.changes.values.forEach {
				// With no pointer pressed every pointer is hit tested, else only those that just went down.
				if (!isPointerDown || (!it.previousPressed && it.pressed)) {
					root.hitTest(
						pointerPositionRelativeToScreen = it.position,
						hitPointerInputNodes = nodes,
						isTouchEvent = it.type == 1,
						isInBounds = true
					)

					if (!nodes.isEmpty()) {
						pointerHandler.addHitPath(it.id, nodes)
						nodes.clear()
					}
				}
			}

			// Dispatch the event through the tree.
			pointerHandler.rootParent.removeDetachedNodes()
			val nodesCompletedDispatch = pointerHandler.dispatchChanges(changes, isInBounds)

			// Movement counts as processed when some pointer both changed position and had its
			// down or position change consumed. For example, a move from (10,10) to (13,10) with
			// positionChange consumed gives a delta of (3,0), which sets the flag.
			val motionEventsUnconsumed = changes.skipMovement || !changes.changes.values.any {
				!Offset.equal(
					Offsets.pack(
						Offset.x(it.position) - Offset.x(it.previousPosition),
						Offset.y(it.position) - Offset.y(it.previousPosition)
					),
					Offset.ZERO
				) && (it.consumed.downChange || it.consumed.positionChange)
			}
			val pointerInputFilterProcessed = !motionEventsUnconsumed

			// Bit 1 means dispatch completed and bit 2 means movement was consumed, so a completed
			// dispatch that consumed movement returns 3.
			return (if (nodesCompletedDispatch) 1 else 0) or (if (pointerInputFilterProcessed) 2 else 0)
		} finally {
			// The flag is reset even when dispatch throws, so later events are not ignored.
			processing = false
		}
	}
}
