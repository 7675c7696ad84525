/*
 * Extends z.b_2.b_3 with an onDetach callback taking no arguments.
 */
package ui.layout.measure

interface OnDetachElement : z.b_2.b_3 {
    fun onDetach()
}
