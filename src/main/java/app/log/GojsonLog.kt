/*
 * Sends a failure report, tagged with the movie currently set in AppConfig, through
 * DataManager.reportEvent.
 */
package app.log

import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.common.DataManager

/**
 * Reports a failed Gojson call for the movie being played to the server's event log.
 */
class GojsonLog {
    fun report(message: String, code: Int, detail: String) {
        // With no current movie, nothing is reported.
        val movie = AppConfig.Provider.getInstance().currentMovie ?: return
        DataManager.reportEvent(
            movie.contentId ?: "", movie.type, movie.movieSourceType, movie.titleEn, code, message, detail
        )
    }

    companion object {
        @JvmField
        var instance: GojsonLog? = null
    }
}
