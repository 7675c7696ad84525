/*
 * Lets the owning screen decide, per item position, whether a key press is consumed.
 */
package app.callback

import android.view.KeyEvent
import android.view.View

/**
 * Receives the keys pressed on an adapter's item and tells whether the key was consumed.
 */
interface KeyEventHandler {
    fun onKey(position: Int, keyCode: Int, event: KeyEvent, view: View): Boolean
}
