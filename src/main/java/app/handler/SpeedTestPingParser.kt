/*
 * Parses one ping output and shows its target with either Fail or the average round trip. Once two
 * results have arrived, it starts the next test in the background.
 */
package app.handler

import com.elmeren.traveler.page.SpeedTestActivity
import util.ViewUtils

class SpeedTestPingParser(private val activity: SpeedTestActivity) : (StringBuilder) -> Unit {
    override fun invoke(output: StringBuilder) {
        activity.apply {
            // The count is not reset here, so the next test starts only when it reaches exactly
            // two. The label text is what lies between the first "(" and the next ")".
            pingCount++
            val stringBuffer = StringBuffer("Ping: ").append(
                output.substring(output.indexOf("(") + 1).substring(0, output.substring(output.indexOf("(") + 1).indexOf(")"))
            )
            if (output.contains("fail")) {
                showResult(stringBuffer.append(" Fail").toString())
                // Both pings have answered: go on with the next test.
                if (pingCount == 2) {
                    ViewUtils.runOnBackground(SpeedTestFailureRetry(this))
                }
            } else {
                // Take a summary such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms". Skipping
                // 8 characters past "/mdev" leaves "10.1/12.3/15.0/1.2 ms", and the field between
                // the first two slashes, 12.3, is shown.
                showResult(stringBuffer.append("\nAvgRtt:")
                    .append(output.substring(output.indexOf("/mdev") + 8)
                        .substring(0, output.substring(output.indexOf("/mdev") + 8).indexOf("\n")).let { s ->
                            s.substring(s.indexOf("/") + 1).let { m ->
                                m.substring(0, m.indexOf("/"))
                            }
                        }
                    ).append("ms").toString()
                )
                // Both pings have answered: go on with the next test.
                if (pingCount == 2) {
                    ViewUtils.runOnBackground(SpeedTestNextRetry(this))
                }
            }
        }
    }
}
