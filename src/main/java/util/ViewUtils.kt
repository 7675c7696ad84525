/*
 * Each call starts a new thread and discards it, so nothing is returned to join or cancel.
 */
package util

import kotlin.concurrent.thread

object ViewUtils {
    /** Runs block on a new worker thread, off the UI thread (the speed test's ping and download). */
    @JvmStatic
    fun runOnBackground(block: () -> Unit) {
        thread { block() }
    }
}
