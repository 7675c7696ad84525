/*
 * Extends z.b_2.b_3 with an onDetached callback taking no arguments.
 */
package ui.layout.measure

interface OnDetachedElement : z.b_2.b_3 {
    fun onDetached()
}
