/*
 * initData finds the views, gets the view model and builds the ping target string, and initViews
 * starts a spinning refresh icon. afterInit then gives each LiveData one observer, so each result
 * triggers the next step, and starts the address lookups. Download rounds run on worker threads
 * through runTest and reach the UI only by posting to the main-thread handler. pendingUrls and
 * speedIterator are iterators shared across rounds, so each file is tried, and each extra round
 * run, at most once per activity.
 */
package com.elmeren.traveler.page

import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.dispatch.SwitchRunnable
import app.handler.DnsGeoReporter
import app.handler.SpeedTestCityHandler
import app.handler.SpeedTestCountyCodeHandler
import app.handler.SpeedTestDnsIpHandler
import app.handler.SpeedTestIpHandler
import app.handler.SpeedTestNativeIpHandler
import app.handler.SpeedTestPingParser
import app.handler.SpeedTextUpdater
import app.network.NetworkViewModel
import com.elmeren.traveler.common.AppConfig
import com.google.heatvodultra.R
import java.net.URI
import ui.BaseActivity
import util.ViewUtils

/**
 * Network test: the device's, public and DNS addresses with their place, two pings, then the
 * download speed over ROUNDS rounds with its average and the video quality it allows.
 * The chain: DNS geo -> ip info -> city -> pings (SpeedTestUrlBuilder) -> SpeedTestPingParser ->
 * runTest per round -> dispatch.SwitchRunnable(24) -> DelayedRunnable(this, 1) for the next round.
 */
class SpeedTestActivity : BaseActivity() {

    companion object {
        /** Download rounds of one test. */
        const val ROUNDS = 3

        /** Test files, in order: a round whose download fails goes on with the next one. */
        private val TEST_URLS = arrayOf(
            "http://speedtest.tele2.net/speedtest/download.bin",
            "http://speedtest.tele2.net/speedtest/download.bin?bytes=1000000"
        )

        /** The two ping targets: the same first and last parts, different middle parts. */
        private val PING_HOSTS = arrayOf("www.google.com", "www.bing.com")
    }

    lateinit var mSpeedTv: TextView
    lateinit var mUnitTv: TextView
    lateinit var mRecommendQualityTv: TextView
    lateinit var mRefreshPauseIb: ImageView
    lateinit var mAverageTv: TextView
    lateinit var mResultTv: TextView
    lateinit var mLogTv: TextView
    lateinit var mSpeedTestViewModel: NetworkViewModel

    /**
     * Bound to the main looper. runTest runs on a worker thread, so every view change it makes
     * goes through this handler.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Each file URL passes through AppConfig.outsideUrl once, when the activity is built. The
     * iterator only advances, so a file that failed is not tried again.
     */
    @JvmField
    var pendingUrls: Iterator<String> = TEST_URLS.map { AppConfig.outsideUrl(it) }.iterator()

    /** The rounds after the first. */
    @JvmField
    var speedIterator: Iterator<Int> = (1 until ROUNDS).iterator()

    /** Ping answers so far; the download starts after the second. */
    var pingCount = 0

    /** The file of the current round; the next rounds download it again. */
    var testUrl = ""

    /** The ping targets' parts back to back, cut by SpeedTestUrlBuilder at the offsets in chs. */
    lateinit var url: String

    /** The separator of the ping targets' parts, then the offsets into url. */
    lateinit var chs: CharArray

    override fun getLayoutId(): Int = R.layout.activity_speed_test

    override fun initData() {
        mSpeedTv = findViewById(R.id.tv_speed_test_speed)
        mUnitTv = findViewById(R.id.tv_speed_test_unit)
        mRecommendQualityTv = findViewById(R.id.tv_speed_test_recommend)
        mRefreshPauseIb = findViewById(R.id.ib_speed_test_refresh)
        mAverageTv = findViewById(R.id.tv_speed_test_average)
        mResultTv = findViewById(R.id.tv_speed_test_result)
        mLogTv = findViewById(R.id.tv_speed_test_log)
        // Scoped to this activity, so a configuration change keeps the same view model.
        mSpeedTestViewModel = ViewModelProvider(this).get(NetworkViewModel::class.java)
        // Each host as first part, middle part and the rest ("www", "google", "com"); both targets
        // take the first host's first part and rest.
        val first = pingHost(PING_HOSTS[0]).split('.', limit = 3)
        val second = pingHost(PING_HOSTS[1]).split('.', limit = 3)
        url = first[0] + first[1] + second[1] + first[2]
        // For example, hosts x.ab.org and y.cd.net give url "xabcdorg", length 8, and offsets 0,
        // 1, 3, 5, 8. The first part spans 0 to 1, the first middle part 1 to 3, the second middle
        // part 3 to 5 and the rest 5 to 8. Being chars, the offsets can hold values up to 65535.
        chs = charArrayOf(
            '.', 0.toChar(), first[0].length.toChar(), (first[0].length + first[1].length).toChar(),
            (url.length - first[2].length).toChar(), url.length.toChar()
        )
    }

