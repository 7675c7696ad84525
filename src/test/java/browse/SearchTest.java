/*
 * Drives the search screen under Robolectric against the catalogue from Fx.setUp and a
 * StandInServer whose URL becomes the app's base URL. Tests type on the on-screen key grid or send
 * hardware keys. They then wait for SearchExecutor's current future to finish before reading the
 * result and source adapters. Other cases cover cancelling a running search, the source row, TV
 * layout and D-pad focus, and opening a result. Voice search is started from both the browse
 * screen and the search screen, through a permission request and the shadow speech recognizer.
 */
package browse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.page.VodActivity;
import com.elmeren.traveler.page.VodSearchActivity;
import com.google.heatvodultra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import standin.StandInServer;
import util.SearchExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen and voice search (issue 8) behind the licence check on the stored catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchTest {
    private StandInServer server;
    private VodSearchActivity search;

    @Before
    public void setUp() throws Exception {
        Fx.setUp();
        // A new server each test, stopped in tearDown. Pointing the base URL at it lets the voice
        // test read the saveVoiceCommand request it received.
        server = StandInServer.start();
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Guarded because start() may throw before the field is assigned.
        if (server != null) server.stop();
    }

    private VodSearchActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the source row has items, since the tests click and read it.
        search = Robolectric.buildActivity(VodSearchActivity.class, intent).setup().get();
        Fx.await(() -> search.mCategoryAdapter.size() > 0);
        return search;
    }

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Sorted so the check does not depend on arrival order. String natural order puts "The
        // Movie 10" before "The Movie 5".
        for (int i = 0; i < search.mResultAdapter.size(); i++) titles.add(((Movie) search.mResultAdapter.get(i)).getTitleEn());
        titles.sort(null);
        return titles;
    }

    private void type(String keys) {
        // Clicks the grid cell for each character in turn, as a user would.
        for (char c : keys.toCharArray()) Fx.child(search.mRvKey, c).performClick();
    }

    /** Waits for the running search's answer. */
    private void settle() {
        // Done when no search was ever submitted or the latest one finished. Fx.idle follows so
        // main-thread work queued after the search can run before the adapters are read.
        Fx.await(() -> SearchExecutor.INSTANCE.getFuture() == null || SearchExecutor.INSTANCE.getFuture().isDone());
        Fx.idle();
    }

    @Test
    public void typingOnTheKeysAndHardwareKeysEditsTheKeywordUpToThirty() {
        open(new Intent());
        // With an empty keyword, the count line shows the screen title instead.
        assertEquals("Movies - Search", text(R.id.tv_activity_vod_search_result_count));
        type("TH");
        search.findViewById(R.id.tv_activity_vod_search_0).performClick();
        search.findViewById(R.id.tv_activity_vod_search_dot).performClick();
        search.findViewById(R.id.tv_activity_vod_search_space).performClick();
        Fx.press(search.mRvKey, KeyEvent.KEYCODE_A);
        Fx.press(search.mRvKey, KeyEvent.KEYCODE_7);
        // Grid keys, the 0, dot and space buttons, and hardware keys all append to one keyword: T,
        // H, 0, ., space, A, 7 make seven characters.
        assertEquals("TH0. A7", text(R.id.tv_activity_vod_search_input));
        assertEquals("7/30", text(R.id.tv_activity_vod_search_count));
        // The delete button and KEYCODE_DEL each remove one character from the end, so "TH0. A7"
        // becomes "TH0. ".
        search.findViewById(R.id.iv_activity_vod_search_delete).performClick();
        Fx.press(search.mRvKey, KeyEvent.KEYCODE_DEL);
        assertEquals("TH0. ", text(R.id.tv_activity_vod_search_input));
        // The keyword held five characters, so only 25 of the 40 presses are taken before the 30
        // limit.
        for (int i = 0; i < 40; i++) Fx.child(search.mRvKey, 'Z').performClick();
        assertEquals("30/30", text(R.id.tv_activity_vod_search_count));
        search.findViewById(R.id.iv_activity_vod_search_clear).performClick();
        assertEquals("0/30", text(R.id.tv_activity_vod_search_count));
    }

    @Test
    public void resultsAreTheTitlesHoldingTheKeywordOfTheStatusAndEmptyFindsNothing() {
        open(new Intent());
        type("THE");
        settle();
        // The match is on a substring of the English title in any case, so "Brother 1" counts
        // because "the" sits inside it.
        assertEquals(List.of("Brother 1", "The Comedy 0", "The Movie 0", "The Movie 10", "The Movie 15", "The Movie 20",
                "The Movie 25", "The Movie 30", "The Movie 35", "The Movie 40", "The Movie 5"), titles());
        // Clearing leaves an empty keyword, which finds nothing rather than everything.
        search.findViewById(R.id.iv_activity_vod_search_clear).performClick();
        settle();
        assertEquals(0, search.mResultAdapter.size());
    }

    @Test
    public void aNewKeystrokeCancelsTheSearchStillRunning() throws Exception {
        open(new Intent());
        CountDownLatch busy = new CountDownLatch(1);
        // Keeps the executor busy on a task blocked by the latch, so the search for "T" cannot
        // finish before "H" is typed.
        SearchExecutor.INSTANCE.getExecutor().submit(() -> { busy.await(); return null; });
        type("T");
        Future<?> first = SearchExecutor.INSTANCE.getFuture();
        type("H");
        // A new keystroke cancels the previous future instead of letting both searches run.
        assertTrue(first.isCancelled());
        // Releases the blocker. The search for "TH" then runs and finds the same eleven titles as
        // the "THE" case.
        busy.countDown();
        settle();
        assertEquals(11, search.mResultAdapter.size());
    }

    @Test
    public void theSourceRowStartsWithAllAndPickingOneSearchesAgain() {
        // A "data" extra opens the screen with that keyword and searches at once.
        open(new Intent().putExtra("data", "the"));
        settle();
        assertEquals(11, search.mResultAdapter.size());
        List<String> sources = new ArrayList<>();
        for (int i = 0; i < search.mCategoryAdapter.size(); i++) sources.add(((com.elmeren.traveler.entity.VodCategory) search.mCategoryAdapter.get(i)).getSourceName());
        assertEquals(List.of("All", "Stream Two", "HeatVOD"), sources);
        // Picking the second source narrows the results to its one title; picking All then
        // restores the eleven.
        search.mRvCategory.getChildAt(1).performClick();
        settle();
        assertEquals(List.of("The Comedy 0"), titles());
        search.mRvCategory.getChildAt(0).performClick();
        settle();
        assertEquals(11, search.mResultAdapter.size());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void onATvTwoWholeRowsOfCardsWithTheirTitlesShow() {
        // Out of touch mode, as when driven by a remote, so focus and D-pad handling behave as on
        // a TV.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        open(new Intent().putExtra("data", "the"));
        settle();
        Fx.twoWholeCardRows(search.mRvResult);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void onATvDeleteAndClearShowTheirWordsAndActOnOk() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Built without the open helper because no search results are needed.
        // windowFocusChanged(true) gives the window focus so the key events below reach the
        // focused view.
        search = Robolectric.buildActivity(VodSearchActivity.class).setup().windowFocusChanged(true).get();
        type("THE");
        View delete = search.findViewById(R.id.iv_activity_vod_search_delete);
        View clear = search.findViewById(R.id.iv_activity_vod_search_clear);
        View row = (View) delete.getParent().getParent();
        Fx.showsItsWord(delete, row);
        Fx.showsItsWord(clear, row);
        assertEquals("Delete", delete.getContentDescription());
        assertEquals("Clear", clear.getContentDescription());
        delete.requestFocus();
        // DPAD_CENTER on the focused delete button acts as a click and drops the E of "THE"; the
        // same on clear empties the keyword.
        Fx.key(search, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("TH", text(R.id.tv_activity_vod_search_input));
        clear.requestFocus();
        Fx.key(search, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0/30", text(R.id.tv_activity_vod_search_count));
    }

    @Test
    public void cardsReboundForANewKeywordShowOnlyTheirOwnScores() {
        open(new Intent().putExtra("data", "the movie 5"));
        settle();
        // The full keyword matches one movie. Deleting its last character widens the keyword to
        // "the movie ", so the recycled cards are rebound, and each must show its new movie's
        // score.
        assertEquals(1, search.mResultAdapter.size()); // scored 7.0
        search.findViewById(R.id.iv_activity_vod_search_delete).performClick();
        settle();
        Fx.cardScoresFollowTheirMovies(search.mRvResult, i -> (Movie) search.mResultAdapter.get(i));
    }

    @Test
    public void openingAResultStartsTheDetail() {
        open(new Intent().putExtra("data", "comedy"));
        settle();
        // A second idle so the result cards are laid out before the first child is clicked.
        Fx.idle();
        search.mRvResult.getChildAt(0).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        // The movie clicked travels to the detail screen under "load_datas".
        assertEquals("com.elmeren.traveler.page.DetailActivity", intent.getComponent().getClassName());
        assertEquals("The Comedy 0", ((Movie) intent.getParcelableExtra("load_datas")).getTitleEn());
    }

    @Test
    public void voiceSearchListensReportsThePhraseAndOpensTheSearchWithIt() {
        // Clears recognizers left over from earlier tests, so getLatestSpeechRecognizer returns
        // the one this test creates.
        ShadowSpeechRecognizer.reset();
        VodActivity browse = Robolectric.buildActivity(VodActivity.class).setup().get();
        // The search key is consumed and requests the microphone with code 304. Answering that
        // request as granted creates the recognizer and starts listening with an intent.
        assertTrue(browse.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        assertEquals(304, shadowOf(browse).getLastRequestedPermission().requestCode);
        browse.onRequestPermissionsResult(304, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowSpeechRecognizer device = shadowOf(recognizer);
        assertTrue(device.getLastRecognizerIntent() != null);
        // The ready-for-speech callback is what shows the listening dialog.
        device.triggerOnReadyForSpeech(new Bundle());
        Fx.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("the movie")));
        device.triggerOnResults(results);
        Fx.idle();
        // The dialog shows the phrase followed by space, tab and space, and that same text is what
        // the server receives.
        assertEquals("the movie \t ", ((TextView) dialog.findViewById(R.id.tv_dialog_speech)).getText().toString());
        // The save is sent asynchronously, so the test waits until exactly one request has
        // arrived.
        Fx.await(() -> server.received("saveVoiceCommand").size() == 1);
        assertEquals("the movie \t ", server.received("saveVoiceCommand").get(0).getJSONObject("data").getString("voiceCommand"));
        // After 1.5 seconds of main-looper time, the browse screen opens search with the bare
        // phrase as its "data".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent opened = shadowOf(browse).getNextStartedActivity();
        assertEquals(VodSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("the movie", opened.getStringExtra("data"));
        // on the search screen the phrase replaces the keyword there
        open(new Intent().putExtra("data", "xyz"));
        search.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        search.onRequestPermissionsResult(304, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        device = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        device.triggerOnReadyForSpeech(new Bundle());
        Fx.idle();
        dialog = ShadowDialog.getLatestDialog();
        // The same bundle is reused; putting the key again replaces the earlier phrase.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("comedy")));
        device.triggerOnResults(results);
        // On the search screen no new activity starts: the phrase replaces "xyz" as the keyword
        // and a search runs in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        settle();
        assertEquals("comedy", text(R.id.tv_activity_vod_search_input));
        assertEquals(List.of("The Comedy 0"), titles());
        // the phrase handed on, the dialog is closed and keys reach the screen again
        assertFalse(dialog.isShowing());
        // a recognizer error shows the hint and closes the dialog
        device.triggerOnReadyForSpeech(new Bundle());
        // The same dialog shows again on a new ready signal.
        assertTrue(dialog.isShowing());
        // ERROR_NO_MATCH puts the hint text back in the dialog and closes it.
        device.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        Fx.idle();
        assertEquals(search.getString(R.string.speech_dialog_hint), ((TextView) dialog.findViewById(R.id.tv_dialog_speech)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dpadRoutesBetweenKeysBottomRowFilterRowAndResults() {
        open(new Intent().putExtra("data", "the"));
        settle();
        // The buttons under the grid's last row, one per column, so down from 5 through 9 lands on
        // delete, 0, dot, space and clear.
        View[] below = {search.mIvDelete, search.mTvChar0, search.mTvCharDot, search.mTvCharSpace, search.mIvClear};
        char[] lastRow = {'5', '6', '7', '8', '9'};
        for (int column = 0; column < 5; column++) {
            Fx.child(search.mRvKey, lastRow[column]).requestFocus();
            assertTrue(Fx.press(search.mRvKey, KeyEvent.KEYCODE_DPAD_DOWN));
            assertTrue(below[column].hasFocus());
        }
        // Up from delete returns to the first column of the last key row.
        assertTrue(Fx.press(search.mIvDelete, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals('5', search.mRvKey.getFocusedChild().getTag());
        Fx.child(search.mRvKey, 'C').requestFocus();
        // Up from C goes to the back button, and down from back returns focus to the key grid.
        assertTrue(Fx.press(search.mRvKey, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(search.mTvBack.hasFocus());
        assertTrue(Fx.press(search.mTvBack, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(search.mRvKey.hasFocus());
        // left in the first column stays; so does right from the last while there are no results
        Fx.child(search.mRvKey, 'A').requestFocus();
        // The press is consumed even though focus stays on A.
        assertTrue(Fx.press(search.mRvKey, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(Fx.child(search.mRvKey, 'A').hasFocus());
        // up from the results' first row goes to the source row, left from their first column to the keys
        search.mRvResult.requestFocus();
        // From the results, up goes to the source row and left goes back to the keys.
        assertTrue(Fx.press(search.mRvResult, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(search.mRvCategory.hasFocus());
        search.mRvResult.requestFocus();
        assertTrue(Fx.press(search.mRvResult, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(search.mRvKey.hasFocus());
        // the source row holds up, and down while there are no results
        search.mRvCategory.requestFocus();
        assertTrue(Fx.press(search.mRvCategory, KeyEvent.KEYCODE_DPAD_UP));
        // With the results emptied, down from the source row and right from E both stay put, since
        // there is nothing to move to.
        search.mResultAdapter.clear();
        assertTrue(Fx.press(search.mRvCategory, KeyEvent.KEYCODE_DPAD_DOWN));
        Fx.child(search.mRvKey, 'E').requestFocus();
        assertTrue(Fx.press(search.mRvKey, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Fx.child(search.mRvKey, 'E').hasFocus());
    }
}
