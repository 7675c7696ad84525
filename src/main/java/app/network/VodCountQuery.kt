/*
 * Counts the movies matching a category and a filter choice. It handles filters the same way as
 * FilteredVodQuery, but takes the type from the category and adds a genre match for named
 * categories.
 */
package app.network

import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory
import io.objectbox.query.QueryBuilder

class VodCountQuery(
    private val repository: DbApiHolder,
    private val category: VodCategory,
    private val filters: Array<String>
) {
    suspend fun count(): Long {
        val dbApi = repository.dbApi
        val builder = dbApi.movieBox.query()

        // filters needs at least three entries. "Before" means 1979 or earlier, and a plain year
        // such as "2012" must parse as a number.
        if (filters[0].isNotEmpty()) {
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

        builder.equal(MovieEntityInfo.movieSourceTypeProperty, category.sourceType!!.toLong())
        builder.equal(MovieEntityInfo.typeProperty, category.type.toLong())

        // These catch-all names skip the genre match. Any other name must occur in genre
        // regardless of case, so "comedy" counts a movie whose genre is "Drama, Comedy".
        if (category.name != "All" && category.name != "Newest" && category.name != "Popular") {
            builder.contains(MovieEntityInfo.genreProperty, category.name!!, QueryBuilder.StringOrder.CASE_INSENSITIVE)
        }

        // use closes the built query even if count throws; the builder is closed after it.
        val count = builder.build().use { it.count() }
        builder.close()
        return count
    }
}
