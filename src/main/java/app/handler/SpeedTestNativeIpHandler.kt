/*
 * Shows the received native IP on the speed test screen, labelled Native Ip.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestNativeIpHandler(private val activity: SpeedTestActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.showResult("Native Ip: $value")
    }
}
