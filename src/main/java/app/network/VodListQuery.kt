package app.network

import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory
import io.objectbox.query.QueryBuilder

class VodListQuery(
    private val repository: DbApiHolder,
    private val category: VodCategory,
    private val pageIndex: Int
) {
    suspend fun fetchPage(): List<Movie> {
        val dbApi = repository.dbApi
        val queryBuilder = dbApi.movieBox.query()

        queryBuilder.equal(MovieEntityInfo.typeProperty, category.type.toLong())
        queryBuilder.equal(MovieEntityInfo.movieSourceTypeProperty, category.sourceType!!.toLong())

        // "Newest" orders by release date only; other categories also match the genre by name.
        if (category.name == "Newest") {
            queryBuilder.order(MovieEntityInfo.releaseDateProperty, 1)
        } else {
            // an operator needs a previous condition and no other pending operator
            queryBuilder.and()
            // category.name must be non-null here. Any case, as the count (VodCountQuery) matches it,
            // so the header's total and the grid agree.
            queryBuilder.contains(MovieEntityInfo.genreProperty, category.name!!, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            queryBuilder.order(MovieEntityInfo.releaseDateProperty, 1)
        }

        // Release year is a secondary order after release date.
        queryBuilder.order(MovieEntityInfo.releaseYearProperty, 1)
        val query = queryBuilder.build()
        // Page size is 20: page 2 skips 40 rows and returns up to 20.
        val result = query.find(pageIndex * 20L, 20)
        query.close()
        return result
    }
}
