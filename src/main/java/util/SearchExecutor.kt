/*
 * Runs search queries on a single background thread, so searches execute one after another in the
 * order they were submitted. A task builds an ObjectBox query from the keyword, the app's status
 * and the category's source, runs it, and posts the result to the handler unless its thread was
 * interrupted.
 */
package util

import android.os.Bundle
import android.os.Handler
import app.repository.ContentRepository
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory
import io.objectbox.query.QueryBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs the search screen's searches one at a time off the main thread; [future] is the running
 * one, cancelled (interrupted) by the next keystroke.
 */
object SearchExecutor {
    var future: Future<*>? = null
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Finds the movies whose title contains [keyword] (any case), of the screen's status (0 movies,
     * 1 series, otherwise both) and of the chosen source (none or "All", -1: every source), and sends
     * them to [handler] as message 9 with the list under "load_datas". An empty keyword finds
     * nothing; an interrupted search sends nothing.
     */
    class SearchTask(
        private val handler: Handler,
        private val keyword: String,
        private val category: VodCategory?
    ) : Runnable {
        override fun run() {
            val movies = ArrayList<Movie>()
            // An empty keyword skips the query but still falls through to send message 9 with the
            // empty list.
            if (keyword.isNotEmpty()) {
                // Conditions added to this builder combine with AND, so each filter below narrows
                // the title match.
                val builder = ContentRepository.Holder.INSTANCE.movieBox.query()
                    .contains(MovieEntityInfo.titleEnProperty, keyword, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                val status = AppConfig.Provider.getInstance().status
                // Any other status, such as 2, adds no type condition, so movies and series both
                // match.
                if (status == 0 || status == 1) {
                    builder.equal(MovieEntityInfo.typeProperty, status.toLong())
                }
                val sourceType = category?.sourceType
                // Skipped for a null category or source -1, so every source matches.
                if (sourceType != null && sourceType != -1) {
                    builder.equal(MovieEntityInfo.movieSourceTypeProperty, sourceType.toLong())
                }
                // use closes the query after find, freeing its native resources even if find
                // throws.
                builder.build().use { movies.addAll(it.find()) }
            }
            // Checked after the query, so a search interrupted while it ran posts nothing in place
            // of a newer search's results.
            if (Thread.currentThread().isInterrupted) return
            val message = handler.obtainMessage(9)
            message.data = Bundle().apply { putParcelableArrayList("load_datas", movies) }
            handler.sendMessage(message)
        }
    }
}
