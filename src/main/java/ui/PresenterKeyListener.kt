/*
 * Passes every key event with its view to the presenter; keyCode is not passed separately since
 * the event carries it, and a true answer consumes the key.
 */
package ui

import android.view.KeyEvent
import android.view.View

/**
 * Key listener of a BaseMoviePresenter item (kind 0): hands the key to the presenter's onKeyEvent,
 * whose answer tells whether it was consumed.
 */
class PresenterKeyListener(private val kind: Int, private val presenter: BaseMoviePresenter<*>) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return presenter.onKeyEvent(view, event)
    }
}
