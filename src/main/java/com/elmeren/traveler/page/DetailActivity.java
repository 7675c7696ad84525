/*
 * Shows a detail page for one movie or series on a TV screen, from which the user can play or
 * resume it, toggle it as a favorite, open its introduction or send feedback. onCreate takes the
 * Movie from the intent, stores it in the AppConfig singleton, wires the four buttons and then
 * calls bindMovie. bindMovie fills the title, poster, score, cast tags and favorite icon, and
 * starts background load tasks. RelatedMoviesHandler fills the recommend grid with related movie
 * lists sent to it, and showRelatedMovie swaps in one of them and binds again. playEpisode records
 * which row in rowAdapter was played, so that refreshProgress can update that row's card;
 * refreshProgress receives EventBus events between onCreate and onDestroy.
 */
package com.elmeren.traveler.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import app.binding.MovieDetailBindingBase;
import app.core.DisplayUtils;
import app.dialog.IntroductionDialog;
import app.feedback.FeedbackDialogFragment;
import app.handler.DetailItemListener;
import app.handler.DetailKeyListener;
import app.handler.DetailLoadTask;
import app.handler.DetailRefreshTask;
import app.repository.ContentRepository;
import app.search.CardPresenter;
import app.service.DialogClickListener;
import app.service.ThreadPools;
import app.ui.grid.RecommendGridSpacing;
import app.ui.listener.LabelAdapter;
import app.ui.listener.UpKeyAdapter;
import app.util.FocusAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.heatvodultra.R;
import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.History;
import com.elmeren.traveler.entity.HistoryEntityInfo;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;

import io.objectbox.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import ui.BaseBindingActivity;
import ui.DialogButtonKeyListener;

public class DetailActivity extends BaseBindingActivity<MovieDetailBindingBase> implements View.OnKeyListener, View.OnClickListener {
    /**
     * True when the movie's type is 1. It decides which loading path bindMovie takes and which
     * grid receives focus on DPAD down.
     */
    public boolean isSeries = false;
    /**
     * Built fresh on each play click that finds saved progress.
     */
    public AlertDialog resumeDialog;
    public Movie movie;
    public String movieKey = ""; // 影视ID
    public LabelAdapter tagAdapter;
    /**
     * Adapter of the recommend grid. bindMovie replaces it on every bind, and showRelatedMovie
     * reads the chosen movie from it.
     */
    public UpKeyAdapter adapter;
    public VodCategory category;
    /**
     * Set to null in onDestroy, after its pending messages are dropped.
     */
    public RelatedMoviesHandler relatedHandler;
    /**
     * Also holds the history box that the play button queries for saved progress.
     */
    public ContentRepository favoriteStore;
    public IntroductionDialog introDialog;
    public ArrayList<JSONObject> rowItems;

    public static final int DEFAULT_INDEX = 0;

    /** Row of the episode last played, whose card refreshProgress updates. */
    public int rowIndex;
    public List<Integer> indexList;
    public TreeMap cacheMap;
    public TreeMap keyMap;
    /**
     * Rows of episodes: each ListRow wraps an ArrayObjectAdapter of JSONObject episodes, and both
     * playEpisode and refreshProgress index into it.
     */
    public ArrayObjectAdapter rowAdapter;

    /**
     * Replaces the page's movie with the recommend grid item at position, recomputes isSeries from
     * the new type and rebinds the whole page, which also gives it fresh tag and recommend
     * adapters.
     */
    public static void showRelatedMovie(DetailActivity activity, int position) {
        activity.movie = (Movie) activity.adapter.getItem(position);
        activity.isSeries = activity.movie.getType() == 1;
        activity.bindMovie();
    }

    /**
     * Only rows whose presenter is a RowPresenter get item click and selection listeners. Rows with other
     * presenters are left as they are.
     */
    public static void bindRowItem(DetailActivity activity, ItemBridgeAdapter.ViewHolder holder) {
        Presenter presenter = holder.getPresenter();
        if (presenter instanceof RowPresenter) {
            // The row presenter's own view holder is taken from the bridge holder's inner view
            // holder, which is where the row listeners attach.
            RowPresenter.ViewHolder rowHolder = ((RowPresenter) presenter).getRowViewHolder(holder.getViewHolder());
            rowHolder.setOnItemViewClickedListener(new DetailItemListener(activity));
            // Selection events are accepted and ignored.
            rowHolder.setOnItemViewSelectedListener((itemHolder, item, rowViewHolder, row) -> { });
        }
    }

