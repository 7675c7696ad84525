/*
 * Extends MovieAdapter so that each bind installs a listener that routes key presses to keyHandler
 * with the item's position.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventHandler
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmeren.traveler.entity.Movie

/**
 * Sends key-down presses on movies to keyHandler.
 */
class VodMovieAdapter : MovieAdapter() {

  /**
   * Read when each key arrives, so a handler set or replaced after binding still takes effect.
   */
  var keyHandler: KeyEventHandler? = null
  override fun convert(holder: BaseViewHolder, movie: Movie) {
    super.convert(holder,movie)
    // Set again on every bind.
    setOnKeyListener(object :MovieAdapter.OnMovieKeyListener{
      override fun onMovieKey(
        position: Int,
        keyCode: Int,
        event: KeyEvent,
        view: View
      ): Boolean {
        // Key-up is never consumed, and with no keyHandler nothing is consumed.
        if (event.action == KeyEvent.ACTION_UP) return false
        return if (keyHandler != null) {
          keyHandler!!.onKey(position, keyCode, event, view)
        } else {
          false
        }
      }
    })
  }

  fun setOnPreloadListener(listener: OnPreloadListener) {
  }

  interface OnPreloadListener

}
