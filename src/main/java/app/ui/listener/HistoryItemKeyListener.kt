package app.ui.listener

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventListener
import app.repository.ContentRepository
import com.elmeren.traveler.entity.History
import com.elmeren.traveler.entity.HistoryEntityInfo
import com.elmeren.traveler.entity.Movie
import io.objectbox.Cursor

/**
 * MENU removes the focused movie from this row, and DPAD_DOWN may be passed up to the outer
 * adapter's key listener.
 */
class HistoryItemKeyListener(val adapter: MenuKeyAdapter,val holder: HistoryAdapter.HistoryViewHolder,val adpt:HistoryAdapter): KeyEventListener {
    override fun onItemKey(position: Int, keyCode: Int, keyEvent: KeyEvent, view: View) {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                val repository = ContentRepository.Holder.instance
                // Throws if the item at this position is not a Movie.
                val movie = adapter.x(position) as Movie
                // Look up the stored history entry of this movie and delete it
                val historyBox = repository.historyBox
                val builder = historyBox.g()
                // Throws if the movie has no movieId.
                builder.j(HistoryEntityInfo.movieId, movie.movieId!!, 2)
                builder.x(HistoryEntityInfo.type, 1)
                val history = builder.b().l() as History?
                builder.d()
                if (history != null) {
                    val cursor = historyBox.d()
                    // The cursor is handed back in finally, so it is released even if the delete
                    // throws.
                    try {
                        val id = cursor.b(history)
                        Cursor.nativeDeleteEntity(cursor.j, id)
                        historyBox.a(cursor)
                    } finally {
                        historyBox.j(cursor)
                    }
                }
                // Runs whether or not a stored entry was found.
                adapter.C(position)
                holder.movieGrid.post(androidx.activity.e_2(27, holder))
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Compares the position inside this row's grid with the number of history rows.
                if (position == adpt.itemCount-1) {
                    adpt.itemKeyListener?.onItemKey(position,keyCode,keyEvent,view)
                }
            }
        }
    }
}
