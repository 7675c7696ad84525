/*
 * Checks the content store against the StandInServer. setUp empties the four ObjectBox boxes of
 * the single ContentRepository and leaves only a token in traveler_cfg_data. Tests then run the
 * category refresh, content list caching, the startup sync task, the VodService and the network
 * receiver, and compare what lands in the boxes and preferences with server.data(). Work sent to
 * the ThreadPools executor is awaited through its completed-task count: a test reads the count
 * before starting the work and awaitPool waits for it to grow. StartupTask is also run directly on
 * the test thread, which keeps those tests synchronous.
 */
package store;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.common.DataManager;
import com.elmeren.traveler.common.VodService;
import com.elmeren.traveler.entity.Favorite;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.MovieEntityInfo;
import com.elmeren.traveler.entity.VodCategory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.core.InfoRefreshedEvent;
import app.handler.BusEvent;
import app.repository.ContentRepository;
import app.service.NetworkChangeReceiver;
import app.service.StartupTask;
import app.service.ThreadPools;
import gojson.gojson.Gojson;
import io.objectbox.query.QueryBuilder;
import io.objectbox.exception.UniqueViolationException;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The store, the category load and the content sync against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreSyncTest {
    /**
     * Source types present in the server data; each gets a movies and a series count check after
     * the service sync.
     */
    private static final int[] SOURCES = {100, 200, 300, 400, 500, 600, 700};
    private StandInServer server;
    private Context app;
    private ContentRepository repo;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.instance = null;
        // Holder.INSTANCE is shared by the whole process, so rows stay between tests unless the
        // boxes are emptied.
        repo = ContentRepository.Holder.INSTANCE;
        // One store per process: start each test from an empty one.
        repo.movieBox.removeAll();
        repo.vodCategoryBox.removeAll();
        repo.favoriteBox.removeAll();
        repo.historyBox.removeAll();
        // The state after a successful login: a token in traveler_cfg_data.
        prefs().edit().clear().putString("token", "store-test-token").commit();
    }

    @After
    public void tearDown() {
        // server stays null if setUp failed before starting it.
        if (server != null) server.stop();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE);
    }

    private static ThreadPoolExecutor pool() {
        // The result of getInstance is discarded; the call comes before the executor is read.
        ThreadPools.getInstance();
        return ThreadPools.Companion.getExecutor();
    }

    /** Waits until the shared pool has run `tasks` more tasks than `before` and is idle. */
    private static void awaitPool(long before, int tasks) throws InterruptedException {
        // Polls every 10 ms, up to 3000 times (about 30 s), until the completed count reaches
        // before + tasks and no task is active; for example before 7 with tasks 1 waits for 8.
        // Only the count is asserted, so a pool still busy at the timeout does not fail the wait.
        ThreadPoolExecutor pool = pool();
        for (int i = 0; i < 3000 && (pool.getCompletedTaskCount() < before + tasks || pool.getActiveCount() > 0); i++) {
            Thread.sleep(10);
        }
        assertTrue("pool did not finish", pool.getCompletedTaskCount() >= before + tasks);
    }

    private List<JSONObject> standIn(String kind, int sourceType) {
        // Items of the given kind in the server data with that sourceType, which are the rows the
        // store is expected to hold.
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = server.data().getJSONArray(kind);
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("sourceType") == sourceType) out.add(items.getJSONObject(i));
        }
        return out;
    }

    private long stored(int type, int sourceType) {
        // Counts movie rows with this type (0 for movies, 1 for series, as the parser test checks)
        // and source type.
        return repo.movieBox.query().equal(MovieEntityInfo.typeProperty, type)
                .equal(MovieEntityInfo.movieSourceTypeProperty, sourceType).build().count();
    }

    /** Records what the store holds for source 100 and 200 when BusEvent(12) arrives. */
    public static class EnterMainProbe {
        /**
         * -1 means the event never came; the fields are volatile because the subscriber runs on
         * the posting thread, not necessarily the test thread.
         */
        volatile long source100 = -1, source200 = -1;

        @Subscribe
        public void onEvent(BusEvent event) {
            // Picks the event type whose ordinal is 11.
            if (event.getEventType().ordinal() + 1 == 12) {
                ContentRepository r = ContentRepository.Holder.INSTANCE;
                source100 = r.movieBox.query().equal(MovieEntityInfo.movieSourceTypeProperty, 100).build().count();
                source200 = r.movieBox.query().equal(MovieEntityInfo.movieSourceTypeProperty, 200).build().count();
            }
        }
    }

    @Test
    public void categoriesAndContentListsLandInTheStoreFromTheService() throws Exception {
        // The category box is read right after this call, so the call itself loads the categories
        // into the store.
        assertTrue(DataManager.shouldStartService());
        int genres = 0;
        JSONArray sources = server.data().getJSONArray("sources");
        for (int i = 0; i < sources.size(); i++) {
            // The expected category count sums movieGenres and seriesGenres over all sources; 7
            // sources with 3 and 2 genres would give 35.
            genres += sources.getJSONObject(i).getJSONArray("movieGenres").size()
                    + sources.getJSONObject(i).getJSONArray("seriesGenres").size();
        }
        List<VodCategory> categories = repo.vodCategoryBox.getAll();
        assertEquals(genres, categories.size());
        VodCategory first = categories.get(0);
        assertEquals("Action", first.getName());
        assertEquals(Integer.valueOf(100), first.getSourceType());
        assertEquals(Integer.valueOf(100), first.getSortId());
        // The icon URL is built from the server's base URL and the source type.
        assertEquals(server.baseUrl() + "img/icon/100.png", first.getIcon());

        EnterMainProbe probe = new EnterMainProbe();
        EventBus.getDefault().register(probe);
        // Taken before the service starts; the whole sync is awaited as one pool task.
        long before = pool().getCompletedTaskCount();
        VodService service = Robolectric.buildService(VodService.class, new Intent(app, VodService.class))
                .create().startCommand(0, 1).get();
        awaitPool(before, 1);
        // Unregistered before the asserts, so the probe keeps only what it saw during the sync.
        EventBus.getDefault().unregister(probe);

        for (int st : SOURCES) {
            assertEquals("movies " + st, standIn("movies", st).size(), stored(0, st));
            assertEquals("series " + st, standIn("series", st).size(), stored(1, st));
            // After the sync, every source has a 32-character data_<source>_1 value in the
            // preferences.
            assertEquals(32, prefs().getString("data_" + st + "_1", "").length());
        }
        // The main screen may open once source 100 is in, before the other sources.
        assertEquals(standIn("movies", 100).size() + standIn("series", 100).size(), probe.source100);
        // source200 at 0 shows the event was posted after source 100 was stored but before source
        // 200.
        assertEquals(0, probe.source200);
        // Foreground, and started again in an hour.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The restart alarm uses elapsed-realtime wakeup and fires within 1 s of an hour from now.
        assertEquals(SystemClock.elapsedRealtime() + 3600_000L, alarm.getTriggerAtMs(), 1000);
    }

    @Test
    public void secondSyncWithUnchangedListsLeavesTheStoreAsItWas() {
        assertTrue(DataManager.refreshCategories());
        // Run on the test thread, the task finishes before the store is read; the categories have
        // to be refreshed first.
        new StartupTask(1).run();
        Map<Long, String> first = new HashMap<>();
        // Keys are row ids and values contentId plus titleEn, so equal maps after the second run
        // show that no row was added, replaced or given a new id.
        for (Movie m : repo.movieBox.getAll()) first.put(m.getId(), m.getContentId() + m.getTitleEn());
        assertFalse(first.isEmpty());

        new StartupTask(1).run();
        Map<Long, String> second = new HashMap<>();
        for (Movie m : repo.movieBox.getAll()) second.put(m.getId(), m.getContentId() + m.getTitleEn());
        assertEquals(first, second);
    }

    @Test
    public void networkChangeStoresTheIpAnswer() throws Exception {
        long before = pool().getCompletedTaskCount();
        // The receiver hands the ip fetch to the pool, which is awaited as one task.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitPool(before, 1);
        JSONObject ip = JSON.parseObject(prefs().getString("ip", null));
        assertEquals(server.data().getJSONObject("ip").getString("countryCode"), ip.getString("countryCode"));
        assertEquals(server.data().getJSONObject("ip").getString("query"), ip.getString("query"));

        // Without a network the stored answer is reset.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the stored answer is reset at once, with no pool wait, and a
        // sticky InfoRefreshedEvent is posted; removing it keeps it off the shared bus for later
        // tests.
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("{}", prefs().getString("ip", null));
        assertNotNull(EventBus.getDefault().removeStickyEvent(InfoRefreshedEvent.class));
    }

    @Test
    public void parserFillsMoviesAsTheListsSay() {
        DataManager dataManager = DataManager.Holder.INSTANCE;
        // Stores source 500's movies (type 0) and source 100's series (type 1) directly, without
        // the sync task.
        dataManager.cacheContentList(500, 0);
        dataManager.cacheContentList(100, 1);
        Map<String, Movie> byId = new HashMap<>();
        for (Movie m : repo.movieBox.getAll()) byId.put(m.getContentId(), m);
        List<JSONObject> items = new ArrayList<>(standIn("movies", 500));
        items.addAll(standIn("series", 100));
        assertEquals(items.size(), byId.size());
        String base = server.baseUrl();
        boolean dateYear = false, zeroYear = false, noImageCode = false;
        for (JSONObject item : items) {
            String id = item.getString("contentId");
            Movie m = byId.get(id);
            String year = item.getString("releaseYear");
            // releaseYear "0" or a date: the year comes from the date's first four characters.
            dateYear |= year.contains("-");
            zeroYear |= year.equals("0");
            // The year always comes from releaseDate, whatever releaseYear holds: a releaseDate
            // starting "1234" gives 1234.
            assertEquals(id, Integer.parseInt(item.getString("releaseDate").substring(0, 4)), m.getReleaseYear());
            String landscape = item.getString("imageLandscape");
            noImageCode |= landscape.isEmpty();
            // With an empty imageLandscape both URLs fall back to the content id, so contentId m1
            // gives base + "img/l/m1.png" and base + "img/p/m1.png".
            assertEquals(base + "img/l/" + (landscape.isEmpty() ? id : landscape) + ".png", m.getImageLargeScreen());
            assertEquals(base + "img/p/" + (landscape.isEmpty() ? id : item.getString("imagePortrait")) + ".png",
                    m.getImagePortraitSmall());
            assertEquals(item.getString("q"), m.getQuality());
            if (item.getIntValue("sourceType") == 500) {
                assertEquals(0, m.getType());
                // Source 500 movies get score S / 10 (S 75 gives 7.5), their lut, urls containing
                // the id and vtts as JSON object text; series get score 0 and no urls.
                assertEquals(item.getDoubleValue("S") / 10, m.getScoreDouble(), 1e-9);
                assertEquals(item.getLongValue("lut"), m.getLut());
                assertTrue(m.getUrls().contains(id) && m.getVtts().startsWith("{"));
            } else {
                assertEquals(1, m.getType());
                assertEquals(0.0, m.getScoreDouble(), 0);
                assertNull(m.getUrls());
            }
        }
        // Makes sure the server data holds every special case, so the checks above actually ran on
        // each.
        assertTrue(dateYear && zeroYear && noImageCode);
    }

    @Test
    public void failedGenreFetchKeepsTheStoredCategories() {
        assertTrue(DataManager.refreshCategories());
        long categories = repo.vodCategoryBox.count();
        // With the server gone the refresh returns false and the box keeps its rows, so a failed
        // fetch never empties the categories.
        server.stop();
        assertFalse(DataManager.refreshCategories());
        assertEquals(categories, repo.vodCategoryBox.count());
    }

    @Test
    public void source500KeepsTheImageUrlsOfItsList() {
        DataManager.Holder.INSTANCE.cacheContentList(500, 1);
        String answer = Gojson.getSeries500(null);
        // The last 32 characters of the answer are cut before it is parsed as JSON.
        JSONArray series = JSON.parseObject(answer.substring(0, answer.length() - 32)).getJSONArray("series");
        assertEquals(series.size(), repo.movieBox.count());
        for (int i = 0; i < series.size(); i++) {
            JSONObject item = series.getJSONObject(i);
            Movie m = repo.movieBox.query().equal(MovieEntityInfo.contentIdProperty, item.getString("contentId"),
                    QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            // For source 500 the stored image URLs are the list's imgLarge and imgPortrait as
            // given, not built from the base URL.
            assertEquals(item.getString("imgLarge"), m.getImageLargeScreen());
            assertEquals(item.getString("imgPortrait"), m.getImagePortraitSmall());
        }
    }

    @Test
    public void listRefusedWithCode253LeavesTheStoreUntouched() {
        // Without a token the list request is refused; nothing is stored and no data_100_0 value
        // is written.
        prefs().edit().remove("token").commit();
        DataManager.Holder.INSTANCE.cacheContentList(100, 0);
        assertEquals(0, repo.movieBox.count());
        assertNull(prefs().getString("data_100_0", null));
        // The sync itself does not start without a token.
        assertTrue(DataManager.refreshCategories());
        new StartupTask(1).run();
        assertEquals(0, repo.movieBox.count());
    }

    @Test
    public void reportEventSendsItsReportWithTheToken() throws Exception {
        // No splash ran, so the base URL is set here; the report is sent in the background, which
        // is why the loop polls for up to 5 s.
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
        DataManager.reportEvent("s100-01", 1, 100, "Title", -110, "no episodes", "detail");
        for (int i = 0; i < 500 && server.received("reportEvent").isEmpty(); i++) Thread.sleep(10);
        JSONObject sent = server.received("reportEvent").get(0);
        assertEquals("store-test-token", sent.getString("token"));
        assertEquals("s100-01", sent.getJSONObject("data").getString("contentId"));
        assertEquals(-110, sent.getJSONObject("data").getIntValue("code"));
    }

    @Test
    public void repositoryKeepsOneRowPerContentId() {
        // setFavorite twice leaves one row, while a direct put of a second row with the same
        // contentId is refused by the box with UniqueViolationException.
        repo.setFavorite("m100-01", true);
        repo.setFavorite("m100-01", true);
        assertEquals(1, repo.favoriteBox.count());
        assertTrue(repo.isFavorite("m100-01"));
        Favorite duplicate = new Favorite();
        duplicate.setContentId("m100-01");
        try {
            repo.favoriteBox.put(duplicate);
            fail("contentId is unique");
        } catch (UniqueViolationException expected) {
        }
        repo.setFavorite("m100-01", false);
        assertFalse(repo.isFavorite("m100-01"));

        Movie movie = new Movie();
        movie.setContentId("m100-01");
        movie.setGenre("Drama,Horror");
        movie.setMovieSourceType(100);
        // Two saves for one content id update a single row, and the later position, 2000, is the
        // one kept.
        repo.saveMovieHistory(movie, 1000, 5000);
        repo.saveMovieHistory(movie, 2000, 5000);
        assertEquals(1, repo.historyBox.count());
        assertEquals(2000, repo.historyBox.getAll().get(0).getPosition());

        assertTrue(DataManager.refreshCategories());
        // After the categories load, getCategory takes the first genre of the comma list, Drama;
        // hasCategory is true for 700 and false for 800.
        assertEquals("Drama", repo.getCategory(movie).getName());
        assertTrue(repo.hasCategory(700));
        assertFalse(repo.hasCategory(800));
    }
}
