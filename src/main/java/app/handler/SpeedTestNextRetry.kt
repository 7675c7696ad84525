/*
 * After a successful ping round, tests the next pending URL.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestNextRetry(private val activity: SpeedTestActivity) : () -> Unit {
    override fun invoke() = activity.runTest(activity.pendingUrls.next())
}
