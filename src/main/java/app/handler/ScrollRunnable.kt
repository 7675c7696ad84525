/*
 * Runs one of two deferred actions of the browse screen, chosen by kind.
 */
package app.handler

import com.elmeren.traveler.page.VodActivity

/**
 * Posted by the browse screen: kind 0 (after the filter bar is built) marks the year row's first
 * chip, "All", as the chosen year; kind 1 (after a new list) takes the result grid back to its
 * first item.
 */
class ScrollRunnable(private val activity: VodActivity, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 0, not only 1, resets the result grid.
        if (kind == 0) {
            activity.yearAdapter.selectPosition(0)
        } else {
            activity.mRvVod.setSelectedPosition(0)
        }
    }
}