    /**
     * Plays the chosen episode: PlayActivity gets the row's episode contentIds and titles in row
     * order (newest first, so its "next" goes to index - 1), the chosen index, and a copy of the
     * series whose contentId is the episode's.
     */
    public static void playEpisode(DetailActivity activity, ListRow row, JSONObject item) {
        // Saved so that later progress events update this row.
        activity.rowIndex = activity.rowAdapter.indexOf(row);
        ArrayObjectAdapter episodes = (ArrayObjectAdapter) row.getAdapter();
        ArrayList<String> episodeList = new ArrayList<>();
        ArrayList<String> episodeTitleList = new ArrayList<>();
        for (int i = 0; i < episodes.size(); i++) {
            JSONObject episode = (JSONObject) episodes.get(i);
            episodeList.add(episode.getString("contentId"));
            episodeTitleList.add(CardPresenter.title(episode));
        }
        // Writing the series into a parcel and reading it back yields a separate Movie, so
        // changing its contentId and play position leaves activity.movie untouched.
        Parcel parcel = Parcel.obtain();
        activity.movie.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before reading, or createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        Movie episodeMovie = Movie.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        episodeMovie.setContentId(item.getString("contentId"));
        // The episode always starts from the beginning here; resume only happens through the play
        // button.
        episodeMovie.setPlayPosition(0);
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("load_datas", episodeMovie);
        intent.putStringArrayListExtra("episodeList", episodeList);
        intent.putStringArrayListExtra("episodeTitleList", episodeTitleList);
        // Position of the chosen episode in the same order as the two lists.
        intent.putExtra("episodeIndex", episodes.indexOf(item));
        activity.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else, so refreshProgress can receive events until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        movie = (Movie) getIntent().getParcelableExtra("load_datas");
        // 懒加载全局配置单例
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                AppConfig.instance = new AppConfig();
            }
        }
        // Feedback and other screens read the current movie from this singleton.
        AppConfig.instance.setCurrentMovie(movie);
        isSeries = movie.getType() == 1;
        // May be absent; bindMovie then replaces it with an empty-named category.
        category = getIntent().getParcelableExtra("load_datas_1");

        favoriteStore = ContentRepository.Holder.INSTANCE;
        relatedHandler = new RelatedMoviesHandler(this);
        binding.labelGrid.setHorizontalSpacing((int) this.getResources().getDimension(R.dimen.vod_movie_spacing));
        binding.recommendGrid.setHorizontalSpacing((int) this.getResources().getDimension(R.dimen.vod_movie_spacing));
        // The recommend grid gets extra item decoration on top of the shared horizontal spacing.
        binding.recommendGrid.addItemDecoration(new RecommendGridSpacing(this));
        binding.playText.setOnKeyListener(this);
        binding.playText.setOnClickListener(this);
        binding.introductionText.setOnKeyListener(this);
        binding.introductionText.setOnClickListener(this);
        binding.favText.setOnKeyListener(this);
        binding.favText.setOnClickListener(this);
        binding.feedbackText.setOnKeyListener(this);
        binding.feedbackText.setOnClickListener(this);
        // Runs last so that the buttons already have listeners when the content appears.
        this.bindMovie();
    }

    /**
     * A static nested handler that holds the activity in a field it can clear, so onDestroy can
     * detach it.
     */
    public static final class RelatedMoviesHandler extends Handler {
        public DetailActivity activity;

        public RelatedMoviesHandler(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void handleMessage(Message msg) {
            // Only message 9 is acted on. Its bundle carries the related movie list under
            // "load_datas".
            switch (msg.what) {
                case 9:
                    if (activity != null) {
                        Bundle data = msg.getData();
                        if (data != null) {
                            List<Movie> list = data.getParcelableArrayList("load_datas");

                            // 从相关影片中去掉当前影片
                            for (int i = 0; i < list.size(); ++i) {
                                // Only the first match is removed. For example, a list of five
                                // that contains the current movie once leaves four for the grid.
                                if (null != activity.movie && list.get(i).getContentId().equals(activity.movieKey)) {
                                    list.remove(i);
                                    break;
                                }
                            }

                            // The remaining list replaces whatever the recommend grid showed
                            // before.
                            activity.adapter.setList(list);
                        }
                    }
                default:
            }
        }
    }

    /**
     * Fills the page from movie and is called again whenever movie changes. It resets movieKey and
     * the tag and recommend adapters, so nothing from the previous movie stays behind.
     */
    private void bindMovie() {
        movieKey = movie.getContentId();
        binding.labelGrid.setAdapter((tagAdapter = new LabelAdapter(binding.labelGrid)));
        // A null or zero score hides the badge. Otherwise the score is shown with one decimal in
        // the default locale, so 7.46 becomes "7.5".
        if (movie.getScoreDouble() != null && movie.getScoreDouble() != 0) {
            binding.movieScore.setVisibility(View.VISIBLE);
            binding.movieScore.setText(String.format("%.1f", movie.getScoreDouble()));
        } else {
            binding.movieScore.setVisibility(View.GONE);
        }

        binding.recommendGrid.setAdapter((adapter = new UpKeyAdapter()));
        // The image is sized to the view's current width and height and center-cropped. The logo
        // drawable shows while loading and on error.
        RequestOptions sizeOptions = new RequestOptions().override(binding.movieImage.getWidth(), binding.movieImage.getHeight());
        RequestOptions imageOptions = sizeOptions.centerCrop();
        Glide.with(this)
                .load(movie.getImageLargeScreen())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.linkvod)
                .error(R.drawable.linkvod)
                .apply(imageOptions)
                .into(binding.movieImage);
        setupTags(movie.getCasts());
        // Posted to the play button, so it runs on the UI thread after the view's queued work.
        binding.playText.post(new DetailLoadTask(this, 0));
        binding.movieName.setText(movie.getTitleEn());
        binding.descriptionText.setText(movie.getDescriptionEn());

        binding.favText.setText(getString(R.string.detail_fav));
        boolean fav = favoriteStore.isFavorite(movieKey);
        // The favorite icon reflects what the store holds for movieKey at bind time.
        binding.favText.setDrawable(fav ? R.mipmap.ic_detail_is_fav : R.mipmap.ic_detail_favorite);
        // After this step category is never null.
        if (null == category) {
            category = new VodCategory();
            category.setName("");
        }

        // A second load task runs on the shared thread pool instead of the UI thread.
        ThreadPools.Holder.instance.execute(new DetailLoadTask(this, 1));
        adapter.setOnItemKeyListener(new DetailKeyListener(this));
        adapter.setOnItemClickListener(new DetailItemListener(this));
        try {
            // Movies hide the episode grid. Series take one of two loading paths,
            // chosen by source type 500.
            if (!isSeries) {
                binding.episodeGrid.setVisibility(View.GONE);
                ThreadPools.Holder.instance.execute(new DetailRefreshTask(this, 1));
            } else {
                if (this.movie.getMovieSourceType() == 500) {
                    this.showLoadingDots();
                } else {
                    this.showLoading();
                }
            }
        } catch (Exception exception) {
            // A failure is only printed; the page keeps whatever was already bound.
            exception.printStackTrace();
        }
    }

    /**
     * Turns the cast string into at most seven tags. A null or empty string returns early, leaving
     * the fresh empty tag adapter.
     */
    private void setupTags(String casts) {
        if (casts == null || casts.isEmpty()) {
            return;
        }

        List<String> castList = new ArrayList<>();
        // 演员字段可能是JSON数组，也可能是逗号分隔的字符串
        if (casts.startsWith("[") && casts.endsWith("]")) {
            try {
                JSONArray castArray = JSON.parseArray(casts);
                for (Object element : castArray) {
                    // Each array element is converted to String by fastjson.
                    castList.add(TypeUtils.cast(element, String.class, ParserConfig.getGlobalInstance()));
                }
            } catch (Exception e) {
                // JSON解析失败时不显示演员
                castList = new ArrayList<>();
            }
        } else {
            // A plain string is split on commas without trimming, so "A, B" yields "A" and " B".
            castList = new ArrayList<>(Arrays.asList(casts.split(",")));
        }
        // 最多保留7个演员
        for (int i = castList.size() - 1; i >= 0; --i) {
            if (castList.size() > 7) {
                castList.remove(i);
            }
        }
        tagAdapter.setList(castList);

    }

    // 显示加载中并加载影片数据
    @SuppressLint({"NewApi", "SetTextI18n"})
    public final void showLoading() {
        // The recommend grid and play button stay hidden until the started task brings them back.
        // The text "Loading" distinguishes this path from showLoadingDots.
        binding.recommendGrid.setVisibility(View.GONE);
        binding.recommendText.setText("Loading");
        binding.playText.setVisibility(View.GONE);
        try {
            ThreadPools.Holder.instance.execute(new DetailRefreshTask(this, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    public final void showLoadingDots() {
        binding.recommendGrid.setVisibility(View.GONE);
        binding.recommendText.setText("Loading...");
        binding.playText.setVisibility(View.GONE);
        // Unlike showLoading, this path starts a DetailLoadTask rather than a DetailRefreshTask.
        ThreadPools.Holder.instance.execute(new DetailLoadTask(this, 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_text_v:
                // 查询该影片的观看记录
                QueryBuilder<History> builder = favoriteStore.historyBox.query(HistoryEntityInfo.contentIdProperty.equal(movieKey));
                // Only the first history record for movieKey is used. The builder is closed once
                // the query is built.
                History currentWatchHistory = builder.build().findFirst();
                builder.close();
                // A missing record or a position of zero plays from the start without asking.
                if (currentWatchHistory != null && currentWatchHistory.getPosition() > 0) {
                    // The saved duration is copied onto the movie as a string before it is passed
                    // on.
                    movie.setDuration(currentWatchHistory.getDuration() + "");
                    Long showTime = currentWatchHistory.getPosition();
                    if (FocusAnimator.instance == null) {
                        synchronized (FocusAnimator.class) {
                            FocusAnimator.instance = new FocusAnimator();
                        }
                    }
                    String time;
                    time = FocusAnimator.instance.formatTime(showTime);

                    // The dialog cannot be cancelled, so the user must choose a button. "Confirm"
                    // resumes at the saved position, while "Cancel" is handled by
                    // DialogClickListener.
                    resumeDialog = new AlertDialog.Builder(this, R.style.XUpdate_DialogTheme)
                            .setMessage("Whether to restore the last playback progress? \n" + time + "\n")
                            .setPositiveButton("Cancel", new DialogClickListener(1, this))
                            .setNegativeButton("Confirm", (dialog, which) -> startPlayback(showTime))
                            .setCancelable(false)
                            .create();
                    resumeDialog.show();

                    Button firstButton = resumeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button secondButton = resumeDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    styleDialogButton(firstButton); // 取消
                    styleDialogButton(secondButton); // 继续播放
                    // Focus starts on "Confirm", so pressing OK right away resumes playback.
                    secondButton.requestFocus();
                } else {
                    startPlayback(0); // 直接播放（无历史进度）
                }
                break;
            case R.id.introduc_text_v:
                // Any earlier introduction dialog is dismissed and detached from the handler
                // first, so only one stays open.
                if (introDialog != null) {
                    introDialog.dismiss();
                    introDialog.handler = null;
                    introDialog = null;
                }
                // The new dialog receives relatedHandler, through which related movie lists can
                // reach the recommend grid.
                introDialog = new IntroductionDialog(movie, relatedHandler, this);
                introDialog.show();
                break;
            case R.id.fav_text_v:
                // 切换收藏状态并刷新收藏按钮文字与图标
                boolean isFav = favoriteStore.isFavorite(movieKey);
                favoriteStore.setFavorite(movieKey, !isFav);
                binding.favText.setText(R.string.detail_fav);
                // The icon follows the newly written state, not a re-read of the store.
                binding.favText.setDrawable(!isFav ? R.mipmap.ic_detail_is_fav : R.mipmap.ic_detail_favorite);
                break;
            case R.id.feedback_text_v:
                // 弹出反馈对话框
                // Feedback names the movie on this page, which a related pick or playback may have
                // replaced as the current one.
                AppConfig.instance.setCurrentMovie(movie);
                FeedbackDialogFragment mFeedbackDialogFragment = new FeedbackDialogFragment();
                // The fragment is shown under a fixed tag.
                mFeedbackDialogFragment.show(getSupportFragmentManager(), "mFeedbackDialogFragment");
                break;
        }
    }

    /**
     * Opens the player for the page's movie starting at progress. The user name and language in
     * AppConfig are cleared before the launch.
     */
    public final void startPlayback(long progress) {
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                AppConfig.instance = new AppConfig();
            }
        }
        AppConfig.instance.setUserName(null);
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                AppConfig.instance = new AppConfig();
            }
        }
        AppConfig.instance.setLanguage(null);
        Intent intent = new Intent(this, PlayActivity.class);
        Bundle bundle = new Bundle();
        // Progress travels inside the Movie, under the same "load_datas" key that onCreate reads.
        movie.setPlayPosition(progress);
        bundle.putParcelable("load_datas", movie);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void styleDialogButton(Button button) {
        int selectorId = R.color.selector_dialog_text;
        ColorStateList colorStateList = getResources().getColorStateList(selectorId, null);
        button.setTextColor(colorStateList);
        button.setBackgroundResource(R.drawable.selector_dialog_button);
        // Horizontal padding of 20 pixels, none vertical.
        button.setPadding(20, 0, 20, 0);
        // Key handling on the dialog buttons is delegated to DialogButtonKeyListener.
        button.setOnKeyListener(new DialogButtonKeyListener(1, this));
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events (action 0) are handled; key-ups fall through to false.
        if (keyEvent.getAction() == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (view.getId() == R.id.play_text_v || view.getId() == R.id.introduc_text_v || view.getId() == R.id.fav_text_v || view.getId() == R.id.feedback_text_v) {
                    // UP is consumed on all four buttons, so focus cannot leave the row of buttons
                    // upward.
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (view.getId() == R.id.fav_text_v || view.getId() == R.id.introduc_text_v || view.getId() == R.id.play_text_v || view.getId() == R.id.feedback_text_v) {
                    if (FocusAnimator.instance == null) {
                        synchronized (FocusAnimator.class) {
                            FocusAnimator.instance = new FocusAnimator();
                        }
                    }
                    // DOWN moves focus to the episode grid for a series and to the recommend grid
                    // for a movie.
                    FocusAnimator.instance.moveFocus(true, true, isSeries ? binding.episodeGrid : binding.recommendGrid);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && view.getId() == R.id.feedback_text_v) {
                // RIGHT is consumed on the feedback button, the last button, so focus stops there.
                return true;
            }
        }
        return false;
    }

    @Override
    public final Resources getResources() {
        Resources res = super.getResources();
        // Scales resources to the screen width against a 1280-pixel base: a 1920-pixel-wide screen
        // gives 72 × 1920 / 1280 = 108, and 1280 gives 72.
        DisplayUtils.setScaleFactor(res, (float) 72.0 * (float) res.getDisplayMetrics().widthPixels / (float) 1280.0);
        return res;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops progress events from reaching this destroyed page.
        EventBus.getDefault().unregister(this);
        movie = null;
        if (relatedHandler != null) {
            // A null argument removes every pending message and callback, so no queued related
            // list arrives after destroy.
            relatedHandler.removeCallbacksAndMessages(null);
            // Clearing the back reference makes any later handleMessage skip its work.
            relatedHandler.activity = null;
            relatedHandler = null;
        }
    }

    /**
     * Receives play progress events. The row at rowIndex in rowAdapter must already exist when
     * one arrives.
     */
    @Subscribe
    public void refreshProgress(PlayActivity.PlayProgressEvent event) {
        ArrayObjectAdapter adapter2 = (ArrayObjectAdapter) ((ListRow) rowAdapter.get(rowIndex)).getAdapter();
        if (event.getEpisodeIndex() != null && event.getMovieId() != null) {
            // The event's episode index addresses a card within the remembered row.
            JSONObject item = (JSONObject) adapter2.get(event.getEpisodeIndex());
            // The card's "episode" flag becomes whatever the store reports for that movie id.
            item.put("episode", favoriteStore.hasContent(event.getMovieId()));
            // Only that one card is redrawn.
            adapter2.notifyArrayItemRangeChanged(event.getEpisodeIndex(), 1);
        }
    }
}
