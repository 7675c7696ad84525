/*
 * Movie adapter that passes a new MenuKeyListener to setOnKeyListener each time a row is bound,
 * after the base binding. That listener reports a key as handled only for the menu key, so all
 * other keys go on to default handling.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmeren.traveler.entity.Movie
import ui.MovieAdapter

class MenuKeyAdapter : MovieAdapter() {

    override fun convert(holder: BaseViewHolder, item: Movie) {
        super.convert(holder, item)
        setOnKeyListener(MenuKeyListener())
    }

    class MenuKeyListener : MovieAdapter.OnMovieKeyListener {
        override fun onMovieKey(
            keyCode: Int,
            event: KeyEvent,
            view: View
        ): Boolean {
            return keyCode == KeyEvent.KEYCODE_MENU
        }
    }
}
