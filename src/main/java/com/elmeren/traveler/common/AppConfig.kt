/*
 * Holds app-wide settings in one lazily made instance and derives from baseUrl the URLs the app
 * calls. Provider.getInstance builds the instance on first use; once instance is cleared, the next
 * call starts from an empty config. outsideUrl swaps the scheme and host of an outside URL when
 * the "heatvod.server" system property is set.
 */
package com.elmeren.traveler.common

import android.text.TextUtils
import com.elmeren.traveler.entity.Movie

/**
 * app config
 */
class AppConfig {

    var currentMovie: Movie? = null

    // backend url
    var baseUrl: String? = null

    var cdnUrl: String? = null

    var language: String? = null

    var status = 0

    var userName: String? = null

    // device account from NativeLib.getSystemInfo ("-1" when there is none)
    var systemInfo: String? = null

    /**
     * With apiName "userinfo" the result is baseUrl followed by "api/userinfo.htm"; it is null
     * when baseUrl is null or empty.
     */
    fun buildApiUrl(apiName: String): String? {
        if (TextUtils.isEmpty(baseUrl)) {
            return null
        }
        return "${baseUrl}api/$apiName.htm"
    }

    /**
     * "http://static" followed by baseUrl from its first dot on
     */
    fun getStaticUrl(): String? {
        if (TextUtils.isEmpty(baseUrl)) {
            return null
        }
        val start = baseUrl!!.indexOf(".")
        val end = baseUrl!!.substring(start)
        return "http://static$end"
    }

    object Provider {
        @JvmStatic
        fun getInstance(): AppConfig {
            // The instance is built on first call. clearAllCaches in DataManager sets it to null,
            // so the next call starts with every field unset.
            if (instance == null) {
                synchronized(AppConfig::class.java) {
                    instance = AppConfig()
                }
            }
            return instance!!
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: AppConfig? = null

        /**
         * An outside URL as the app calls it: with the setting "heatvod.server" (the local stand-in
         * server, README) its scheme and host are replaced by the setting; otherwise unchanged.
         */
        @JvmStatic
        fun outsideUrl(url: String): String {
            val server = System.getProperty("heatvod.server")
            if (server.isNullOrEmpty()) return url
            val path = url.indexOf('/', url.indexOf("://") + 3)
            return server.trimEnd('/') + (if (path < 0) "/" else url.substring(path))
        }
    }
}
