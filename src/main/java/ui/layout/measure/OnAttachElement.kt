/*
 * Extends z.b_2.b_3 with an onAttach callback taking no arguments.
 */
package ui.layout.measure

interface OnAttachElement : z.b_2.b_3 {
    fun onAttach()
}
