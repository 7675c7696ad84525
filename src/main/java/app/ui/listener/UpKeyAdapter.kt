package app.ui.listener

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmeren.traveler.entity.Movie
import ui.MovieItemAdapter

class UpKeyAdapter : MovieItemAdapter() {

    override fun convert(holder: BaseViewHolder, item: Movie) {
        super.convert(holder, item)
        // The listener is replaced on every bind. Only D-pad up is reported as handled, and all
        // other keys return false.
        setOnKeyListener(UpKeyListener())
    }

    class UpKeyListener : MovieItemAdapter.OnItemKeyListener {
        override fun onItemKey(
            keyCode: Int,
            event: KeyEvent,
            view: View
        ): Boolean {
            return keyCode == KeyEvent.KEYCODE_DPAD_UP
        }
    }
}
