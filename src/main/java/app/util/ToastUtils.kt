/*
 * Wraps Toast.makeText with LENGTH_SHORT; it needs a thread with a Looper, normally the UI thread.
 */
package app.util

import android.content.Context
import android.widget.Toast

/**
 * Shows a short toast with the given text.
 */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
