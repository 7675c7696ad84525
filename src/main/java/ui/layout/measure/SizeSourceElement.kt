/*
 * Extends z.b_2.b_3 with an onSizeChanged callback taking a SizeSource.
 */
package ui.layout.measure

interface SizeSourceElement : z.b_2.b_3 {
    fun onSizeChanged(size: SizeSource)
}
