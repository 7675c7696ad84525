/*
 * Adds a fixed gap after each poster of a horizontal row. The gap is the vod_movie_spacing
 * dimension, read once in pixels when the decoration is created.
 */
package app.dialog

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.heatvodultra.R

/**
 * Spacing between the posters of a history row.
 */
class GridSpacing(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.vod_movie_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the right edge gets the gap, so the last poster carries one too and the first has
        // none before it.
        outRect.set(0, 0, spacing, 0)
    }
}
