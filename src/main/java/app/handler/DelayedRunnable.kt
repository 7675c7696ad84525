/*
 * Starts the next download round of SpeedTestActivity; any kind other than 1 does nothing.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity
import util.ViewUtils

/** Posted by dispatch.SwitchRunnable(24) while rounds remain. */
class DelayedRunnable(private val activity: SpeedTestActivity, private val kind: Int) : Runnable {
    override fun run() {
        // kind 1: the next download round, of the file the last round used
        if (kind == 1) {
            // The iterator advances on the posting thread before runTest starts in the background.
            activity.speedIterator.next()
            ViewUtils.runOnBackground { activity.runTest(activity.testUrl) }
        }
    }
}
