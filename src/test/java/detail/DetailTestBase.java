/*
 * Every test here starts a StandInServer, points AppConfig at its base URL with status 0, writes a
 * token into the "traveler_cfg_data" preferences and empties five ContentRepository boxes. The
 * server is stopped after each test. Tests then seed the store with stored, which copies one
 * server data item into a Movie and puts it in movieBox, and they build categories with category.
 * await and idle drive the Robolectric main looper so that work posted from other threads runs
 * before the checks. find and text search a view tree depth first.
 */
package detail;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.repository.ContentRepository;

import com.alibaba.fastjson.JSONObject;
import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the detail and favourites/history tests: the stand-in server, the state the app
 * keeps after a successful login (token in prefs, the server's base), an empty store.
 */
public abstract class DetailTestBase {
    protected StandInServer server;
    protected Application app;
    protected ContentRepository repo;

    @Before
    public void startBehindTheCheck() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the token is saved before any activity opened by a
        // test reads the preferences.
        app.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
                .putString("token", "detail-test-token").commit();
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
        AppConfig.Provider.getInstance().setStatus(0);
        repo = ContentRepository.Holder.INSTANCE;
        // The repository is a static holder instance, so its boxes keep entries from earlier tests
        // unless they are cleared here. Favourites, history and episodes are cleared together with
        // the movies they name.
        repo.movieBox.removeAll();
        repo.favoriteBox.removeAll();
        repo.historyBox.removeAll();
        repo.episodeBox.removeAll();
        repo.vodCategoryBox.removeAll();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** A stand-in movie ("movies") or series ("series") as the content sync stores it. */
    protected Movie stored(String list, String contentId) {
        // This is a linear scan of the data array named by list, and the first item with a
        // matching contentId wins. An unknown id fails the test with an AssertionError instead of
        // returning null.
        for (Object o : server.data().getJSONArray(list)) {
            JSONObject item = (JSONObject) o;
            if (!item.getString("contentId").equals(contentId)) continue;
            Movie movie = new Movie();
            movie.setContentId(contentId);
            movie.setTitleEn(item.getString("titleEn"));
            movie.setGenre(item.getString("genre"));
            movie.setCasts(item.getString("casts"));
            movie.setDescriptionEn(item.getString("descriptionEn"));
            movie.setReleaseDate(item.getString("releaseDate"));
            String year = item.getString("releaseYear");
            // Only the first four characters are parsed, so "2019-05" yields 2019, and a shorter
            // value is parsed whole. A non-numeric start throws NumberFormatException.
            movie.setReleaseYear(Integer.parseInt(year.substring(0, Math.min(4, year.length()))));
            // Type 1 marks items from the series list and 0 those from movies. The score is always
            // 8.46, whatever the data holds.
            movie.setType(list.equals("series") ? 1 : 0);
            movie.setMovieSourceType(item.getIntValue("sourceType"));
            movie.setScoreDouble(8.46);
            repo.movieBox.put(movie);
            return movie;
        }
        throw new AssertionError("no stand-in item " + contentId);
    }

    protected static VodCategory category(String name, int type, int sourceType) {
        VodCategory category = new VodCategory();
        category.setName(name);
        category.setType(type);
        category.setSourceType(sourceType);
        return category;
    }

    /** Waits for work of the app's pool threads, running the main looper meanwhile. */
    protected static void await(String what, BooleanSupplier done) throws InterruptedException {
        // This polls every 20 ms for at most 10 s, and a timeout fails through assertTrue. Each
        // round idles the main looper so that callbacks posted by other threads can run and change
        // what done reports.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs whatever was posted in the same round in which done turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // The search is pre-order depth first: the root is tested before its children, and
        // children are tested in index order. The first match is returned, or null if no view
        // matches.
        if (type.isInstance(root) && test.test((T) root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView text(View root, String text) {
        // contentEquals compares characters, so a styled or Spannable text still matches the plain
        // string.
        return find(root, TextView.class, v -> text.contentEquals(v.getText()));
    }
}
