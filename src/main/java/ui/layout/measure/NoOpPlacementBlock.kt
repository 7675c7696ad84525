package ui.layout.measure

import ui.layout.measure.Placeable.PlacementScope

/**
 * Placement block that places nothing.
 */
object NoOpPlacementBlock : (PlacementScope) -> Unit {
    /**
     * Used for a layout with no children, where there is nothing to place.
     */
    override fun invoke(scope: PlacementScope) {
    }
}
