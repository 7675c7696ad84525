/*
 * Seeds the store and steps Robolectric's main looper for BrowseTest, with layout checks that fail
 * through JUnit asserts. setUp empties both boxes and writes the fixed catalogue, so it runs
 * before the activity is built; category and movie each write one row and can add data afterwards.
 * await and idle run posted work, while press sends a key straight to a view and key sends it
 * through the window's view root.
 */
package browse;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.repository.ContentRepository;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state the app stores after a successful login and sync, put straight into the store: movies
 * (status 0) of source 100 "HeatVOD" (45: i = 0..44, year 1975 + i, genre by i % 3 "Action, Drama" /
 * "action" / "Drama", score (i * 7 % 50) / 5, every fifth titled "The Movie i") and of source 200
 * "Stream Two" (5, "comedy"), plus 3 series of source 100.
 */
public final class Fx {
    static ContentRepository repo;

    static void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored token, as a login would leave in this preferences file.
        app.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit().putString("token", "t0k3n").commit();
        // Clears the cached AppConfig before setting status 0 through getInstance.
        AppConfig.instance = null;
        AppConfig.Provider.getInstance().setStatus(0);
        repo = ContentRepository.Holder.INSTANCE;
        // Both boxes are emptied so that rows an earlier test added, such as Laugh 9, can't carry
        // over.
        repo.movieBox.removeAll();
        repo.vodCategoryBox.removeAll();
        // Sort ids 1 to 4: source 200's comedy first, then source 100's Action, Drama and the
        // type-1 Crime.
        category(0, 200, "Stream Two", "comedy", 1);
        category(0, 100, "HeatVOD", "Action", 2);
        category(0, 100, "HeatVOD", "Drama", 3);
        category(1, 100, "HeatVOD", "Crime", 4);
        for (int i = 0; i < 45; i++) {
            // Example: i = 6 is "Action, Drama", 7 is "action" and 8 is "Drama", so 30 of the 45
            // contain Action in some case.
            String genre = i % 3 == 0 ? "Action, Drama" : i % 3 == 1 ? "action" : "Drama";
            // i = 1 is titled Brother 1. The score of i = 35 is 245 % 50 = 45, divided by 5.0 =
            // 9.0. lut = i, so a higher i is the later update.
            movie(0, 100, i % 5 == 0 ? "The Movie " + i : i == 1 ? "Brother 1" : "Film " + i, genre, 1975 + i, (i * 7 % 50) / 5.0, i);
        }
        // Source 200: The Comedy 0 and Laugh 1 to 4, years 2000 to 2004, all scoring 5.0.
        for (int j = 0; j < 5; j++) movie(0, 200, j == 0 ? "The Comedy 0" : "Laugh " + j, "comedy", 2000 + j, 5.0, j);
        for (int k = 0; k < 3; k++) movie(1, 100, "The Series " + k, "Crime", 2010 + k, 6.0, k);
    }

    static void category(int type, int source, String sourceName, String name, int sortId) {
        VodCategory c = new VodCategory();
        c.setType(type);
        c.setSourceType(source);
        c.setSourceName(sourceName);
        c.setName(name);
        c.setSortId(sortId);
        repo.vodCategoryBox.put(c);
    }

    static void movie(int type, int source, String title, String genre, int year, double score, long lut) {
        Movie m = new Movie();
        // Joins source, type and title, e.g. 100-0-Film 44, which is unique across the seeded rows
        // since titles differ within a source and type.
        m.setContentId(source + "-" + type + "-" + title);
        m.setType(type);
        m.setMovieSourceType(source);
        m.setTitleEn(title);
        m.setGenre(genre);
        m.setReleaseYear(year);
        m.setReleaseDate(year + "-01-01");
        m.setScoreDouble(score);
        m.setLut(lut);
        repo.movieBox.put(m);
    }

    /**
     * Runs the main looper, 10 ms of its clock a step, until the condition holds (background work
     * posts back to it).
     */
    static void await(BooleanSupplier condition) {
        // A real-time limit of 10 s, since the looper's clock is simulated while background
        // threads run in real time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Advances the simulated clock by 10 ms, running every task due by then, before
            // testing the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A real pause gives background threads time to finish and post back.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs only the tasks already due on the main looper, without moving its clock, so delayed
     * posts stay pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A key press (down) on the view, which takes the focus first as keys go to the focused view. */
    static boolean press(View view, int keyCode) {
        // Focus comes first, since a view group hands keys to its focused child; the result tells
        // whether a view handled the key.
        if (!view.hasFocus()) view.requestFocus();
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * A D-pad key pressed and released on the window as a TV's remote sends it: through the view
     * root, which moves the focus where no view takes the key.
     */
    public static void key(android.app.Activity activity, int keyCode) {
        android.view.ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Down then up, so handlers acting on either see the full press; idle then runs what the
        // dispatch posted.
        root.dispatchKeyFromIme(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchKeyFromIme(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** The word shown with a button: the text beside the button's image in its frame. */
    public static android.widget.TextView word(View button) {
        // Expects the word at index 1 of the button's parent; another frame layout makes the cast
        // or the lookup fail.
        return (android.widget.TextView) ((ViewGroup) button.getParent()).getChildAt(1);
    }

    /** The view's bounds in its window. */
    public static android.graphics.Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * The button (an image) shows its word, the text beside it in its frame: its name, over it,
     * and it stays inside the given row and the window.
     */
    public static void showsItsWord(View button, View row) {
        android.widget.TextView word = word(button);
        // The word must be laid out, with width > 0, and equal the button's content description.
        assertTrue(word.isShown() && word.getWidth() > 0 && word.getText().toString().equals(button.getContentDescription()));
        // Nesting is checked outward: the word in the button, the button in the row, and the row
        // inside the window's rectangle from (0, 0).
        assertTrue(word.getText().toString(), inWindow(button).contains(inWindow(word)) && inWindow(row).contains(inWindow(button))
                && new android.graphics.Rect(0, 0, row.getRootView().getWidth(), row.getRootView().getHeight()).contains(inWindow(row)));
    }

    /** The grid's first two rows (of five) are whole cards inside it, each with its title whole in the card. */
    static void twoWholeCardRows(androidx.leanback.widget.VerticalGridView grid) {
        // Ten cards are the first two rows; a card that is not laid out has no view holder, so the
        // lookup yields null and the test fails.
        for (int i = 0; i < 10; i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            View title = card.findViewById(com.google.heatvodultra.R.id.movie_name);
            // Bounds are in the grid's coordinates, so a top of at least 0 and a bottom within the
            // height mean no part is scrolled out.
            assertTrue("card " + i, card.getTop() >= 0 && card.getBottom() <= grid.getHeight() && card.getRight() <= grid.getWidth());
            // The title's bottom is in card coordinates, so it is compared with the card's height.
            assertTrue("title " + i, title.isShown() && title.getHeight() > 0 && title.getBottom() <= card.getHeight());
        }
    }

    /** Each laid-out card shows its movie's score to one decimal, or none where the movie has none. */
    public static void cardScoresFollowTheirMovies(androidx.recyclerview.widget.RecyclerView grid, java.util.function.IntFunction<Movie> movieAt) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // Maps each child to its adapter position, so a reused card is checked against the
            // movie it now shows.
            Double score = movieAt.apply(grid.getChildAdapterPosition(card)).getScoreDouble();
            android.widget.TextView shown = card.findViewById(com.google.heatvodultra.R.id.movie_score);
            // Null and 0 both mean no score, so Laugh 9's 0 must hide the label; otherwise a score
            // of 5.0 must read 5.0.
            if (score == null || score == 0) assertTrue("card " + i, shown.getVisibility() == View.GONE);
            else assertTrue("card " + i, shown.isShown() && shown.getText().toString().equals(String.format("%.1f", score)));
        }
    }

    /** The laid-out child of a grid whose tag or text is the given one. */
    static View child(ViewGroup grid, Object tag) {
        // Only laid-out children are searched, so a child scrolled out of view fails as if it were
        // absent.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tag.equals(grid.getChildAt(i).getTag())) return grid.getChildAt(i);
        }
        throw new AssertionError("no child " + tag);
    }
}
