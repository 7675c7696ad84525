/*
 * All the focus variants funnel into attach, the cancel variants into cancelMessage, and start
 * into startProgress. Only the HIDE message is scheduled here; other message ids go through
 * sendMessage. The helper keeps no state of its own, and every call acts on the view or handler
 * passed in.
 */
package app.util

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import java.util.Locale

/**
 * The shared focus and controls helper (one lazily created instance): moves focus, zooms focused
 * tiles, posts and cancels the handler messages that show (11) and hide (12) the player controls,
 * and formats play times.
 */
class FocusAnimator {

    /** Sets whether the view can take focus and, when it can, gives it the focus. */
    fun attach(focusable: Boolean, inTouchMode: Boolean, view: View) {
        view.isFocusable = focusable
        view.isFocusableInTouchMode = inTouchMode
        if (focusable) view.requestFocus()
    }

    fun highlight(focusable: Boolean, inTouchMode: Boolean, view: View) = attach(focusable, inTouchMode, view)

    fun animate(focusable: Boolean, inTouchMode: Boolean, view: View) = attach(focusable, inTouchMode, view)

    fun moveFocus(focusable: Boolean, inTouchMode: Boolean, view: View) = attach(focusable, inTouchMode, view)

    fun animateControls(focusable: Boolean, inTouchMode: Boolean, view: View) = attach(focusable, inTouchMode, view)

    /** Zooms a view to the given scale while it has the focus and back to 1 when it loses it. */
    fun scaleFocus(view: View, hasFocus: Boolean, scaleX: Float, scaleY: Float, duration: Long) {
        // Each call starts a new animation from the current scale, so a quick change of focus
        // reverses the zoom midway. For example, 1.1f and 1.1f zoom the view by 10% over duration
        // ms.
        view.animate().scaleX(if (hasFocus) scaleX else 1f).scaleY(if (hasFocus) scaleY else 1f)
            .setDuration(duration).start()
    }

    fun sendMessage(what: Int, handler: Handler) {
        handler.sendEmptyMessage(what)
    }

    fun sendMessage(handler: Handler, data: Bundle, what: Int, delayMs: Long) {
        val message = Message.obtain(handler, what)
        message.data = data
        // Delivered on the handler's thread after delayMs.
        handler.sendMessageDelayed(message, delayMs)
    }

    fun cancelMessage(what: Int, handler: Handler) {
        handler.removeMessages(what)
    }

    fun cancel(what: Int, handler: Handler) = cancelMessage(what, handler)

    /** Cancels a pending hide of the controls. */
    fun cancelPending(handler: Handler) = cancelMessage(HIDE, handler)

    /** Restarts the countdown after which the controls hide by themselves. */
    fun startProgress(handler: Handler) {
        // Removing the pending message first keeps at most one hide scheduled, so calling this on
        // every key moves the hide to 5 s after the latest call.
        handler.removeMessages(HIDE)
        handler.sendEmptyMessageDelayed(HIDE, HIDE_DELAY_MS)
    }

    fun start(handler: Handler) = startProgress(handler)

    /** Milliseconds as H:mm:ss, or mm:ss under an hour. */
    fun formatTime(ms: Long): String {
        // Integer division drops the part under a second. For example, 3725000 ms is 3725 s and
        // gives 1:02:05, and 65000 ms gives 01:05.
        val seconds = ms / 1000
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        // Locale.US keeps ASCII digits whatever the device locale is.
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    companion object {
        private const val HIDE = 12
        private const val HIDE_DELAY_MS = 5000L

        @JvmField
        var instance: FocusAnimator? = null
    }
}
