package ui.layout.measure

import ui.layout.measure.Placeable.PlacementScope

class MeasureResultImpl(
    /**
     * The width used as parent width while placing the children.
     */
    val initialWidth: Int,

    /**
     * The height of the measured layout.
     */
    override val height: Int,

    override val alignmentLines: Map<AlignmentLine, Int>,

    /**
     * [MeasureScope] this result was created in.
     */
    val scope: MeasureScope,

    /**
     * Called to place all the children.
     */
    val placementBlock: PlacementScope.() -> Unit
) : MeasureResult {

    /**
     * Saves the shared static placement state, installs this layout's values and runs the block.
     * It then puts the caller's values back, so placement that nests inside the block unwinds to
     * its outer layout.
     */
    override fun placeChildren() {
        val placementScope = PlacementScope.DEFAULT
        val layoutDirection = scope.layoutDirection
        val parentWidth = PlacementScope.parentWidth
        val layoutDirectionOld = PlacementScope.layoutDirection
        PlacementScope.parentWidth = initialWidth
        PlacementScope.layoutDirection = layoutDirection

        with(placementScope) { placementBlock() }
        PlacementScope.parentWidth = parentWidth
        PlacementScope.layoutDirection = layoutDirectionOld
    }

    /**
     * Same value as the parent width installed during placement.
     */
    override val width: Int = initialWidth
}
