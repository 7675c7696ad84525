package app.ui.listener

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventListener
import app.repository.ContentRepository
import com.elmeren.traveler.entity.History
import com.elmeren.traveler.entity.HistoryEntityInfo
import com.elmeren.traveler.entity.Movie
import io.objectbox.query.QueryBuilder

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
                val movie = adapter.getItem(position)
                // Look up the newest stored history entry of this movie and delete it
                val historyBox = repository.historyBox
                // Throws if the movie has no contentId.
                val builder = historyBox.query(HistoryEntityInfo.contentIdProperty.equal(movie.contentId!!))
                builder.order(HistoryEntityInfo.addTimeProperty, QueryBuilder.DESCENDING)
                val history = builder.build().findFirst() as History?
                builder.close()
                if (history != null) {
                    historyBox.remove(history)
                }
                // Runs whether or not a stored entry was found.
                adapter.removeAt(position)
                // Once the row has laid out again, the focus goes back into it.
                holder.movieGrid.post { holder.movieGrid.requestFocus() }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Only the last history row passes the key on.
                if (holder.layoutPosition == adpt.itemCount-1) {
                    adpt.itemKeyListener?.onItemKey(position,keyCode,keyEvent,view)
                }
            }
        }
    }
}
