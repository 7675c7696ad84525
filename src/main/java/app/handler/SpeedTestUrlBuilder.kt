/*
 * Builds two addresses from pieces of activity.url and pings both. The pieces are cut at positions
 * given by the char codes of chs[1] to chs[5] and joined with chs[0].
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity

class SpeedTestUrlBuilder(private val activity: SpeedTestActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            mSpeedTestViewModel.ping(
                StringBuffer(url.substring(chs[1].code, chs[2].code)).append(chs[0])
                    .append(url.substring(chs[2].code, chs[3].code)).append(chs[0])
                    .append(url.substring(chs[4].code, chs[5].code)).toString()
            )
            // This address differs from the first only in its middle piece, which runs from chs[3]
            // to chs[4] instead of from chs[2] to chs[3].
            mSpeedTestViewModel.ping(
                StringBuffer(url.substring(chs[1].code, chs[2].code)).append(chs[0])
                    .append(url.substring(chs[3].code, chs[4].code)).append(chs[0])
                    .append(url.substring(chs[4].code, chs[5].code)).toString()
            )
        }
    }
}
