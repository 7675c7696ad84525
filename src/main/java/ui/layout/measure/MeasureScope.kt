/*
 * Gives measure scopes a default factory that packs width, height, alignment lines and a placement
 * block into a MeasureResultImpl.
 */
package ui.layout.measure

import ui.layout.measure.Placeable.PlacementScope

/**
 * The receiver scope of a layout's measure lambda.
 */
interface MeasureScope : MeasureDensityScope {
    /**
     * The scope passes itself as this, so placeChildren later reads this scope's layoutDirection.
     */
    fun createMeasureResult(
        width: Int,
        wrapContentHeight: Int,
        alignmentLines: Map<AlignmentLine, Int>,
        placementAction: PlacementScope.() -> Unit
    ): MeasureResultImpl = MeasureResultImpl(
        width,
        wrapContentHeight,
        alignmentLines, this,
        placementAction
    )
}
