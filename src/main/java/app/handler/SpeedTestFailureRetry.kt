/*
 * After a failed ping round, runs the test on the next pending URL.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestFailureRetry(private val activity: SpeedTestActivity) : () -> Unit {
    override fun invoke() = activity.runTest(activity.pendingUrls.next())
}
