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

    fun buildApiUrl(movie: String): String? {
        if (TextUtils.isEmpty(baseUrl)) {
            return null
        }
        return "${baseUrl}api/$movie.htm"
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
        fun getInstance(): AppConfig {
            if (instance == null) {
                synchronized(AppConfig::class.java) {
                    instance = AppConfig()
                }
            }
            return instance!!
        }
    }

    companion object {
        var instance: AppConfig? = null
    }
}
