package ui.layout.measure

import androidx.compose.ui.unit.LayoutDirection

/**
 * Adds layoutDirection to the inherited scope; MeasureResultImpl passes it into placement.
 */
interface MeasureDensityScope : c1.b_2 {

    /**
     * The layout direction of the content being measured.
     */
    val layoutDirection: LayoutDirection
}
