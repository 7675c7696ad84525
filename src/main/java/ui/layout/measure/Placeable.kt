package ui.layout.measure

import androidx.compose.ui.platform.e0_2
import androidx.compose.ui.unit.LayoutDirection

/**
 * A measured element whose size is coerced into its measurement constraints and which can be
 * placed by its parent.
 */
abstract class Placeable {
    /**
     * The coerced size. It stays 0 until updateMeasuredSize runs, and in this class only the
     * position setter calls it.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * Measured size, width in the upper and height in the lower 32 bits.
     */
    var measuredSize: Long = a8.k_2.l(0, 0)

    /**
     * Constraints the measured size is coerced into.
     */
    var measurementConstraints: Long = LayoutLimits.UNBOUNDED_CONSTRAINTS

    /**
     * Offset that centers the measured size inside the coerced size.
     */
    val centeredOffset: Long
        get() {
            val width = this.width
            val measuredSize = this.measuredSize
            // Half the gap between the coerced and the measured size. For example, width 100 and
            // measured 60 give an x offset of 20; measured 120 gives -10. Odd gaps truncate toward
            // zero.
            return a8.k_2.k(
                (width - (measuredSize shr 32).toInt()) / 2,
                (height - c1.f_2.a(measuredSize)) / 2
            )
        }

    /**
     * The measured width of the [Placeable].
     */
    open val measuredWidth: Int
        get() = (measuredSize shr 32).toInt()

    /**
     * Clamps the measured width and height into the bounds read from measurementConstraints.
     * Changing measuredSize alone does not call this.
     */
    fun updateMeasuredSize() {
        width = e0_2.r(
            (measuredSize shr 32).toInt(),
            c1.a_2.d(measurementConstraints),
            c1.a_2.b(measurementConstraints)
        )
        height = e0_2.r(
            c1.f_2.a(measuredSize),
            c1.a_2.c(measurementConstraints),
            c1.a_2.a(measurementConstraints)
        )
    }

    /**
     * Sets the measurement constraints and recomputes the size when they change.
     */
    var position: Long
        get() = measurementConstraints
        set(value) {
            // Equal constraints skip the recomputation, so width and height are left unchanged.
            if (measurementConstraints != value) {
                measurementConstraints = value
                updateMeasuredSize()
            }
        }

    abstract fun placeAt(
        position: Long,
        zIndex: Float,
        layerBlock: ((e0.j_2) -> Unit)?
    )

    /**
     * parentWidth and layoutDirection live in the companion. Every scope therefore shares one
     * global placement state, which MeasureResultImpl swaps around each placement block.
     */
    abstract class PlacementScope {
        abstract val layoutDirection: LayoutDirection

        /**
         * Width of the parent, used to mirror placement in right-to-left layouts.
         */
        abstract val clearRogueEntries: Int

        // The constructor argument is ignored; each instance reads the shared companion values
        // live.
        class DefaultPlacementScope(i: Int) : PlacementScope() {
            override val layoutDirection: LayoutDirection
                get() = PlacementScope.layoutDirection

            override val clearRogueEntries: Int
                get() = PlacementScope.parentWidth
        }

        companion object {
            @JvmField
            var parentWidth: Int = 0

            @JvmField
            val DEFAULT = DefaultPlacementScope(0)

            @JvmField
            var layoutDirection = LayoutDirection.Ltr

            /**
             * Places [placeable] at its centered offset. If the layout direction is not LTR
             * and the parent width is known, the position is mirrored against the parent width.
             */
            @JvmStatic
            operator fun PlacementScope.invoke(placeable: Placeable) {
                val layerBlock = LayoutLimits.DefaultLayerBlock
                // The requested position is always the origin, so only mirroring and centering
                // move the child.
                val position = a8.k_2.k(0, 0)
                // A parent width of 0 skips mirroring even when the direction is not LTR. Example:
                // parent 300 and child width 100 mirror x from 0 to 200.
                if (this.layoutDirection != LayoutDirection.Ltr && this.clearRogueEntries != 0) {
                    val mirrored = a8.k_2.k(
                        this.clearRogueEntries - placeable.width - (position shr 32).toInt(),
                        c1.e_2.a(position)
                    )
                    val offset = placeable.centeredOffset
                    val y = c1.e_2.a(mirrored)
                    // zIndex is always 0 and the layer block leaves the layer unchanged.
                    placeable.placeAt(
                        a8.k_2.k((mirrored shr 32).toInt() + (offset shr 32).toInt(), c1.e_2.a(offset) + y),
                        0.0f,
                        layerBlock
                    )
                } else {
                    val offset = placeable.centeredOffset
                    val y = c1.e_2.a(position)
                    placeable.placeAt(
                        a8.k_2.k((position shr 32).toInt() + (offset shr 32).toInt(), c1.e_2.a(offset) + y),
                        0.0f,
                        layerBlock
                    )
                }
            }
        }
    }
}
