/*
 * These tests drive MainActivity under Robolectric. Before each test a StandInServer is started,
 * AppConfig.instance is cleared, SplashFlowTest.freshEventBus is called and a token is written to
 * "traveler_cfg_data". Tests that need posters call fillStore first, so the activity finds 104
 * movies and a Drama category when open builds it and idles the looper. The checks cover the four
 * promo slots' Glide requests, focus zoom, the startup requests cached in prefs with their sticky
 * event, the intent and status each tile sets, layout on a TV-sized screen, and the double-back
 * exit.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import app.event.ContactUsEvent;
import app.repository.ContentRepository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.Request;
import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.FavHistoryActivity;
import com.elmeren.traveler.page.MainActivity;
import com.elmeren.traveler.page.SpeedTestActivity;
import com.elmeren.traveler.page.VodActivity;
import com.elmeren.traveler.page.VodSearchActivity;
import com.google.heatvodultra.R;
import com.wochuang.json.DeviceIdUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen behind the licence check: a stored token and a filled store. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The slots are listed in the order of getMovies(), and slot i is expected to show movie i.
     */
    private static final int[] SLOTS = {R.id.iv_activity_main_1, R.id.iv_activity_main_2, R.id.iv_activity_main_3, R.id.iv_activity_main_4};
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // AppConfig.instance is static and would otherwise carry over from earlier tests. The
        // back-press test checks that it is non-null after start and null after exit.
        AppConfig.instance = null;
        splash.SplashFlowTest.freshEventBus();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE);
        prefs.edit().putString("token", "stand-in-token").commit();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** More type-0 movies than the largest random offset (99) plus four, and a category for their genre. */
    private void fillStore() {
        ContentRepository repository = ContentRepository.Holder.INSTANCE;
        repository.movieBox.removeAll();
        repository.vodCategoryBox.removeAll();
        // With 104 movies, the largest offset of 99 plus four slots reaches index 102, which is
        // still inside the store.
        for (int i = 0; i < 104; i++) {
            Movie movie = new Movie();
            movie.setContentId("m" + i);
            movie.setTitleEn("Movie " + i);
            movie.setGenre("Action,Drama");
            movie.setMovieSourceType(100);
            // Release years cycle through 1990 to 2019. Every movie has source type 100 and a
            // genre naming Drama, the only stored category.
            movie.setReleaseYear(1990 + i % 30);
            // Each movie gets its own poster URL, so a slot's Glide request can be matched to
            // exactly one movie.
            movie.setImagePortraitSmall(server.baseUrl() + "poster/" + i + ".jpg");
            repository.movieBox.put(movie);
        }
        VodCategory category = new VodCategory();
        category.setName("Drama");
        category.setSourceType(100);
        repository.vodCategoryBox.put(category);
    }

    private static ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void opensWithLabelsPromoSlotsFocusAndZoom() {
        fillStore();
        MainActivity activity = open().get();
        assertEquals("MAC:" + DeviceIdUtil.getMac(), ((TextView) activity.findViewById(R.id.mac_tv)).getText().toString());
        assertEquals("Version:1.0", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());
        assertEquals(4, activity.getMovies().size());
        for (int i = 0; i < 4; i++) {
            // The pending Glide Request is read from the view's Glide tag. The check relies on its
            // toString containing the loaded URL, which ties slot i to movie i.
            Request request = (Request) activity.findViewById(SLOTS[i]).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            assertNotNull(request);
            assertTrue(request.toString(), request.toString().contains(activity.getMovies().get(i).getImagePortraitSmall()));
        }
        View movie = activity.findViewById(R.id.iv_activity_main_movie);
        // The movie tile holds the initial focus. 400 ms of looper time lets its zoom reach 1.1.
        // Moving focus to the series tile brings the movie back to 1 and zooms the series to 1.1.
        assertTrue(movie.isFocused());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1.1f, movie.getScaleX(), 0.001f);
        View series = activity.findViewById(R.id.iv_activity_main_series);
        series.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, movie.getScaleX(), 0.001f);
        assertEquals(1.1f, series.getScaleY(), 0.001f);
    }

    @Test
    public void startupRequestsAreCachedWithTheirEvents() throws Exception {
        // This test alone points AppConfig at the server, so the startup requests reach it and get
        // answered.
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
        open();
        EventBus bus = EventBus.getDefault();
        // The loop polls up to 100 times at 100 ms, about 10 s, until faq and attention are in
        // prefs and a sticky ContactUsEvent exists. The loop itself never fails; the assertions
        // below do.
        for (int i = 0; i < 100 && !(prefs.contains("faq") && prefs.contains("attention")
                && bus.getStickyEvent(ContactUsEvent.class) != null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first getFaqList request must carry the stored token and ask for category "live",
        // and every cached FAQ entry must be of that category.
        JSONObject sent = server.received("getFaqList").get(0);
        assertEquals("stand-in-token", sent.getString("token"));
        assertEquals("live", sent.getJSONObject("data").getString("category"));
        JSONArray faq = JSON.parseArray(prefs.getString("faq", null));
        assertTrue(faq.size() > 0);
        for (Object item : faq) assertEquals("live", ((JSONObject) item).getString("category"));
        // contactUs is cached as the server's contacts array unchanged. attention is cached as the
        // attentionInfo of the first attention entry.
        assertEquals(server.data().getJSONArray("contacts"), JSON.parseArray(prefs.getString("contactUs", null)));
        assertEquals(server.data().getJSONArray("attention").getJSONObject(0).getString("attentionInfo"), prefs.getString("attention", null));
        assertNotNull(bus.getStickyEvent(ContactUsEvent.class));
    }

    private static Intent click(MainActivity activity, int id) {
        // performClick runs the listener synchronously. getNextStartedActivity then takes the
        // intent it started, or returns null if none was started.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreenWithTheExtrasItReads() {
        fillStore();
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        assertEquals(VodActivity.class.getName(), click(activity, R.id.iv_activity_main_movie).getComponent().getClassName());
        // The movie tile sets status 0 and the series tile sets 1, each before opening
        // VodActivity.
        assertEquals(0, AppConfig.Provider.getInstance().getStatus());
        assertEquals(VodActivity.class.getName(), click(activity, R.id.iv_activity_main_series).getComponent().getClassName());
        assertEquals(1, AppConfig.Provider.getInstance().getStatus());
        assertEquals(VodSearchActivity.class.getName(), click(activity, R.id.iv_activity_main_search).getComponent().getClassName());
        assertEquals(SpeedTestActivity.class.getName(), click(activity, R.id.speed_test_fl).getComponent().getClassName());
        Intent favorite = click(activity, R.id.iv_activity_main_favorite);
        assertEquals(FavHistoryActivity.class.getName(), favorite.getComponent().getClassName());
        // Favourites and history share one activity, and the boolean extra picks the mode. Each
        // check uses the opposite default, so a missing extra fails it.
        assertTrue(favorite.getBooleanExtra("load_datas", false));
        Intent history = click(activity, R.id.iv_activity_main_history);
        assertEquals(FavHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertFalse(history.getBooleanExtra("load_datas", true));
        for (int i = 0; i < 4; i++) {
            // Each slot opens DetailActivity with its own movie and the Drama category.
            Intent detail = click(activity, SLOTS[i]);
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            Movie movie = detail.getParcelableExtra("load_datas");
            assertEquals(activity.getMovies().get(i).getContentId(), movie.getContentId());
            VodCategory category = detail.getParcelableExtra("load_datas_1");
            assertEquals("Drama", category.getName());
        }
        // coming back to the home screen resets the status to "All"
        controller.pause().resume();
        // The series click left the status at 1, so reaching 2 shows that resume changed it.
        assertEquals(2, AppConfig.Provider.getInstance().getStatus());
    }

    /** The view is drawn whole (or zoomed): no parent, nor the window, cuts it. */
    private static void assertWhole(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing is visible. The visible rectangle must
        // cover at least the view's unscaled size, so a zoomed tile passes as long as no parent or
        // the window clips it.
        assertTrue(view.getGlobalVisibleRect(shown) && shown.width() >= view.getWidth() && shown.height() >= view.getHeight());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void onATvEveryTileIsInsideTheWindowAndTheEntriesShowTheirNames() {
        // With touch mode off, as with a remote control, the tiles can take focus. Window focus is
        // granted so that focus-driven drawing happens before the measurements.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        fillStore();
        MainActivity activity = open().windowFocusChanged(true).get();
        for (int id : new int[]{R.id.iv_activity_main_movie, R.id.iv_activity_main_series, R.id.iv_activity_main_search,
                R.id.iv_activity_main_favorite, R.id.iv_activity_main_history, R.id.speed_test_fl}) {
            View tile = activity.findViewById(id);
            // Image tiles are paired with the TextView that browse.Fx.word returns; the speed test
            // tile is paired with speed_test_tv.
            TextView name = tile instanceof ImageView ? browse.Fx.word(tile) : activity.findViewById(R.id.speed_test_tv);
            assertWhole(tile);
            assertWhole(name);
            // Each label must fit on one line, and for image tiles it must read the same as the
            // tile's content description.
            assertEquals(1, name.getLineCount());
            if (tile instanceof ImageView) assertEquals(tile.getContentDescription(), name.getText().toString());
        }
        for (int slot : SLOTS) assertWhole(activity.findViewById(slot));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceHintsOtherwise() {
        MainActivity activity = open().get();
        // the first press, even right after start, only shows the hint
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Double click to Exit", ShadowToast.getTextOfLatestToast());
        // The second press comes 2.5 s after the first, outside the two-second window, so it only
        // hints again and AppConfig survives. The third press comes 1.5 s after the second, inside
        // the window, so it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(AppConfig.instance);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // DataManager.clearAllCaches dropped the singletons
        assertNull(AppConfig.instance);
    }
}
