package ui.layout.measure

/**
 * The result of [MeasurePolicy.measure].
 */
interface MeasureResult {

    /**
     * The width of the measured layout.
     */
    val width: Int

    /**
     * The height of the measured layout.
     */
    val height: Int

    /**
     * Called to place all the children.
     */
    fun placeChildren()

    /**
     * Maps each line to its position; OverlayMeasurePolicy always passes an empty map.
     */
    val alignmentLines: Map<AlignmentLine, Int>

}
