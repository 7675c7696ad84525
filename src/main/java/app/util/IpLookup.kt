/*
 * Builds the lookup URL with the version and package as query parameters and passes it through
 * AppConfig.outsideUrl. The request runs synchronously on the API client's OkHttp client, so it
 * must not be called on the main thread.
 */
package app.util

import app.net.ApiClient
import com.elmeren.traveler.common.AppConfig
import okhttp3.Request

/**
 * The second ip lookup, used when the first gave no country: the same fields from ip-api's plain
 * endpoint, tagged with the app's version and package. Returns the JSON text of the answer.
 */
object IpLookup {
    fun fetchFallback(versionCode: Int, packageName: String): String {
        val request = Request.Builder()
            .url(AppConfig.outsideUrl("http://ip-api.com/json/?fields=status,country,countryCode,region,regionName,city,timezone,currentTime,query&vc=$versionCode&pn=$packageName"))
            .build()
        // use closes the response. A missing body makes the !! throw, and network errors surface
        // as IOException.
        ApiClient.getInstance().client.newCall(request).execute().use { response ->
            return response.body!!.string()
        }
    }
}
