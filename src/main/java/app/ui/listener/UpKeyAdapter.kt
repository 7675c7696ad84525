package app.ui.listener

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmeren.traveler.entity.Movie
import ui.MovieAdapter

class UpKeyAdapter : MovieAdapter() {

    override fun convert(holder: BaseViewHolder, item: Movie) {
        super.convert(holder, item)
        // The listener is replaced on every bind. Only D-pad up is reported as handled, and all
        // other keys return false.
        setOnKeyListener(UpKeyListener())
    }

    class UpKeyListener : MovieAdapter.OnMovieKeyListener {
        override fun onMovieKey(
            keyCode: Int,
            event: KeyEvent,
            view: View
        ): Boolean {
            return keyCode == KeyEvent.KEYCODE_DPAD_UP
        }
    }
}
