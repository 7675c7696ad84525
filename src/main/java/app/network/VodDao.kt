package app.network

import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.VodCategory

/** The category reads of the browse and search screens (the query classes are their bodies). */
class VodCategoryDao(private val holder: DbApiHolder) {
    suspend fun getVodCategoryAll(): List<VodCategory> = VodCategoryQuery(holder).query()
}

/** The movie reads of the browse screen: a category's pages, the filtered list and its count. */
class MovieDao(private val holder: DbApiHolder) {
    suspend fun getByVodCategory(category: VodCategory, page: Int): List<Movie> =
        VodListQuery(holder, category, page).fetchPage()

    suspend fun getFilterVod(category: VodCategory, filters: Array<String>): List<Movie> =
        FilteredVodQuery(holder, category, filters).query()

    suspend fun getFilterVodCount(category: VodCategory, filters: Array<String>): Long =
        VodCountQuery(holder, category, filters).count()
}

val DbApiHolder.vodCategoryDao: VodCategoryDao
    get() = VodCategoryDao(this)

val DbApiHolder.movieDao: MovieDao
    get() = MovieDao(this)
