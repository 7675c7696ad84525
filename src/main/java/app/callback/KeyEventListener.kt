/*
 * Like KeyEventHandler but with no result: the listener sees item keys but cannot mark them
 * consumed.
 */
package app.callback

import android.view.KeyEvent
import android.view.View

/**
 * Receives the keys pressed on an adapter's item: its position, the key code, the event and the
 * item view.
 */
interface KeyEventListener {
    fun onItemKey(position: Int, keyCode: Int, event: KeyEvent, view: View)
}
