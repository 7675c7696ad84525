package app.ui.listener

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventHandler
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmeren.traveler.entity.Movie

/**
 * Sends key-down presses on movies to keyListener2.
 */
class MovieAdapter2 : MovieAdapter() {

  var keyListener2: KeyEventHandler? = null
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
        // Key-up is never consumed, and with no keyListener2 nothing is consumed.
        if (event.action == KeyEvent.ACTION_UP) return false
        return if (keyListener2 != null) {
          keyListener2!!.onKey(position, keyCode, event, view)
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
