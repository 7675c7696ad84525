/*
 * Handles the answer to the resolver lookup started by NetworkViewModel.fetchDnsGeo. It reads the
 * geo and ip fields of the dns object into the view model's LiveData, then chains into
 * fetchIpInfo, so the public-address lookup runs whether this one succeeded or failed. It runs on
 * an OkHttp worker thread, hence postValue.
 */
package app.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class DnsGeoCallback(monitor: NetworkViewModel) : Callback {
        val monitor = monitor
        override fun onResponse(call: Call, response: Response) {
            // A missing body ends here, without posting or chaining.
            val responseBody = response.body ?: return
            try {
                val responseData = JSONObject(responseBody.string())
                val dns = responseData.getJSONObject("dns")
                monitor.dnsGeo.postValue(dns.getString("geo"))
                monitor.dnsIp.postValue(dns.getString("ip"))
                monitor.fetchIpInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                monitor.dnsGeo.postValue("The request failed")
                monitor.dnsIp.postValue("The request failed")
                monitor.fetchIpInfo()
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            monitor.dnsGeo.postValue("The request failed")
            monitor.dnsIp.postValue("The request failed")
            monitor.fetchIpInfo()
        }
    }
