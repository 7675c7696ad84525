/*
 * Measures every child with the parent's constraints unchanged, so children overlap rather than
 * being laid out side by side. As in Placeable.updateMeasuredSize, each result dimension is passed
 * through e0_2.r together with two values read from the constraints. With no children, the size
 * comes from the constraints alone and nothing is placed. One child is placed by
 * PlaceChildrenBlock, and several by PlaceAllBlock in measurement order. Alignment lines are
 * always empty.
 */
package ui.layout.measure

import androidx.compose.ui.platform.e0_2

/**
 * Measures all children with the same constraints and sizes the layout to the largest child.
 */
object OverlayMeasurePolicy : p0.h_2.e_2() {
    override fun MeasureScopeImpl.measure(
        measurables: p.e_2.a_2<Measurable>,
        constraints: Long
    ): MeasureResult {
        val empty = measurables.isEmpty()
        val alignmentLines = emptyMap<AlignmentLine, Int>()
        val result: MeasureResultImpl
        if (empty) {
            result = createMeasureResult(
                c1.a_2.d(constraints),
                c1.a_2.c(constraints),
                alignmentLines,
                NoOpPlacementBlock
            )
        } else {
            // The single-child branch is taken when vector.k equals 1, and otherwise every index
            // below vector.k is measured.
            val vector = measurables.f
            val count = vector.k
            if (count == 1) {
                val initialPlaceable: Placeable = measurables[0].measure(constraints)
                result = createMeasureResult(
                    e0_2.r(initialPlaceable.width, c1.a_2.d(constraints), c1.a_2.b(constraints)),
                    e0_2.r(initialPlaceable.height, c1.a_2.c(constraints), c1.a_2.a(constraints)),
                    alignmentLines,
                    PlaceChildrenBlock(initialPlaceable)
                )
            } else {
                val placeables = ArrayList<Placeable>(vector.k)
                val measurableCount = vector.k
                for (index in 0 until measurableCount) {
                    placeables.add(measurables[index].measure(constraints))
                }

                // Find the maximum width and height in the returned placeables
                val size = placeables.size
                // Both maxima start at 0. Children sized 40x30, 100x20 and 70x50 give 100x50
                // before the constraint step.
                var maxWidth = 0
                var maxHeight = 0
                for (index in 0 until size) {
                    val placeable = placeables[index]
                    maxWidth = Math.max(placeable.width, maxWidth)
                    maxHeight = Math.max(placeable.height, maxHeight)
                }

                result = createMeasureResult(
                    e0_2.r(maxWidth, c1.a_2.d(constraints), c1.a_2.b(constraints)),
                    e0_2.r(maxHeight, c1.a_2.c(constraints), c1.a_2.a(constraints)),
                    alignmentLines,
                    PlaceAllBlock(placeables)
                )
            }
        }
        return result
    }

}
