/*
 * Single-child counterpart of PlaceAllBlock, placing its one placeable through PlacementScope's
 * invoke.
 */
package ui.layout.measure

import ui.layout.measure.Placeable.PlacementScope

/**
 * Places a single placeable.
 */
class PlaceChildrenBlock(val placeable: Placeable) : (PlacementScope) -> Unit {
    override fun invoke(scope: PlacementScope) {
        with(PlacementScope) { scope(placeable) }
    }
}
