/*
 * Shows a speed on the activity's text views, as whole Mbps above 1000000 (2500000 shows 2) and as
 * whole Kbps otherwise (1000000 shows 1000).
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTextUpdater(private val activity: SpeedTestActivity) : Function1<Long, Unit> {

    override fun invoke(speed: Long) {
        if (speed > 1000000L) {
            activity.mSpeedTv.setText((speed / 1000000).toString())
            activity.mUnitTv.setText("Mbps")
        } else {
            activity.mSpeedTv.setText((speed / 1000).toString())
            activity.mUnitTv.setText("Kbps")
        }
    }
}
