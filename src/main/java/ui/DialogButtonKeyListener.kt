/*
 * Answers true for up and down whatever the action, so both their press and release are swallowed;
 * every other key returns false and keeps its default handling.
 */
package ui

import android.view.KeyEvent
import android.view.View

/**
 * Keys of the resume dialog's two buttons (kind 1, DetailActivity): up and down are consumed, so the
 * focus stays on the buttons; left, right and OK act as usual.
 */
class DialogButtonKeyListener(val kind: Int, val target: Any) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
    }
}
