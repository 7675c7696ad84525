/*
 * Shows a loading dialog and schedules it to dismiss itself after a timeout on one shared Timer.
 * Every show call cancels the pending dismissal and schedules a new one, so the timeout counts
 * from the latest call. A dialog that is already showing is reused; otherwise a new one replaces
 * the reference. DialogHolder hands out one shared controller.
 */
package app.dialog

import android.app.Activity
import java.util.Timer

class LoadingDialogController {

    private var dialog: LoadingDialog? = null

    private val timer = Timer()

    private var dismissTask: DismissTask? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun show(activity: Activity) {
        if (dialog?.isShowing == true) {
            val timerTask = DismissTask { dismissDialog() }
            dismissTask?.cancel()
            dismissTask = timerTask
            // 10 × 60 × 1000 = 600000 ms, which is ten minutes from this call.
            timer.schedule(timerTask, 10L * 60L * 1000L)
        } else {
            dialog = LoadingDialog(activity).apply {
                setOwnerActivity(activity)
                show()
            }
            val timerTask = DismissTask { dismissDialog() }
            dismissTask?.cancel()
            dismissTask = timerTask
            timer.schedule(timerTask, 10L * 60L * 1000L)
        }
    }

    object DialogHolder {
        private val dialogController = LoadingDialogController()
        val INSTANCE: LoadingDialogController
            get() {
                return dialogController
            }
    }
}
