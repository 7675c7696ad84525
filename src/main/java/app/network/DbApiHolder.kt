/*
 * Groups movie and category reads behind two DAO-style members over the shared ContentRepository.
 * Each call builds a fresh one-shot query object around this holder, which the query uses to reach
 * dbApi, and returns that object's result, so no query state survives between calls.
 */
package app.network

import app.repository.ContentRepository
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.VodCategory

class DbApiHolder(val dbApi: ContentRepository) {
    /** The category list of the browse and search screens. */
    val vodCategoryDao = VodCategoryDao()

    /** The movie lists and counts of the browse screen. */
    val movieDao = MovieDao()

    inner class VodCategoryDao {
        suspend fun getVodCategoryAll(): List<VodCategory> = VodCategoryQuery(this@DbApiHolder).query()
    }

    /**
     * An inner class, so each query object can be handed the outer holder.
     */
    inner class MovieDao {
        suspend fun getByVodCategory(category: VodCategory, page: Int): List<Movie> =
            VodListQuery(this@DbApiHolder, category, page).fetchPage()

        suspend fun getFilterVod(category: VodCategory, filters: Array<String>): List<Movie> =
            FilteredVodQuery(this@DbApiHolder, category, filters).query()

        suspend fun getFilterVodCount(category: VodCategory, filters: Array<String>): Long =
            VodCountQuery(this@DbApiHolder, category, filters).count()
    }
}
