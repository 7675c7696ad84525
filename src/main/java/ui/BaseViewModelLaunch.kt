package ui

import com.elmeren.traveler.App
import app.report.ErrorReporter
import app.util.ToastUtils
import kotlinx.coroutines.CancellationException

internal suspend fun BaseViewModelLaunch(
    viewModelToAdd: BaseViewModel,
    block: suspend () -> Unit
) {
    // Every Throwable from block but a cancellation is caught here, shown as a toast and
    // reported, and never rethrown.
    try {
        block()
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // A null message becomes the text "null".
        val errMsg = t.message.toString()
        ToastUtils.show(App.getInstance(), errMsg)
        t.printStackTrace()
        ErrorReporter.report(t.message.toString())
    }
}
