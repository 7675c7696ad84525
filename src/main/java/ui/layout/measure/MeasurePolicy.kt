package ui.layout.measure

/**
 * Measures the given [measurables] within [constraints] and returns the layout's [MeasureResult].
 */
interface MeasurePolicy {

    /**
     * MeasureScopeImpl is the receiver, which is where OverlayMeasurePolicy gets
     * createMeasureResult from.
     */
    fun MeasureScopeImpl.measure(measurables: p.e_2.a_2<Measurable>, constraints: Long): MeasureResult

}
