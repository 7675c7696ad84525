/*
 * Shows the resolved city, then starts SpeedTestUrlBuilder's two pings off the UI thread.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity
import util.ViewUtils

class SpeedTestCityHandler(private val activity: SpeedTestActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.showResult("City: $value")
        ViewUtils.runOnBackground(
            SpeedTestUrlBuilder(activity)
        )
    }
}
