/*
 * Gives every item half of the spacing dimension above and below it and nothing at the sides, so
 * only the vertical gaps grow.
 */
package app.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmeren.traveler.page.DetailActivity
import com.google.heatvodultra.R

/**
 * Spacing of the related-movies row: room above and below each poster, so the focus zoom is not
 * cut off by the row's edges.
 */
class RecommendGridSpacing(activity: DetailActivity) : RecyclerView.ItemDecoration() {
    /**
     * Read once, when the decoration is made. Integer division rounds down, so a dimension of 21
     * px gives 10 px at the top and 10 px at the bottom.
     */
    private val spacing = activity.resources.getDimensionPixelSize(R.dimen.vod_movie_spacing) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, spacing, 0, spacing)
    }
}
