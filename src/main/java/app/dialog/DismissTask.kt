/*
 * Adapts a callback into a TimerTask that invokes it on the timer's thread.
 */
package app.dialog

import java.util.TimerTask

class DismissTask(
    private val action: () -> Unit
): TimerTask() {
    override fun run() {
        action()
    }
}
