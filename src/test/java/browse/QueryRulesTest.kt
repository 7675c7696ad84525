package browse

import app.network.DbApiHolder
import com.elmeren.traveler.entity.VodCategory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The browse screen's queries on the stored catalogue (see Fx): year bands, kind, sort, paging, count. */
@RunWith(RobolectricTestRunner::class)
class QueryRulesTest {
    private lateinit var db: DbApiHolder

    @Before
    fun setUp() {
        Fx.setUp()
        db = DbApiHolder(Fx.repo)
    }

    private fun category(name: String) = VodCategory().apply { this.name = name; type = 0; sourceType = 100 }

    private fun years(filters: Array<String>) = runBlocking {
        db.movieDao.getFilterVod(category("Newest"), filters).map { it.releaseYear }
    }

    private fun count(name: String, filters: Array<String>) = runBlocking { db.movieDao.getFilterVodCount(category(name), filters) }

    @Test
    fun yearBandsTakeTheirDecadesWholeAndBeforeIsUpTo1979() {
        assertEquals((1980..1989).toSet(), years(arrayOf("80's", "", "")).toSet())
        assertEquals((2000..2009).toSet(), years(arrayOf("00's", "", "")).toSet())
        assertEquals((2010..2016).toSet(), years(arrayOf("10's", "", "")).toSet())
        assertEquals((1975..1979).toSet(), years(arrayOf("Before", "", "")).toSet())
        assertEquals(listOf(2017), years(arrayOf("2017", "", "")))
    }

    @Test
    fun kindMatchesTheGenreInAnyCaseAndSortOrders() {
        assertEquals(30, years(arrayOf("", "Action", "")).size)
        assertEquals(30, years(arrayOf("", "drama", "")).size)
        val byRating = runBlocking { db.movieDao.getFilterVod(category("Newest"), arrayOf("", "", "Movie Rating")) }
        assertEquals(byRating.sortedByDescending { it.scoreDouble }.map { it.scoreDouble }, byRating.map { it.scoreDouble })
        assertEquals((2019 downTo 1975).toList(), years(arrayOf("", "", "Release Date")))
        // no sort chosen: latest update (lut) first
        assertEquals((2019 downTo 1975).toList(), years(arrayOf("", "", "")))
    }

    @Test
    fun pagesHoldTwentyNewestFirst() = runBlocking {
        val pages = (0..3).map { db.movieDao.getByVodCategory(category("Newest"), it).map { m -> m.releaseYear } }
        assertEquals(listOf(20, 20, 5, 0), pages.map { it.size })
        assertEquals((2019 downTo 1975).toList(), pages.flatten())
    }

    @Test
    fun theCountAgreesWithTheList() = runBlocking {
        for (name in listOf("Newest", "Action", "Drama")) {
            var all = 0
            var page = 0
            while (true) {
                val size = db.movieDao.getByVodCategory(category(name), page++).size
                if (size == 0) break
                all += size
            }
            assertEquals(name, count(name, arrayOf("", "", "")), all.toLong())
        }
        val filters = arrayOf("90's", "Action", "Movie Rating")
        assertEquals(count("Newest", filters), years(filters).size.toLong())
    }
}
