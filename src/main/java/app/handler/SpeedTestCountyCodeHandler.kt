/*
 * Shows the received county code on the speed test screen with a CountyCode label.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestCountyCodeHandler(private val activity: SpeedTestActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.showResult("CountyCode: $value")
    }
}
