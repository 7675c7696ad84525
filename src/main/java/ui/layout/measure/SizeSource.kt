package ui.layout.measure

interface SizeSource {

    /**
     * Size represented as a packed Long.
     */
    val size: Long

    /**
     * Combines this source with other for the given packed size into a packed Long.
     */
    fun mergeWith(other: SizeSource, size: Long): Long
}
