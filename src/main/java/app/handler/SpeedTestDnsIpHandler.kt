/*
 * Shows the received DNS IP on the speed test screen with a DnsIp label.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestDnsIpHandler(private val activity: SpeedTestActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.showResult("DnsIp: $value")
    }
}
