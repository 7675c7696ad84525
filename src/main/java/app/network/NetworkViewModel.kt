package app.network

import app.core.a0_2
import app.core.f_2
import app.core.v_2
import app.core.x_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import e9.e_2
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Timer
import java.util.concurrent.TimeUnit

class NetworkViewModel : ViewModel() {
    // client settings: every duration is 7000 ms
    val httpClient = v_2(v_2.a_2().apply {
        b(7000, TimeUnit.MILLISECONDS)
        x = b9.b_2.b(7000, TimeUnit.MILLISECONDS)
        y = b9.b_2.b(7000, TimeUnit.MILLISECONDS)
        z = b9.b_2.b(7000, TimeUnit.MILLISECONDS)
        f = false
    })

    fun ping(address: String) {
        val log = StringBuilder();
        // This string is only used in the success log line.
        val command = "ping -c 4 -W 3 $address"
        var process: Process? = null
        var socket: BufferedReader? = null
        try {
            val target = address.trim()
            // Blank targets and leading dashes are rejected so the address can't be read as a ping
            // option.
            if (target.isEmpty() || target.startsWith("-")) {
                log.appendLine("ping fail:invalid address.")
                return
            }
            // Arguments go as an array, so no shell parses the address.
            process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-W", "3", target))
            if (process == null) {
                log.appendLine("ping fail:process is null.")
                return
            }
            socket = BufferedReader(InputStreamReader(process.inputStream))
            // Reads all output before waitFor, so a full output pipe cannot stall the child.
            while (true) {
                val content = socket.readLine() ?: break
                log.appendLine(content)
            }
            val exitValue = process.waitFor()
            if (exitValue == 0)
                log.appendLine("exec cmd success:$command")
            else
                log.appendLine("exec cmd fail. $address");
            log.appendLine("exec finished.");
            // Published only after the command ran; early returns and exceptions publish nothing.
            pingLog.j(log)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including the early returns above.
            process?.destroy()
            try {
                socket?.close()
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
     * Appended by SpeedSampler on each tick with a positive rate.
     */
    val speedSamples = ArrayList<Long>()
    val pingLog = MutableLiveData<StringBuilder>()
    /**
     * SpeedSampler takes the byte difference since previousBytes over the time since
     * lastSampleTime.
     */
    var totalBytes = 0L
    var previousBytes = 0L
    var lastSampleTime = 0L
    var timer: Timer? = null

    fun fetchIpInfo() {
        // Building the request.
        val requestBuilder = x_2.a_2()
        requestBuilder.e("https://pro.ip-api.com/json/?key=YOUR_API_KEY")
        val request = requestBuilder.a()
        // Execute the request
        val monitor = this
        // Results arrive through the callback; this method returns before the fields change.
        httpClient.b(request).d(object : f_2 {
            override fun a(call: e_2, response: a0_2) {
                // A missing body returns without touching the three fields.
                val responseBody = response.o ?: return
                try {
                    val responseData = JSONObject(responseBody.g())
                    monitor.ipAddress.j(responseData.getString("query"))
                    monitor.countryCode.j(responseData.getString("countryCode"))
                    monitor.city.j(responseData.getString("city"))
                } catch (e: Exception) {
                    monitor.ipAddress.j("The request failed")
                    monitor.countryCode.j("The request failed")
                    monitor.city.j("The request failed")
                }
            }

            override fun d(call: e_2, e: IOException) {
                e.printStackTrace()
                monitor.ipAddress.j("The request failed")
                monitor.countryCode.j("The request failed")
                monitor.city.j("The request failed")
            }
        })
    }
}
