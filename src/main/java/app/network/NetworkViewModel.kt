/*
 * Gathers network diagnostics and reports them through LiveData fields with postValue, so results
 * may come from any thread. fetchDnsGeo chains through DnsGeoCallback into fetchIpInfo, and ping
 * posts a command log. downloadTest counts bytes into totalBytes while SpeedSampler, run by a
 * Timer and once more at the end, turns the change since previousBytes and lastSampleTime into
 * bits-per-second samples. Those three counters are shared with SpeedSampler and carry over
 * between rounds.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elmeren.traveler.common.AppConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Timer
import java.util.concurrent.TimeUnit

class NetworkViewModel : ViewModel() {
    // client settings: every duration is 7000 ms
    val httpClient = OkHttpClient.Builder().apply {
        writeTimeout(7000, TimeUnit.MILLISECONDS)
        callTimeout(7000, TimeUnit.MILLISECONDS)
        connectTimeout(7000, TimeUnit.MILLISECONDS)
        readTimeout(7000, TimeUnit.MILLISECONDS)
        // A dropped connection fails the call at once instead of being retried, so one download
        // round is one attempt.
        retryOnConnectionFailure(false)
    }.build()

    /**
     * Runs the system ping for four echo requests, waiting up to 3 s for each reply. It blocks
     * until ping exits, then posts the output plus a result line to pingLog.
     */
    fun ping(address: String) {
        val log = StringBuilder();
        val command = "ping -c 4 -W 3 $address"
        var process: Process? = null
        var reader: BufferedReader? = null
        try {
            val target = address.trim()
            // A leading dash would be read by ping as an option. Both this case and a blank target
            // return before pingLog is posted.
            if (target.isEmpty() || target.startsWith("-")) {
                log.appendLine("ping fail:invalid address.")
                return
            }
            // Passing an argument array skips shell parsing, so the target reaches ping as a
            // single argument.
            process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-W", "3", target))
            if (process == null) {
                log.appendLine("ping fail:process is null.")
                return
            }
            reader = BufferedReader(InputStreamReader(process.inputStream))
            // Output is drained before waitFor, so ping cannot stall on a full pipe.
            while (true) {
                val content = reader.readLine() ?: break
                log.appendLine(content)
            }
            val exitValue = process.waitFor()
            if (exitValue == 0)
                log.appendLine("exec cmd success:$command")
            else
                log.appendLine("exec cmd fail. $address");
            log.appendLine("exec finished.");
            pingLog.postValue(log)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            process?.destroy()
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    val speedBps = MutableLiveData<Long>()
    val ipAddress = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val city = MutableLiveData<String>()
    val dnsGeo = MutableLiveData<String>()
    val dnsIp = MutableLiveData<String>()
    val statusText = MutableLiveData<String>()
    /**
     * Gets only positive samples from SpeedSampler, while speedBps also receives zeros.
     */
    val speedSamples = ArrayList<Long>()
    val pingLog = MutableLiveData<StringBuilder>()
    /**
     * A running byte count across all rounds. downloadTest never resets it, so each sample uses
     * the difference from previousBytes.
     */
    var totalBytes = 0L
    var previousBytes = 0L
    var lastSampleTime = 0L
    var timer: Timer? = null

    /**
     * Looks up the public address, country code and city, and posts them to ipAddress, countryCode
     * and city. A parse error, missing key or network failure posts the failure text to all three;
     * a missing body posts nothing.
     */
    fun fetchIpInfo() {
        // Building the request.
        val requestBuilder = Request.Builder()
        requestBuilder.url(AppConfig.outsideUrl("https://pro.ip-api.com/json/?key=YOUR_API_KEY"))
        val request = requestBuilder.build()
        // Execute the request
        val monitor = this
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body ?: return
                try {
                    val responseData = JSONObject(responseBody.string())
                    monitor.ipAddress.postValue(responseData.getString("query"))
                    monitor.countryCode.postValue(responseData.getString("countryCode"))
                    monitor.city.postValue(responseData.getString("city"))
                } catch (e: Exception) {
                    monitor.ipAddress.postValue("The request failed")
                    monitor.countryCode.postValue("The request failed")
                    monitor.city.postValue("The request failed")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                monitor.ipAddress.postValue("The request failed")
                monitor.countryCode.postValue("The request failed")
                monitor.city.postValue("The request failed")
            }
        })
    }

    /**
     * Asks the DNS-geo echo which resolver this device uses; DnsGeoCallback fills dnsGeo/dnsIp and
     * then calls fetchIpInfo.
     */
    fun fetchDnsGeo() {
        val request = Request.Builder().url(AppConfig.outsideUrl("http://edns.ip-api.com/json")).build()
        httpClient.newCall(request).enqueue(DnsGeoCallback(this))
    }

    /**
     * This device's own address on its network (the first IPv4 one that is not loopback), into
     * statusText.
     */
    fun fetchNativeIp() {
        val address = NetworkInterface.getNetworkInterfaces().toList()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        statusText.postValue(address?.hostAddress ?: "The request failed")
    }

    /**
     * One round of the download test, on the calling (worker) thread: counts the bytes of url into
     * totalBytes while a Timer runs SpeedSampler every 500 ms, then takes a last sample. The
     * client's 7 s call limit ends a long download; the round still counts. False when no answer
     * came (no connection, or an error status).
     */
    fun downloadTest(url: String): Boolean {
        // Starts this round's first sample from the current total, so bytes from earlier rounds
        // are not counted as new.
        previousBytes = totalBytes
        lastSampleTime = System.currentTimeMillis()
        val sampler = Timer()
        timer = sampler
        sampler.schedule(SpeedSampler(this), 500L, 500L)
        try {
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return false
                val input = response.body!!.byteStream()
                val buffer = ByteArray(8192)
                try {
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        totalBytes += read
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Also runs on the early false returns, so no sampler outlives the round.
            sampler.cancel()
        }
        // The last sample covers the bytes since the final timer tick: 50,000 bytes over 200 ms
        // give 50000*1000/200*8 = 2,000,000 bps.
        SpeedSampler(this).run()
        return true
    }
}
