package app.network

import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory

class VodCountQuery(
    private val repository: DbApiHolder,
    private val category: VodCategory,
    private val filters: Array<String>
) {
    /**
     * Uses the same filters as FilteredVodQuery, adds category type and name, and returns a count.
     */
    suspend fun count(): Long {
        val dbApi = repository.dbApi
        val builder = dbApi.movieBox.g()

        if (filters[0].isNotEmpty()) {
            when (filters[0]) {
                "80's" -> builder.a(1980, 1989)
                "90's" -> builder.a(1990, 1999)
                "00's" -> builder.a(2000, 2009)
                "10's" -> builder.a(2010, 2016)
                "Before" -> builder.t(MovieEntityInfo.releaseYearProperty, 1979)
                else -> builder.i(MovieEntityInfo.releaseYearProperty, filters[0].toLong())
            }
        }

        if (filters[1].isNotEmpty()) {
            if (filters[1] == "All") {
                builder.e(MovieEntityInfo.genreProperty, "", 1)
            } else {
                builder.e(MovieEntityInfo.genreProperty, filters[1], 1)
            }
        }

        // Ordering does not change the count.
        if (filters[2].isNotEmpty()) {
            when (filters[2]) {
                "Movie Rating", "TV Series Rating" -> builder.x(MovieEntityInfo.scoreDoubleProperty, 1)
                "Release Date" -> builder.x(MovieEntityInfo.releaseYearProperty, 1)
            }
        }

        // sourceType must be non-null or this throws.
        builder.i(MovieEntityInfo.movieSourceTypeProperty, category.sourceType!!)
        builder.i(MovieEntityInfo.typeProperty, category.type)

        // These three names add no genre condition; any other name must be non-null.
        if (category.name != "All" && category.name != "Newest" && category.name != "Popular") {
            builder.e(MovieEntityInfo.genreProperty, category.name!!, 1)
        }

        val count = builder.b().count()
        // Closed after the count is taken.
        builder.d()
        return count
    }
}