    /**
     * The host is read after AppConfig.outsideUrl, so the ping targets follow whatever URL it
     * returns.
     */
    private fun pingHost(host: String): String = URI(AppConfig.outsideUrl("http://$host/")).host

    override fun initViews() {
        // Endless one-second turns about the icon's centre, stopped by runTest once every file has
        // failed. This reads mRefreshPauseIb, so initData must have run first.
        mRefreshPauseIb.startAnimation(RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
        })
    }

    override fun afterInit() {
        // Each observer is tied to this activity's lifecycle, so callbacks arrive on the main
        // thread and stop when the activity is destroyed.
        mSpeedTestViewModel.speedBps.observe(this, Observer(SpeedTextUpdater(this)))
        mSpeedTestViewModel.statusText.observe(this, Observer(SpeedTestNativeIpHandler(this)))
        mSpeedTestViewModel.dnsGeo.observe(this, Observer(DnsGeoReporter(this)))
        mSpeedTestViewModel.dnsIp.observe(this, Observer(SpeedTestDnsIpHandler(this)))
        mSpeedTestViewModel.ipAddress.observe(this, Observer(SpeedTestIpHandler(this)))
        mSpeedTestViewModel.countryCode.observe(this, Observer(SpeedTestCountyCodeHandler(this)))
        mSpeedTestViewModel.city.observe(this, Observer(SpeedTestCityHandler(this)))
        mSpeedTestViewModel.pingLog.observe(this, Observer(SpeedTestPingParser(this)))
        // fetchNativeIp is handed to ViewUtils.runOnBackground, while fetchDnsGeo is called here
        // directly; both results come back through the observers above.
        ViewUtils.runOnBackground { mSpeedTestViewModel.fetchNativeIp() }
        mSpeedTestViewModel.fetchDnsGeo()
    }

    fun appendLog(text: String) {
        // Touches a view, so a caller off the main thread must post it through handler, as runTest
        // does.
        mLogTv.append(text + "\n")
    }

    fun showResult(text: String) {
        mResultTv.append(text + "\n")
    }

    fun setAverageText(text: String) {
        mAverageTv.text = text
    }

    /**
     * One download round of fileUrl, on the calling worker thread. Its average goes to the UI
     * thread through SwitchRunnable(24); a failed download goes on with the next file.
     */
    fun runTest(fileUrl: String) {
        // Recorded so that later rounds can download the same file again.
        testUrl = fileUrl
        handler.post { appendLog("Download: $fileUrl") }
        // Runs on the calling worker thread, and only its Boolean result picks the branch.
        if (mSpeedTestViewModel.downloadTest(fileUrl)) {
            val samples = mSpeedTestViewModel.speedSamples
            val average = kotlin.jvm.internal.Ref.LongRef()
            // Integer mean of the samples, or 0 when there are none. For example, samples 3, 4 and
            // 4 give 11 / 3 = 3. The mean is handed to SwitchRunnable boxed in a LongRef.
            average.element = if (samples.isEmpty()) 0L else samples.sum() / samples.size
            handler.post(SwitchRunnable(24, average, this))
        } else {
            handler.post { appendLog("Download failed: $fileUrl") }
            if (pendingUrls.hasNext()) {
                // Takes the next unused file on the same worker thread, so the recursion is at
                // most as deep as the number of files left.
                runTest(pendingUrls.next())
            } else {
                // No files are left, so the failure line is shown and the spinner stops, which
                // ends the test.
                handler.post {
                    showResult("Speed test failed")
                    mRefreshPauseIb.clearAnimation()
                }
            }
        }
    }
}
