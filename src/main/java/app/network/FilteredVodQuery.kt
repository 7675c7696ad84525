/*
 * Builds and runs one filtered movie list query. The type comes from the shared AppConfig status,
 * which is created on first use, and the source type comes from the category. The filters array
 * then adds a release-year condition at index 0, a case-insensitive genre match at index 1 and a
 * sort at index 2, each skipped when empty. The array must have at least three entries.
 */
package app.network

import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory
import io.objectbox.query.QueryBuilder

class FilteredVodQuery(
    private val repository: DbApiHolder,
    private val category: VodCategory,
    private val filters: Array<String>
) {
    suspend fun query(): List<Movie> {
        val dbApi = repository.dbApi
        val builder = dbApi.movieBox.query()
        // create the shared config on first use
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                if (AppConfig.instance == null) AppConfig.instance = AppConfig()
            }
        }
        val config = AppConfig.instance!!
        builder.equal(MovieEntityInfo.typeProperty, config.status.toLong())
        builder.equal(MovieEntityInfo.movieSourceTypeProperty, category.sourceType!!.toLong())

        if (filters[0].isNotEmpty()) {
            // A decade label maps to a year range, so "90's" becomes 1990..1999. Any other text is
            // parsed as a single year, so "2015" matches 2015, and non-numeric text throws
            // NumberFormatException.
            when (filters[0]) {
                "80's" -> builder.between(MovieEntityInfo.releaseYearProperty, 1980, 1989)
                "90's" -> builder.between(MovieEntityInfo.releaseYearProperty, 1990, 1999)
                "00's" -> builder.between(MovieEntityInfo.releaseYearProperty, 2000, 2009)
                "10's" -> builder.between(MovieEntityInfo.releaseYearProperty, 2010, 2016)
                "Before" -> builder.lessOrEqual(MovieEntityInfo.releaseYearProperty, 1979)
                else -> builder.equal(MovieEntityInfo.releaseYearProperty, filters[0].toLong())
            }
        }

        if (filters[1].isNotEmpty()) {
            if (filters[1] == "All") {
                builder.contains(MovieEntityInfo.genreProperty, "", QueryBuilder.StringOrder.CASE_INSENSITIVE)
            } else {
                builder.contains(MovieEntityInfo.genreProperty, filters[1], QueryBuilder.StringOrder.CASE_INSENSITIVE)
            }
        }

        if (filters[2].isNotEmpty()) {
            when (filters[2]) {
                "Movie Rating", "TV Series Rating" -> builder.order(MovieEntityInfo.scoreDoubleProperty, 1)
                "Release Date" -> builder.order(MovieEntityInfo.releaseYearProperty, 1)
            }
        }

        // This order is added last, so it only breaks ties after any sort chosen at index 2, or is
        // the only order when none was chosen; flag 1 is descending.
        builder.order(MovieEntityInfo.lutProperty, 1)

        val result = builder.build().use { it.find() }
        builder.close()
        return result
    }
}
