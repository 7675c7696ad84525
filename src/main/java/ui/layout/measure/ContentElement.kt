/*
 * Extends z.b_2.b_3 with a content property of any type.
 */
package ui.layout.measure

interface ContentElement : z.b_2.b_3 {
    val content: Any
}
