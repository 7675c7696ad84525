/*
 * Tests the browse screen under Robolectric against the catalogue that Fx.setUp writes to the
 * store: the category tree, paging, filters, D-pad routes, started intents and the hidden config
 * panel. setUp reseeds the store and builds a fresh activity for every test, so each test starts
 * from the same rows. Loads post back to the main looper, so checks on loaded lists come after
 * Fx.await or Fx.idle. The default qualifiers give a 1280 × 720 px mdpi landscape screen; the two
 * TV tests use 960 × 540.
 */
package browse;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;
import com.elmeren.traveler.page.VodActivity;
import com.google.heatvodultra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.tree.TreeNode;
import model.VodGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browse screen (issue 7) opened behind the licence check on the stored catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BrowseTest {
    private VodActivity activity;

    @Before
    public void setUp() {
        // Seeding comes first so the activity starts on the stored token and rows.
        Fx.setUp();
        // a TV has no touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // windowFocusChanged(true) lets views see a focused window, as on a device. The 5 awaited
        // next are source 200's whole catalogue, listed first because its sortId is 1.
        activity = Robolectric.buildActivity(VodActivity.class).setup().windowFocusChanged(true).get();
        // the first source's "Newest" row is selected and focused once the tree is in
        Fx.await(() -> activity.mVodAdapter.getData().size() == 5);
    }

    /**
     * Flattens the category list to strings, a group as # plus its source name, so the tree's
     * shape compares as one list; a collapsed group's rows are absent from the data.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Object node : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) activity.mRvCategory.getAdapter()).getData()) {
            rows.add(node instanceof VodGroup ? "#" + ((VodGroup) node).getSourceName() : ((VodCategory) node).getName());
        }
        return rows;
    }

    /**
     * Joins the tips and total labels with nothing between them, so any space in the expected text
     * comes from the labels.
     */
    private String header() {
        return ((TextView) activity.findViewById(R.id.tv_activity_vod_category_tips)).getText() + ""
                + ((TextView) activity.findViewById(R.id.tv_activity_vod_category_total)).getText();
    }

    /** Focuses the category row at the position, as the D-pad does, and waits for its list. */
    private void focusRow(int position, int expected) {
        // Selecting first scrolls the list to the row and idle lays it out, so its view holder
        // exists to take the focus.
        activity.mRvCategory.setSelectedPosition(position);
        Fx.idle();
        activity.mRvCategory.findViewHolderForAdapterPosition(position).itemView.requestFocus();
        // expected is the first page's size: 20 for a larger category, otherwise its whole count,
        // as with row 1's 5.
        Fx.await(() -> activity.mVodAdapter.getData().size() == expected);
    }

    private void clickChip(androidx.leanback.widget.HorizontalGridView row, int position) {
        row.setSelectedPosition(position);
        Fx.idle();
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Release years in grid order; the seed makes year = 1975 + i for source 100, so a year names
     * its movie.
     */
    private List<Integer> years() {
        List<Integer> years = new ArrayList<>();
        for (Movie m : activity.mVodAdapter.getData()) years.add(m.getReleaseYear());
        return years;
    }

    @Test
    public void treeGroupsSourcesByOrderWithNewestFirstAndCollapses() {
        // Source 200 (sortId 1) leads source 100 (2 and 3); the Crime category is absent, being
        // type 1 while status is 0.
        assertEquals(List.of("#Stream Two", "Newest", "comedy", "#HeatVOD", "Newest", "Action", "Drama"), rows());
        // Position 3 is source 100's group row; the first click hides its three rows, and the
        // second restores all seven.
        View group = activity.mRvCategory.findViewHolderForAdapterPosition(3).itemView;
        group.performClick();
        Fx.idle();
        assertEquals(List.of("#Stream Two", "Newest", "comedy", "#HeatVOD"), rows());
        activity.mRvCategory.findViewHolderForAdapterPosition(3).itemView.performClick();
        Fx.idle();
        assertEquals(7, rows().size());
    }

    @Test
    public void categoryListsTwentyAPageAndTheHeaderCountsAll() {
        assertEquals("Stream Two Newest (Total 5)", header());
        // Row 4 is source 100's Newest, with 45 movies, so its first page holds 20.
        focusRow(4, 20);
        // Card 0 is i = 44, year 2019, which has both the highest lut and the latest year of the
        // 45.
        Fx.await(() -> header().equals("HeatVOD Newest (Total 45)"));
        // newest first
        assertEquals(2019, (int) years().get(0));
        // down within the last 20 items loads the next page, appended
        Fx.press(activity.mRvVod.getChildAt(0), KeyEvent.KEYCODE_DPAD_DOWN);
        // The second page appends 20 more, so index 20 is i = 24, year 1975 + 24 = 1999.
        Fx.await(() -> activity.mVodAdapter.getData().size() == 40);
        assertEquals(1999, (int) years().get(20));
        // Action matches 30 of the 45: i % 3 == 0 (Action, Drama) and i % 3 == 1 (action), 15
        // each.
        focusRow(5, 20);
        // "Action" matches the genre in any case, as its total does
        Fx.await(() -> header().equals("HeatVOD Action (Total 30)"));
    }

    @Test
    public void filtersNarrowAndOrderTheListAndTheTotal() {
        focusRow(4, 20);
        assertEquals(View.VISIBLE, activity.mFilterLi.getVisibility());
        clickChip(activity.mFilterYearRv, 10); // 2010–2016
        // Years 2010 to 2016 are i = 35 to 41, so 7 movies, all on one page, and the total agrees.
        Fx.await(() -> activity.mVodAdapter.getData().size() == 7 && header().endsWith("(Total 7)"));
        for (int year : years()) assertTrue(year >= 2010 && year <= 2016);
        assertEquals(2016, (int) years().get(0)); // latest update first
        clickChip(activity.mFilterSortRv, 0); // Movie Rating: 2010 has the best score (9.0)
        // Ratings by year: 2010 9.0, 2016 7.4, 2015 6.0, 2014 4.6, 2013 3.2, 2012 1.8, 2011 0.4.
        Fx.await(() -> years().get(0) == 2010);
        clickChip(activity.mFilterKindRv, 0); // Action, any case
        // Of i = 35 to 41, only 36, 37, 39 and 40 have i % 3 of 0 or 1, so 4 remain; 2010 is Drama
        // only.
        Fx.await(() -> activity.mVodAdapter.getData().size() == 4 && header().endsWith("(Total 4)"));
        assertEquals(List.of(2015, 2014, 2012, 2011), years()); // scores 6.0, 4.6, 1.8, 0.4
        // the chosen chip again does nothing
        activity.mVodAdapter.setList(new ArrayList<>());
        // The grid was just emptied, so a reload would refill it; if it is still empty afterwards,
        // the repeated chip started no reload.
        clickChip(activity.mFilterSortRv, 0);
        Fx.idle();
        assertEquals(0, activity.mVodAdapter.getData().size());
        // another source's "Newest" starts without filters, so its list pages again
        focusRow(1, 5);
        // Back at source 100's Newest after source 200's, the filters are gone, so the first page
        // is 20 again and the total is 45.
        focusRow(4, 20);
        Fx.await(() -> header().endsWith("(Total 45)"));
        assertEquals("", String.join("", activity.filterArgs));
    }

    @Test
    public void aCategoryChosenAfterDownHidTheFiltersDropsThem() {
        focusRow(4, 20);
        clickChip(activity.mFilterYearRv, 10); // 2010–2016
        Fx.await(() -> activity.mVodAdapter.getData().size() == 7);
        // Down from the top card row hides the filter bar while the year filter is still set.
        Fx.press(activity.mRvVod.getChildAt(0), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, activity.mFilterLi.getVisibility());
        // Action filtered to 2010–2016 would be 4 movies, so a first page of 20 shows the year
        // filter was dropped.
        focusRow(5, 20);
        assertEquals("", String.join("", activity.filterArgs));
        // up from the grid's top row no longer brings the filter bar back
        assertTrue(Fx.press(activity.mRvVod.getChildAt(0), KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(View.GONE, activity.mFilterLi.getVisibility());
    }

    @Test
    public void cardsReboundForAnotherCategoryShowOnlyTheirOwnScores() {
        // the cards showed Stream Two's 5.0 before; its newest comedy has no score
        Fx.movie(0, 200, "Laugh 9", "comedy", 2030, 0, 9);
        // Row 2 is comedy: source 200's five plus Laugh 9 make 6; cards reused from the earlier
        // list must hide the score for Laugh 9's 0.
        focusRow(2, 6);
        Fx.cardScoresFollowTheirMovies(activity.mRvVod, activity.mVodAdapter::getItem);
    }

    @Test
    public void aLoadCancelledWithTheScreenIsNoError() {
        // Counted first, so only a toast raised during the cancel would change the total.
        int toasts = ShadowToast.shownToastCount();
        // A minute-long suspended delay, still running when the store is cleared below.
        activity.getViewModel().launch(done -> kotlinx.coroutines.DelayKt.delay(60_000L, done));
        // what the activity's end does to its view model
        activity.getViewModelStore().clear();
        Fx.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void dpadRoutesBetweenButtonsFiltersListAndGrid() {
        focusRow(4, 20);
        // press returns whether a view consumed the key; right from Search enters the year filter
        // row.
        assertTrue(Fx.press(activity.mTvSearch, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(activity.mFilterYearRv.hasFocus());
        assertTrue(Fx.press(activity.mFilterYearRv.getFocusedChild(), KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.mTvSearch.hasFocus());
        // Favourites and History are neighbours: right from the first and left from the second
        // move the focus between them.
        Fx.press(activity.mTvFavorite, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.mTvHistory.hasFocus());
        Fx.press(activity.mTvHistory, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.mTvFavorite.hasFocus());
        // up from the grid's top row goes to the sort row
        assertTrue(Fx.press(activity.mRvVod.getChildAt(2), KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(activity.mFilterSortRv.hasFocus());
        // right in the grid's last column stays
        assertTrue(Fx.press(activity.mRvVod.getChildAt(4), KeyEvent.KEYCODE_DPAD_RIGHT));
        // the top buttons open search, history and favourites
        activity.mTvSearch.performClick();
        assertEquals("com.elmeren.traveler.page.VodSearchActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.mTvHistory.performClick();
        // Each time, the default passed to getBooleanExtra is the opposite of the expected value,
        // so a missing extra fails.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("load_datas", true));
        activity.mTvFavorite.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("load_datas", false));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void onATvUpFromTheFirstCategoryRowFocusesSearch() {
        // The first up leaves the selection on row 0; the second leaves the list for Search.
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, activity.mRvCategory.getSelectedPosition());
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.mTvSearch.isFocused());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void onATvCardsFitTwoRowsAndRightAfterACategorySwitchGoesToTheNextCard() {
        // into the grid and back, then down the list from "Newest" to "Action"
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // From source 200's Newest (row 1), four downs pass comedy, source 100's group and its
        // Newest to reach Action at row 5.
        for (int i = 0; i < 4; i++) Fx.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Fx.await(() -> header().equals("HeatVOD Action (Total 30)") && activity.mVodAdapter.getData().size() == 20);
        // Each right moves one card: the first from the list into card 0, the next to card 1.
        for (int card = 0; card < 2; card++) {
            Fx.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(activity.mRvVod.hasFocus());
            assertEquals(card, activity.mRvVod.getSelectedPosition());
        }
        Fx.twoWholeCardRows(activity.mRvVod);
    }

    @Test
    public void rightFromTheListIsHeldWhileTheGridIsEmpty() {
        // With no cards, dispatchKeyEvent must still report right as consumed, so the key is not
        // passed on to move the focus.
        activity.mVodAdapter.setList(new ArrayList<>());
        assertTrue(activity.mRvCategory.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }

    @Test
    public void openingAMovieStartsTheDetailWithItsCategory() {
        focusRow(4, 20);
        // Card 0 is i = 44: not a multiple of 5, so it is titled Film 44, and 44 % 3 == 2, so its
        // genre is Drama, the category the intent carries.
        activity.mRvVod.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elmeren.traveler.page.DetailActivity", intent.getComponent().getClassName());
        Movie movie = intent.getParcelableExtra("load_datas");
        assertEquals("Film 44", movie.getTitleEn());
        assertEquals("Drama", ((VodCategory) intent.getParcelableExtra("load_datas_1")).getName());
    }

    @Test
    public void tenEightsInThreeSecondsOpenTheConfigPanelAndBackHidesIt() {
        Context app = activity.getApplicationContext();
        // A value under data_movie_100 gives the panel a line to list for source 100.
        app.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit().putString("data_movie_100", "0123abcd").commit();
        KeyEvent eight = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8);
        // Nine presses, one short of ten, must leave the panel unopened.
        for (int i = 0; i < 9; i++) activity.onKeyUp(KeyEvent.KEYCODE_8, eight);
        Fx.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("mTestFragment"));
        activity.onKeyUp(KeyEvent.KEYCODE_8, eight);
        Fx.idle();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("mTestFragment");
        assertTrue(panel.isVisible());
        assertTrue(((TextView) panel.requireView().findViewById(R.id.tv_md5)).getText().toString().contains("movie_100:\t0123abcd"));
        // 0.5M … 4.5M, then 5M: the bandwidth is stored in bits per second
        androidx.leanback.widget.VerticalGridView grid = panel.requireView().findViewById(R.id.vgv_fragment_test);
        // Child 9 is the tenth option, the 5M one, so the stored long is 5,000,000.
        grid.getChildAt(9).performClick();
        assertEquals(5_000_000L, app.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).getLong("speed", 0));
        // Back hides the panel and leaves the activity open.
        activity.onBackPressed();
        Fx.idle();
        assertFalse(panel.isVisible());
        assertFalse(activity.isFinishing());
    }
}
