/*
 * Sends Koin log messages to Android Log under the "[Koin]" tag, using the error log for any level
 * other than DEBUG and INFO.
 */
package app.koin

import android.util.Log
import logging.Level
import logging.Logger

class KoinAndroidLogger(level: Level) : Logger(level) {

    override fun log(msg: String, lvl: Level) {
        // A message passes when the configured level compares at or below the message's level.
        if (level.compareTo(lvl) <= 0) {
            when (lvl) {
                Level.DEBUG -> Log.d("[Koin]", msg)
                Level.INFO -> Log.i("[Koin]", msg)
                Level.ERROR -> Log.e("[Koin]", msg)
                else -> Log.e("[Koin]", msg)
            }
        }
    }
}
