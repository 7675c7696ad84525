package app.network

import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory

class VodListQuery(
    private val repository: DbApiHolder,
    private val category: VodCategory,
    private val pageIndex: Int
) {
    suspend fun fetchPage(): List<Movie> {
        val dbApi = repository.dbApi
        val queryBuilder = dbApi.movieBox.g()

        queryBuilder.i(MovieEntityInfo.typeProperty, category.type)
        queryBuilder.i(MovieEntityInfo.movieSourceTypeProperty, category.sourceType!!)

        // "Newest" orders by release date only; other categories also match the genre by name.
        if (category.name == "Newest") {
            queryBuilder.x(MovieEntityInfo.releaseDateProperty, 1)
        } else {
            queryBuilder.z()
            // an operator needs a previous condition and no other pending operator
            if (queryBuilder.c == 0L) {
                throw IllegalStateException("No previous condition. Use operators like and() and or() only between two conditions.")
            }
            if (queryBuilder.d_3 != 1) {
                throw IllegalStateException("Another operator is pending. Use operators like and() and or() only between two conditions.")
            }
            queryBuilder.d_3 = 2
            // category.name must be non-null here.
            queryBuilder.e(MovieEntityInfo.genreProperty, category.name!!, 2)
            queryBuilder.x(MovieEntityInfo.releaseDateProperty, 1)
        }

        // Release year is a secondary order after release date.
        queryBuilder.x(MovieEntityInfo.releaseYearProperty, 1)
        val query = queryBuilder.b()
        // Page size is 20: page 2 skips 40 rows and returns up to 20.
        val result = query.g(pageIndex * 20L, 20)
        query.close()
        return result
    }
}
