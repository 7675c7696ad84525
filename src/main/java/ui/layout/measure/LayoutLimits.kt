package ui.layout.measure

object LayoutLimits {
    const val ZERO_INT = 0

    /**
     * Built from 0 and Int.MAX_VALUE on each axis; every Placeable starts with it.
     */
    @JvmField
    val UNBOUNDED_CONSTRAINTS: Long = a8.k_2.h(0, Int.MAX_VALUE, 0, Int.MAX_VALUE)

    /**
     * Layer block that leaves the layer unchanged.
     */
    object DefaultLayerBlock : (e0.j_2) -> Unit {
        override fun invoke(scope: e0.j_2) {
        }
    }
}
