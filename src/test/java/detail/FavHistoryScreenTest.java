/*
 * These tests run FavHistoryActivity in both modes that the boolean "load_datas" extra selects:
 * favourites shown as a grid and history shown as rows per day. Each test seeds movieBox through
 * stored, adds favourites or History entries, and then builds the activity with open. They check
 * the adapters' data, the DetailActivity intent that a poster click starts, and how MENU on a
 * focused poster removes an entry from both the repository and the adapter. History times are
 * placed relative to the device's local midnight, so the Today/Earlier split is checked against
 * that boundary.
 */
package detail;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmeren.traveler.entity.Favorite;
import com.elmeren.traveler.entity.History;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.FavHistoryActivity;
import com.google.heatvodultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavHistoryScreenTest extends DetailTestBase {

    /**
     * setup() takes the activity through create, start, resume and its first layout. The idle
     * afterwards runs what the activity posted while loading, so the adapters are filled and their
     * view holders exist when this method returns.
     */
    private FavHistoryActivity open(boolean favourites) {
        Intent intent = new Intent(app, FavHistoryActivity.class).putExtra("load_datas", favourites);
        FavHistoryActivity activity = Robolectric.buildActivity(FavHistoryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private void history(String contentId, long addTime) {
        History history = new History();
        history.setContentId(contentId);
        // Every entry gets the same position, 1000; only contentId and addTime differ between
        // entries.
        history.setPosition(1000);
        history.setAddTime(addTime);
        repo.historyBox.put(history);
    }

    /**
     * Calendar.getInstance() uses the default time zone, so this is the start of today on the
     * device clock.
     */
    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** MENU pressed on a poster: it has the focus, the key goes to it. */
    private static void menu(View poster) {
        // The assert fails early if the poster cannot take focus. Only ACTION_DOWN is sent, with
        // no ACTION_UP, so this passes only if the poster reacts to the down event.
        assertTrue(poster.requestFocus());
        poster.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

    private static List<String> ids(List<Movie> movies) {
        List<String> ids = new ArrayList<>();
        for (Movie m : movies) ids.add(m.getContentId());
        return ids;
    }

    @Test
    public void favouritesOfTheStatusNewestFirstMenuRemovesChoosingOpensDetail() {
        stored("movies", "m100-01");
        stored("movies", "m100-02");
        stored("series", "s100-01");
        stored("movies", "m100-03");
        // A Comedy category with source type 100 lets the detail intent carry a category. The
        // category check after the click runs only when the clicked movie's genre contains Comedy.
        VodCategory comedy = category("Comedy", 0, 100);
        comedy.setSortId(1);
        repo.vodCategoryBox.put(comedy);
        for (String id : new String[]{"m100-01", "m100-02", "s100-01"}) repo.setFavorite(id, true);

        FavHistoryActivity activity = open(true);
        assertEquals("Favorite", activity.binding.favHisTitle.getText().toString());
        assertEquals(View.GONE, activity.binding.hisDelAllText.getVisibility());
        List<Movie> shown = activity.gridAdapter.getData();
        assertEquals(2, shown.size()); // movies only (status 0), m100-03 is no favourite
        // Newest first means the releaseDate strings are compared lexically. This orders them by
        // date only while they share one fixed-width format.
        assertTrue(shown.get(0).getReleaseDate().compareTo(shown.get(1).getReleaseDate()) >= 0);

        RecyclerView grid = activity.binding.favHisList;
        Movie second = shown.get(1);
        // The grid needs a laid-out holder at position 1; without one,
        // findViewHolderForAdapterPosition returns null and the click throws.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The Movie travels as the Parcelable "load_datas" extra and the category as
        // "load_datas_1".
        assertEquals(second.getContentId(), ((Movie) detail.getParcelableExtra("load_datas")).getContentId());
        VodCategory category = detail.getParcelableExtra("load_datas_1");
        if (second.getGenre().contains("Comedy")) assertEquals("Comedy", category.getName());

        String first = shown.get(0).getContentId();
        // MENU on the newest favourite removes it. The series favourite, which the screen never
        // showed, stays. The idle lets the grid update, leaving the older movie alone at position
        // 0.
        menu(grid.findViewHolderForAdapterPosition(0).itemView);
        idle();
        assertFalse(repo.isFavorite(first));
        assertTrue(repo.isFavorite("s100-01"));
        assertEquals(1, activity.gridAdapter.getItemCount());
        assertEquals(second.getContentId(), activity.gridAdapter.getItem(0).getContentId());
    }

    @Test
    public void historyRowsTodayAndEarlierMenuRemovesDeleteAllClears() {
        Movie a = stored("movies", "m100-01");
        Movie b = stored("movies", "m100-02");
        Movie c = stored("movies", "m100-03");
        long now = System.currentTimeMillis();
        // Math.max keeps both of today's entries at or after midnight even in the first seconds of
        // a day. m100-02 is 2 s newer than m100-01, so it must come first. m100-03 lies 3 ×
        // 86400000 = 259200000 ms, or three days, before midnight.
        history("m100-01", Math.max(midnight(), now - 5000));
        history("m100-02", Math.max(midnight(), now - 3000));
        history("m100-03", midnight() - 3 * 86400000L);

        FavHistoryActivity activity = open(false);
        assertEquals("History", activity.binding.favHisTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.hisDelAllText.getVisibility());
        // There is one row per day that has entries. timestamps holds the row keys in display
        // order, and moviesByDate maps each key to its movies, newest first.
        assertEquals(2, activity.historyAdapter.getItemCount());
        int today = activity.historyAdapter.timestamps.get(0);
        assertEquals(List.of("m100-02", "m100-01"), ids(activity.historyAdapter.moviesByDate.get(today)));
        assertEquals(List.of("m100-03"), ids(activity.historyAdapter.moviesByDate.get(activity.historyAdapter.timestamps.get(1))));
        View root = activity.binding.favHisList;
        assertNotNull(text(root, "Today"));
        assertNotNull(text(root, "Earlier"));

        // choosing a movie of a row opens its detail page
        View todayRow = activity.binding.favHisList.getLayoutManager().findViewByPosition(0);
        // Row 0 is Today. Its nested his_movie_gh list holds m100-02 and then m100-01, so the
        // holder at position 0 is movie b.
        RecyclerView movies = todayRow.findViewById(R.id.his_movie_gh);
        movies.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(b.getContentId(), ((Movie) detail.getParcelableExtra("load_datas")).getContentId());

        // MENU removes the stored entry and the poster
        menu(movies.findViewHolderForAdapterPosition(0).itemView);
        // After MENU on b, the row keeps one poster and the store drops from three entries to two.
        // The case-sensitive query confirms that it was m100-02's entry that went.
        idle();
        assertEquals(1, movies.getAdapter().getItemCount());
        assertEquals(2, repo.historyBox.count());
        assertNull(repo.historyBox.query().equal(com.elmeren.traveler.entity.HistoryEntityInfo.contentIdProperty, "m100-02",
                io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst());

        // Delete-all empties both the store and the adapter, including the Earlier row.
        activity.binding.hisDelAllText.performClick();
        idle();
        assertEquals(0, repo.historyBox.count());
        assertEquals(0, activity.historyAdapter.getItemCount());
    }

    @Test
    public void historyDaySplitFollowsTheDevicesMidnight() {
        stored("movies", "m100-04");
        stored("movies", "m100-05");
        long now = System.currentTimeMillis();
        // m100-04 gets midnight + 1 s unless that moment is not at least a second in the past, in
        // which case it gets now − 1 s. m100-05 lies one second before midnight, so the two fall
        // on either side of the day boundary.
        history("m100-04", Math.min(midnight() + 1000, now - 1000));
        history("m100-05", midnight() - 1000);
        FavHistoryActivity activity = open(false);
        assertEquals(2, activity.historyAdapter.timestamps.size());
        assertEquals(List.of("m100-04"), ids(activity.historyAdapter.moviesByDate.get(activity.historyAdapter.timestamps.get(0))));
        assertEquals(List.of("m100-05"), ids(activity.historyAdapter.moviesByDate.get(activity.historyAdapter.timestamps.get(1))));
    }
}
