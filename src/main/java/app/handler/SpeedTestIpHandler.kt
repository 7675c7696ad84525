/*
 * Shows the received IP on the speed test screen, labelled Ip.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestIpHandler(private val activity: SpeedTestActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.showResult("Ip: $value")
    }
}
