/*
 * Extends z.b_2.b_3 with a measurePolicy property typed as MeasureResult.
 */
package ui.layout.measure

interface MeasureResultElement : z.b_2.b_3 {

    val measurePolicy: MeasureResult
}
