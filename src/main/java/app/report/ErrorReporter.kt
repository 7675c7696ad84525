/*
 * Writes each message at error level through android.util.Log, under TAG unless the caller gives a
 * tag; a null message is logged as an empty string.
 */
package app.report

import android.util.Log

/**
 * The app's error report: API failures, refused answers and coroutine errors go to the log.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(message: String?) {
        report(TAG, message)
    }

    @JvmStatic
    fun report(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }
}
