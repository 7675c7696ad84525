/*
 * Ties Glide's request queue for one FavHistoryActivity to its list's scroll state. Dragging and
 * settling both count as scrolling, so loads resume only at SCROLL_STATE_IDLE.
 */
package app.dialog

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elmeren.traveler.page.FavHistoryActivity

/**
 * Poster loading of the favourites/history list pauses while the list scrolls and resumes when it
 * stops.
 */
class ScrollListener(val activity: FavHistoryActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Glide.with throws IllegalArgumentException for a destroyed activity, so late scroll
        // callbacks return first.
        if (activity.isDestroyed) return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(activity).resumeRequests()
        } else {
            Glide.with(activity).pauseRequests()
        }
    }
}
