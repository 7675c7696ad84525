/*
 * Passes a small zoom and no focus dimmer to ListRowPresenter, then turns off shadows and the
 * selection dim, so only the zoom marks the focused card.
 */
package app.search

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter

/**
 * Row presenter of the detail screen's season rows: one header ("Season N (Total M)") over a
 * horizontal row of episode cards, zooming the focused card.
 */
class RowList : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false) {
    init {
        shadowEnabled = false
        selectEffectEnabled = false
    }
}
