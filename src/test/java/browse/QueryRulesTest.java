/*
 * Checks the movie DAO's filter, count and paging queries against the catalogue prepared by
 * Fx.setUp, reached through a DbApiHolder built on Fx.repo. Each DAO method is a suspend function,
 * so every helper hands its continuation to runBlocking. Filters are always three strings: year
 * band, kind and sort, where an empty string means no choice. Most checks compare the release
 * years returned with a descending range, which tests which movies came back and their order in
 * one assertion.
 */
package browse;

import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.network.DbApiHolder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import static org.junit.Assert.assertEquals;

/** The browse screen's queries on the stored catalogue (see Fx): year bands, kind, sort, paging, count. */
@RunWith(RobolectricTestRunner.class)
public class QueryRulesTest {
    private DbApiHolder db;

    @Before
    public void setUp() {
        Fx.setUp();
        // Built after Fx.setUp, so it wraps the repo that call has just prepared.
        db = new DbApiHolder(Fx.repo);
    }

    /**
     * Runs one suspend DAO call to completion on the test thread. The lambda gets the scope and
     * the continuation, and passes the continuation into the DAO method. Java sees runBlocking as
     * throwing the checked InterruptedException, so it is rethrown unchecked.
     */
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Query category with type 0 and source type 100; the tests vary only its name.
     */
    private static VodCategory category(String name) {
        VodCategory c = new VodCategory();
        c.setName(name);
        c.setType(0);
        c.setSourceType(100);
        return c;
    }

    private List<Movie> filtered(String... filters) {
        // Always under "Newest", so the filters alone decide the result.
        return run((s, c) -> db.getMovieDao().getFilterVod(category("Newest"), filters, c));
    }

    private List<Integer> years(String... filters) {
        return filtered(filters).stream().map(Movie::getReleaseYear).collect(Collectors.toList());
    }

    /**
     * Inclusive range in the order given, descending when from > to. For range(1989, 1980), each i
     * in 1980..1989 maps to 1989 + 1980 - i, giving 1989, 1988, ..., 1980. Equal bounds give one
     * element.
     */
    private static List<Integer> range(int from, int to) {
        return IntStream.rangeClosed(Math.min(from, to), Math.max(from, to)).map(i -> from > to ? from + to - i : i).boxed().collect(Collectors.toList());
    }

    private long count(String name, String... filters) {
        return run((s, c) -> db.getMovieDao().getFilterVodCount(category(name), filters, c));
    }

    private List<Movie> page(String name, int page) {
        return run((s, c) -> db.getMovieDao().getByVodCategory(category(name), page, c));
    }

    @Test
    public void yearBandsTakeTheirDecadesWholeAndBeforeIsUpTo1979() {
        assertEquals(range(1989, 1980), years("80's", "", ""));
        assertEquals(range(2009, 2000), years("00's", "", ""));
        assertEquals(range(2016, 2010), years("10's", "", ""));
        // The catalogue starts at 1975, as the Release Date case below shows, so Before yields
        // 1979 down to 1975.
        assertEquals(range(1979, 1975), years("Before", "", ""));
        assertEquals(List.of(2017), years("2017", "", ""));
    }

    @Test
    public void kindMatchesTheGenreInAnyCaseAndSortOrders() {
        assertEquals(30, years("", "Action", "").size());
        // Lower-case "drama" still finds 30, so the kind match ignores case.
        assertEquals(30, years("", "drama", "").size());
        // Movie Rating must return scores already in descending order; this is checked against a
        // reverse-sorted copy.
        List<Double> scores = filtered("", "", "Movie Rating").stream().map(Movie::getScoreDouble).collect(Collectors.toList());
        List<Double> sorted = new ArrayList<>(scores);
        sorted.sort(Comparator.reverseOrder());
        assertEquals(sorted, scores);
        // Release Date gives one movie per year, 2019 down to 1975, 45 in all.
        assertEquals(range(2019, 1975), years("", "", "Release Date"));
        // no sort chosen: latest update (lut) first
        assertEquals(range(2019, 1975), years("", "", ""));
    }

    @Test
    public void pagesHoldTwentyNewestFirst() {
        List<Integer> all = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        // With 45 movies at 20 per page, the pages hold 20, 20 and 5, and page 3 is empty rather
        // than failing.
        for (int p = 0; p < 4; p++) {
            List<Movie> movies = page("Newest", p);
            sizes.add(movies.size());
            for (Movie m : movies) all.add(m.getReleaseYear());
        }
        assertEquals(List.of(20, 20, 5, 0), sizes);
        assertEquals(range(2019, 1975), all);
    }

    @Test
    public void theCountAgreesWithTheList() {
        for (String name : List.of("Newest", "Action", "Drama")) {
            int all = 0;
            // Pages run until the first empty one, so an empty page is taken to mark the end.
            for (int p = 0; ; p++) {
                int size = page(name, p).size();
                if (size == 0) break;
                all += size;
            }
            // The unfiltered count for each category must equal the sum of its page sizes.
            assertEquals(name, count(name, "", "", ""), all);
        }
        // With all three filters set, the count still equals the length of the filtered list.
        assertEquals(count("Newest", "90's", "Action", "Movie Rating"), filtered("90's", "Action", "Movie Rating").size());
    }
}
