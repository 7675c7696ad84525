/*
 * Appends each received geo string to the activity's log, prefixed with "DnsGeo: ".
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class DnsGeoReporter(private val activity: SpeedTestActivity) : Function1<String, Unit> {

    override fun invoke(geoInfo: String) {
        val message = "DnsGeo: $geoInfo"
        activity.appendLog(message)
    }
}
