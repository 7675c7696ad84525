/*
 * Drives the movie detail screen on entries taken from the server's data through the base class's
 * stored helper, and checks both what it shows and what it sends. The movie arrives under
 * "load_datas", with an optional category under "load_datas_1". Related movies, season rows and
 * source-500 movie info load after setup, so tests wait with await before reading them. Other
 * cases cover play with resume from History, episode play and the progress event that marks a card
 * watched, favourites, the introduction dialog, and the feedback dialog with its FAQ tab and
 * submission.
 */
package detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.feedback.FeedbackAdapter;
import app.feedback.FeedbackDialogFragment;
import app.feedback.FeedbackItem;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmeren.traveler.entity.Episode;
import com.elmeren.traveler.entity.History;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.PlayActivity;
import com.google.heatvodultra.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest extends DetailTestBase {

    /**
     * Builds the intent the way callers do. When a name is given, the category carries the movie's
     * own type and source type. idle() after setup lets the work posted during the first bind run.
     */
    private DetailActivity open(Movie movie, String categoryName) {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("load_datas", movie);
        if (categoryName != null) intent.putExtra("load_datas_1", category(categoryName, movie.getType(), movie.getMovieSourceType()));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The resource id the SuperTextView's drawable was created from, which tells the favourite
     * icon from the plain one.
     */
    private static int drawableRes(View superTextView) {
        return shadowOf(((com.coorchice.library.SuperTextView) superTextView).getDrawable()).getCreatedFromResId();
    }

    private List<ListRow> rows(DetailActivity activity) {
        List<ListRow> rows = new ArrayList<>();
        // Returns an empty list while rowAdapter is null, so awaits can poll it before any season
        // rows exist.
        for (int i = 0; activity.rowAdapter != null && i < activity.rowAdapter.size(); i++) rows.add((ListRow) activity.rowAdapter.get(i));
        return rows;
    }

    @Test
    public void pageShowsTheMovieWithFocusOnPlay() {
        Movie movie = stored("movies", "m100-02");
        DetailActivity activity = open(movie, "Comedy");
        assertEquals(movie.getTitleEn(), activity.binding.movieName.getText().toString());
        assertEquals("8.5", activity.binding.movieScore.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.movieScore.getVisibility());
        assertEquals(movie.getDescriptionEn(), activity.binding.descriptionText.getText().toString());
        List<String> casts = Arrays.asList(movie.getCasts().split(","));
        // Tags are at most the first seven names of the comma-separated cast.
        assertEquals(casts.subList(0, Math.min(7, casts.size())), activity.tagAdapter.getData());
        assertEquals(R.mipmap.ic_detail_favorite, drawableRes(activity.binding.favText));
        // For a plain movie, Play holds the initial focus and the episode grid stays hidden.
        assertTrue(activity.binding.playText.isFocused());
        assertEquals(View.GONE, activity.binding.episodeGrid.getVisibility());
    }

    @Test
    public void relatedRowHoldsTenOthersOfTheCategoryAndChoosingOneRebinds() throws Exception {
        // Stores every Action movie so the related row has candidates, plus one series that must
        // never appear among them.
        for (Object o : server.data().getJSONArray("movies")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("genre").contains("Action")) stored("movies", item.getString("contentId"));
        }
        stored("series", "s100-01");
        Movie movie = repo.movieBox.getAll().get(0);
        DetailActivity activity = open(movie, "Action");
        await("related movies", () -> activity.adapter.getItemCount() > 0);
        // ten picked at random from the category, less the page's own movie when it was among them
        assertTrue(activity.adapter.getItemCount() >= 9 && activity.adapter.getItemCount() <= 10);
        // Related entries are all movies (type 0) of the page's genre, and never the page's own
        // movie.
        for (Movie related : activity.adapter.getData()) {
            assertTrue(related.getGenre().contains("Action"));
            assertEquals(0, related.getType());
            assertFalse(related.getContentId().equals(movie.getContentId()));
        }
        Movie chosen = activity.adapter.getItem(2);
        RecyclerView.ViewHolder holder = activity.binding.recommendGrid.findViewHolderForAdapterPosition(2);
        // Clicking a related card rebinds this same activity: the title and movieKey switch to the
        // chosen movie.
        holder.itemView.performClick();
        idle();
        assertEquals(chosen.getTitleEn(), activity.binding.movieName.getText().toString());
        assertEquals(chosen.getContentId(), activity.movieKey);
        // feedback now names the movie on the page
        activity.binding.feedbackText.performClick();
        idle();
        android.app.Dialog feedback = ((FeedbackDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment")).requireDialog();
        ((RecyclerView) feedback.findViewById(R.id.rv_fragment_feedback)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the first option and submitting sends the content id of the movie now on the
        // page, not the one the screen opened with.
        feedback.findViewById(R.id.feedback_submit_bt).performClick();
        await("feedback sent", () -> !server.received("feedback").isEmpty());
        assertEquals(chosen.getContentId(), server.received("feedback").get(0).getJSONObject("data").getString("contentId"));
    }

    @Test
    public void source500MovieInfoRefreshesDescriptionAndCast() throws Exception {
        Movie movie = stored("movies", "m500-01");
        JSONObject item = find500("m500-01");
        // Local values are overwritten so that a description matching the server item can only
        // come from the refresh.
        movie.setDescriptionEn("stored description");
        movie.setCasts("Nobody");
        DetailActivity activity = open(movie, null);
        await("movie info", () -> item.getString("descriptionEn").equals(activity.binding.descriptionText.getText().toString()));
        assertEquals(item.getString("casts").split(",")[0], activity.tagAdapter.getData().get(0));
    }

    private JSONObject find500(String contentId) {
        for (Object o : server.data().getJSONArray("movies")) {
            if (((JSONObject) o).getString("contentId").equals(contentId)) return (JSONObject) o;
        }
        // Fails the test when the id is absent from the server data.
        throw new AssertionError(contentId);
    }

    @Test
    public void seriesRowsPerSeasonNewestFirstWithWatchedEpisodesMarked() throws Exception {
        Movie series = stored("series", "s100-02");
        Episode watched = new Episode();
        // Only this stored Episode row, for s1e3, marks a card: its flag must be true there and
        // false for every other episode.
        watched.setContentId("s100-02-s1e3");
        watched.setPosition(1000);
        repo.episodeBox.put(watched);
        DetailActivity activity = open(series, null);
        // loading shows until the rows come
        assertEquals(View.GONE, activity.binding.recommendGrid.getVisibility());
        assertEquals(View.GONE, activity.binding.playText.getVisibility());
        // One row per season, newest season first, headed with its episode count; episodes within
        // a row also run newest first.
        await("season rows", () -> rows(activity).size() == 2);
        List<ListRow> rows = rows(activity);
        assertEquals("Season 2 (Total 5)", rows.get(0).getHeaderItem().getName());
        assertEquals("Season 1 (Total 4)", rows.get(1).getHeaderItem().getName());
        ArrayObjectAdapter season1 = (ArrayObjectAdapter) rows.get(1).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < season1.size(); i++) {
            JSONObject episode = (JSONObject) season1.get(i);
            ids.add(episode.getString("contentId"));
            assertEquals(episode.getString("contentId").equals("s100-02-s1e3"), episode.getBooleanValue("episode"));
        }
        assertEquals(Arrays.asList("s100-02-s1e4", "s100-02-s1e3", "s100-02-s1e2", "s100-02-s1e1"), ids);
        // The related heading is hidden once season rows show.
        assertEquals(View.GONE, activity.binding.recommendText.getVisibility());
        assertNotNull(text(activity.binding.episodeGrid, "Episode 5"));
        // the season header reads light on the dark page
        assertTrue(Color.luminance(text(activity.binding.episodeGrid, "Season 2 (Total 5)").getCurrentTextColor()) > 0.5f);
    }

    @Test
    public void source500SeriesRowsComeFromItsEpisodes() throws Exception {
        Movie series = stored("series", "s500-02");
        DetailActivity activity = open(series, null);
        // The heading reads Loading... until the episodes arrive.
        assertEquals("Loading...", activity.binding.recommendText.getText().toString());
        await("season rows", () -> rows(activity).size() == 2);
        ArrayObjectAdapter newest = (ArrayObjectAdapter) rows(activity).get(0).getAdapter();
        JSONObject first = (JSONObject) newest.get(0);
        assertEquals("Episode 5", first.getString("titleShort"));
        // The index comes from the episode's number: Episode 5 has index 5.
        assertEquals(5, first.getIntValue("index"));
    }

    @Test
    public void seriesWithoutEpisodesIsReported() throws Exception {
        Movie series = stored("series", "s100-01");
        // An id with no episodes makes the load fail. The report sent carries -110 and the id, and
        // no rows are built.
        series.setContentId("s100-99");
        DetailActivity activity = open(series, null);
        await("error report", () -> !server.received("reportEvent").isEmpty());
        String data = server.received("reportEvent").get(0).toJSONString();
        assertTrue(data, data.contains("-110") && data.contains("s100-99"));
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void playAsksToResumeSavedProgress() {
        Movie movie = stored("movies", "m100-03");
        History history = new History();
        history.setContentId("m100-03");
        // 65000 ms is one minute five seconds, which the resume dialog shows as 01:05.
        history.setPosition(65000);
        history.setDuration(120000);
        history.setAddTime(System.currentTimeMillis());
        repo.historyBox.put(history);
        DetailActivity activity = open(movie, null);

        activity.binding.playText.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("01:05"));
        // This button resumes play: the movie passed to the player carries the saved 65000.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Confirm"
        idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(65000, ((Movie) play.getParcelableExtra("load_datas")).getPlayPosition());

        activity.binding.playText.performClick();
        // The other button starts from zero.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Cancel"
        idle();
        assertEquals(0, ((Movie) shadowOf(activity).getNextStartedActivity().getParcelableExtra("load_datas")).getPlayPosition());

        // With no history, a play click starts the player at once, with no dialog.
        repo.historyBox.removeAll();
        activity.binding.playText.performClick();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, ((Movie) direct.getParcelableExtra("load_datas")).getPlayPosition());
    }

    @Test
    public void episodePlaysWithItsRowAndProgressReturnsToTheCard() throws Exception {
        Movie series = stored("series", "s100-02");
        DetailActivity activity = open(series, null);
        await("season rows", () -> rows(activity).size() == 2 && text(activity.binding.episodeGrid, "Episode 2") != null);
        ((View) text(activity.binding.episodeGrid, "Episode 2").getParent()).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        List<String> ids = Arrays.asList("s100-02-s2e5", "s100-02-s2e4", "s100-02-s2e3", "s100-02-s2e2", "s100-02-s2e1");
        // The player receives the whole season's ids and titles newest first, so Episode 2 sits at
        // index 3.
        assertEquals(ids, play.getStringArrayListExtra("episodeList"));
        assertEquals(Arrays.asList("Episode 5", "Episode 4", "Episode 3", "Episode 2", "Episode 1"), play.getStringArrayListExtra("episodeTitleList"));
        assertEquals(3, play.getIntExtra("episodeIndex", -1));
        Movie episode = play.getParcelableExtra("load_datas");
        assertEquals("s100-02-s2e2", episode.getContentId());
        // The episode goes to the player as a movie of type 1, while the page still holds the
        // series.
        assertEquals(1, episode.getType());
        assertEquals("s100-02", activity.movie.getContentId());

        // what PlayActivity does on stop: the Episode row, then the event with the index
        Episode progress = new Episode();
        progress.setContentId("s100-02-s2e2");
        progress.setPosition(5000);
        repo.episodeBox.put(progress);
        // The event carries index 3 and the episode id. The card at position 3 of the first row,
        // season 2, then turns watched and its mark shows.
        EventBus.getDefault().post(new PlayActivity.PlayProgressEvent(3, "s100-02-s2e2"));
        idle();
        JSONObject card = (JSONObject) ((ArrayObjectAdapter) rows(activity).get(0).getAdapter()).get(3);
        assertTrue(card.getBooleanValue("episode"));
        View cardView = (View) text(activity.binding.episodeGrid, "Episode 2").getParent();
        assertEquals(View.VISIBLE, cardView.findViewById(R.id.episode_watched).getVisibility());
    }

    @Test
    public void favouriteTogglesAndItsIconFollows() {
        Movie movie = stored("movies", "m100-04");
        DetailActivity activity = open(movie, null);
        activity.binding.favText.performClick();
        // Each click flips the stored favourite and swaps the icon to match.
        assertTrue(repo.isFavorite("m100-04"));
        assertEquals(R.mipmap.ic_detail_is_fav, drawableRes(activity.binding.favText));
        activity.binding.favText.performClick();
        assertFalse(repo.isFavorite("m100-04"));
        assertEquals(R.mipmap.ic_detail_favorite, drawableRes(activity.binding.favText));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void introductionShowsTheMovieInfo() {
        Movie movie = stored("movies", "m100-05");
        DetailActivity activity = open(movie, null);
        activity.binding.introductionText.performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // Genre, year and description each appear as a text view in the dialog.
        assertNotNull(text(content, movie.getGenre()));
        assertNotNull(text(content, String.valueOf(movie.getReleaseYear())));
        assertNotNull(text(content, movie.getDescriptionEn()));
        // on a TV screen the dialog keeps its width, so the text does not wrap to a narrow column
        assertTrue(content.getWidth() > 960 / 3 && content.getWidth() <= 960);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void feedbackChoosesOneOptionSubmitsAndSwitchesTabs() throws Exception {
        // Only the live FAQ entries are cached in preferences under "faq", so the FAQ page must
        // show exactly these.
        JSONArray faq = new JSONArray();
        for (Object o : server.data().getJSONArray("faq")) {
            if ("live".equals(((JSONObject) o).getString("category"))) faq.add(o);
        }
        app.getSharedPreferences("traveler_cfg_data", 0).edit().putString("faq", faq.toJSONString()).commit();
        Movie movie = stored("movies", "m100-06");
        DetailActivity activity = open(movie, null);
        activity.binding.feedbackText.performClick();
        idle();
        FeedbackDialogFragment dialog = (FeedbackDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment");
        View root = dialog.requireDialog().getWindow().getDecorView();
        assertEquals(2, dialog.tabLayout.getTabCount());
        assertEquals("Feedback", dialog.tabLayout.getTabAt(0).getText().toString());
        assertEquals("FAQ", dialog.tabLayout.getTabAt(1).getText().toString());

        RecyclerView options = root.findViewById(R.id.rv_fragment_feedback);
        FeedbackAdapter adapter = (FeedbackAdapter) options.getAdapter();
        assertEquals(12, adapter.getItemCount());
        // on a TV screen the dialog keeps its size, so the options have their width
        assertTrue(root.getWidth() > 960 / 2 && root.getWidth() <= 960 && root.getHeight() <= 540);
        // Clicking option 1 and then option 2 leaves only option 2 checked: the options are single
        // choice.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        int checked = 0;
        for (FeedbackItem item : adapter.getData()) checked += item.checked ? 1 : 0;
        assertEquals(1, checked);
        assertTrue(adapter.getData().get(2).checked);

        // right on an option: the FAQ page with its cached rows; left there: back
        View option = options.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(option.requestFocus());
        // DPAD_RIGHT on an option moves the pager to the FAQ page and focuses its first row;
        // DPAD_LEFT there returns to the options.
        option.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        ViewPager2 pager = dialog.viewPager;
        assertEquals(1, pager.getCurrentItem());
        RecyclerView faqRows = root.findViewById(R.id.rv_fragment_feedback_faq);
        assertEquals(faq.size(), faqRows.getAdapter().getItemCount());
        assertNotNull(text(root, faq.getJSONObject(0).getString("question")));
        View faqRow = faqRows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(faqRow.hasFocus() || faqRow.isFocused());
        faqRow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertEquals(0, pager.getCurrentItem());

        // Submitting sends the checked option's text with the movie id, waits for the Successful
        // toast, and removes the fragment.
        root.findViewById(R.id.feedback_submit_bt).performClick();
        await("feedback sent", () -> !server.received("feedback").isEmpty() && "Successful".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.received("feedback").get(0).toJSONString();
        assertTrue(sent, sent.contains(app.getString(R.string.fragment_feedback_options3)) && sent.contains("m100-06"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment"));
    }

    @Test
    public void backOnTheFeedbackListClosesTheDialog() {
        Movie movie = stored("movies", "m100-07");
        DetailActivity activity = open(movie, null);
        activity.binding.feedbackText.performClick();
        idle();
        FeedbackDialogFragment dialog = (FeedbackDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment");
        RecyclerView options = dialog.requireDialog().findViewById(R.id.rv_fragment_feedback);
        View first = options.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.hasFocus() || first.isFocused());
        // Back on the focused first option removes the fragment.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment"));
        // opened again, the dialog works as the first time
        activity.binding.feedbackText.performClick();
        idle();
        dialog = (FeedbackDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment");
        options = dialog.requireDialog().findViewById(R.id.rv_fragment_feedback);
        assertEquals(12, options.getAdapter().getItemCount());
    }
}
