package ui.layout.measure

/**
 * A layout element that can be measured with packed constraints.
 */
interface Measurable {
    /**
     * Constraints come packed into one Long; the result is the measured Placeable.
     */
    fun measure(constraints: Long): Placeable
}
