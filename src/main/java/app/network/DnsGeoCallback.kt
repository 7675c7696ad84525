package app.network

import app.core.a0_2
import app.core.f_2
import e9.e_2
import org.json.JSONObject
import java.io.IOException

/**
 * Fills the DNS fields, then fetches IP info on success, parse failure and network failure alike.
 */
class DnsGeoCallback(monitor: NetworkViewModel) : f_2 {
        val monitor = monitor
        override fun a(call: e_2, response: a0_2) {
            // A missing body returns early, leaving DNS fields unset and skipping fetchIpInfo.
            val responseBody = response.o ?: return
            try {
                val responseData = JSONObject(responseBody.g())
                val dns = responseData.getJSONObject("dns")
                monitor.dnsGeo.j(dns.getString("geo"))
                monitor.dnsIp.j(dns.getString("ip"))
                monitor.fetchIpInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                monitor.dnsGeo.j("The request failed")
                monitor.dnsIp.j("The request failed")
                monitor.fetchIpInfo()
            }
        }

        override fun d(call: e_2, e: IOException) {
            e.printStackTrace()
            monitor.dnsGeo.j("The request failed")
            monitor.dnsIp.j("The request failed")
            monitor.fetchIpInfo()
        }
    }
