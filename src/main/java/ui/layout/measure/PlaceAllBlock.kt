/*
 * Stores the measured children and, when invoked, places each in list order through
 * PlacementScope's invoke operator, at its centered offset.
 */
package ui.layout.measure

import ui.layout.measure.Placeable.PlacementScope

/**
 * Places all given placeables in order.
 */
class PlaceAllBlock(list: ArrayList<Placeable>) : (PlacementScope) -> Unit {
    val placeables: List<Placeable> = list

    override fun invoke(scope: PlacementScope) {
        val placeables = this.placeables
        val size = placeables.size
        for (i in 0 until size) {
            with(PlacementScope) { scope(placeables[i]) }
        }
    }
}
