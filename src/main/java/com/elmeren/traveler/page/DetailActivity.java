package com.elmeren.traveler.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.x_2;
import androidx.leanback.widget.d0_2;
import androidx.leanback.widget.i0_2;
import androidx.leanback.widget.r_2;
import androidx.leanback.widget.t_2;

import app.binding.MovieDetailBindingBase;
import app.dialog.IntroductionDialog;
import app.feedback.FeedbackDialogFragment;
import app.handler.DetailItemListener;
import app.handler.DetailKeyListener;
import app.handler.DetailLoadTask;
import app.handler.DetailRefreshTask;
import app.repository.ContentRepository;
import app.service.DialogClickListener;
import app.service.ThreadPools;
import app.ui.grid.RecommendGridListener;
import app.ui.listener.LabelAdapter;
import app.ui.listener.UpKeyAdapter;
import app.util.FocusAnimator;

import com.bumptech.glide.n_2;
import com.google.android.exoplayer2.ui.q_2;
import com.google.heatvodultra.R;
import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.History;
import com.elmeren.traveler.entity.HistoryEntityInfo;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;

import g4.h_2;

import ga.i_2;

import h3.e_2;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import ui.BaseBindingActivity;
import ui.DialogButtonKeyListener;

import y3.k_2;

/**
 * Detail page for one movie. The four action buttons route their keys through onKey and their
 * clicks through onClick.
 */
public class DetailActivity extends BaseBindingActivity<MovieDetailBindingBase> implements View.OnKeyListener, View.OnClickListener {
    /**
     * True when the movie's type is 1. It picks the episode grid over the recommendation path.
     */
    public boolean isPaid = false;
    public AlertDialog resumeDialog;
    public Movie movie;
    public String movieKey = ""; // 影视ID
    public LabelAdapter tagAdapter;
    public UpKeyAdapter adapter;
    public VodCategory category;
    public RelatedMoviesHandler handler2;
    public ContentRepository favoriteStore;
    public IntroductionDialog introDialog;
    public ArrayList<e_2> rowItems;

    public static final int DEFAULT_INDEX = 0;

    public int _rowIndex;
    public List<Integer> _indexList;
    public TreeMap _cacheMap;
    public TreeMap _keyMap;
    public androidx.leanback.widget.a_2 _rowAdapter;

    /**
     * Swaps in the chosen related movie and rebinds this same page rather than opening a new
     * activity.
     */
    public static void showRelatedMovie(DetailActivity activity, int position) {
        activity.movie = (Movie) activity.adapter.getItem(position);
        activity.bindMovie();
    }

    /**
     * Only rows whose presenter is an i0_2 get item click and selection listeners. Rows with other
     * presenters are left as they are.
     */
    public static void bindRowItem(DetailActivity activity, r_2.d holder) {
        d0_2 presenter = holder.a;
        if (presenter instanceof i0_2) {
            i0_2.b_2 rowHolder = i0_2.i(holder.b);
            rowHolder.setOnItemViewClickedListener(new DetailItemListener(activity));
            rowHolder.setOnItemViewSelectedListener(new com.google.android.exoplayer2.video.e_2(6));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister call in onDestroy.
        ga.c_2.b().j(this);
        // The "load_datas" extra is required, because movie is dereferenced a few lines below.
        movie = (Movie) getIntent().getParcelableExtra("load_datas");
        // 懒加载全局配置单例
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                AppConfig.instance = new AppConfig();
            }
        }
        AppConfig.instance.currentMovie = movie;
        isPaid = movie.getType() == 1;
        // This extra may be absent; bindMovie then substitutes a category with an empty name.
        category = getIntent().getParcelableExtra("load_datas_1");

        favoriteStore = ContentRepository.Holder.INSTANCE;
        handler2 = new RelatedMoviesHandler(this);
        binding.labelGrid.setHorizontalSpacing((int) this.getResources().getDimension(R.dimen.vod_movie_spacing));
        binding.recommendGrid.setHorizontalSpacing((int) this.getResources().getDimension(R.dimen.vod_movie_spacing));
        binding.recommendGrid.g(new RecommendGridListener(this));
        binding.playText.setOnKeyListener(this);
        binding.playText.setOnClickListener(this);
        binding.introductionText.setOnKeyListener(this);
        binding.introductionText.setOnClickListener(this);
        binding.favText.setOnKeyListener(this);
        binding.favText.setOnClickListener(this);
        binding.feedbackText.setOnKeyListener(this);
        binding.feedbackText.setOnClickListener(this);
        this.bindMovie();
    }

    /**
     * Created in onCreate, so messages are handled on the main thread. Only what == 9 is acted on,
     * and its Bundle carries the related list under "load_datas".
     */
    public static final class RelatedMoviesHandler extends Handler {
        public DetailActivity activity;

        public RelatedMoviesHandler(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    // onDestroy clears activity, so a message arriving after destruction does
                    // nothing.
                    if (activity != null) {
                        Bundle data = msg.getData();
                        if (data != null) {
                            List<Movie> list = data.getParcelableArrayList("load_datas");

                            // 从相关影片中去掉当前影片
                            for (int i = 0; i < list.size(); ++i) {
                                // Only the first match is removed and the loop stops at once, so
                                // the removal never shifts an index still to be visited.
                                if (null != activity.movie && list.get(i).getContentId().equals(activity.movieKey)) {
                                    list.remove(i);
                                    break;
                                }
                            }

                            activity.adapter.setItems(list);
                        }
                    }
                // Case 9 falls into an empty default, so nothing else runs.
                default:
            }
        }
    }

    /**
     * Runs on create and again for each related movie picked, so the tag and recommendation
     * adapters are rebuilt here every time.
     */
    private void bindMovie() {
        movieKey = movie.getContentId();
        binding.labelGrid.setAdapter((tagAdapter = new LabelAdapter(binding.labelGrid)));
        // A score of exactly 0 counts as no score. Any other score shows one decimal, so 8.46
        // becomes "8.5".
        if (movie.getScoreDouble() != 0) {
            binding.movieScore.setVisibility(View.VISIBLE);
            binding.movieScore.setText(String.format("%.1f", movie.getScoreDouble()));
        }

        binding.recommendGrid.setAdapter((adapter = new UpKeyAdapter()));
        g4.a_2 sizeOptions = (h_2) new h_2().h(binding.movieImage.getWidth(), binding.movieImage.getHeight());
        h_2 imageOptions = (h_2) sizeOptions.g(k_2.c, new y3.h_2());
        ((n_2) ((n_2) ((n_2) com.bumptech.glide.b_2.c(this)
                .c(this)
                .m(movie.getImageLargeScreen())
                .d(r3.l.a))
                .e(R.drawable.linkvod))
                .i(R.drawable.linkvod))
                .t(imageOptions)
                .w(binding.movieImage);
        setupTags(movie.getCasts());
        // Posted, so it runs on the UI thread after the current message finishes.
        binding.playText.post(new DetailLoadTask(this, 0));
        binding.movieName.setText(movie.getTitleEn());
        binding.descriptionText.setText(movie.getDescriptionEn());

        binding.favText.setText(getString(R.string.detail_fav));
        boolean fav = favoriteStore.isFavorite(movieKey);
        binding.favText.setIcon(fav ? R.mipmap.ic_detail_is_fav : R.mipmap.ic_detail_favorite);
        // From here on, category is never null.
        if (null == category) {
            category = new VodCategory();
            category.setName("");
        }

        // Runs on the shared thread pool, off the main thread.
        ThreadPools.execute(new DetailLoadTask(this, 1));
        adapter.setOnItemKeyListener(new DetailKeyListener(this));
        adapter.setOnItemClickListener(new DetailItemListener(this));
        try {
            // Unpaid movies hide the episode grid. Paid movies take one of two loading paths,
            // chosen by source type 500.
            if (!isPaid) {
                binding.episodeGrid.setVisibility(View.GONE);
                ThreadPools.execute(new DetailRefreshTask(this, 1));
            } else {
                if (this.movie.getMovieSourceType() == 500) {
                    this.showLoadingDots();
                } else {
                    this.showLoading();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Accepts a JSON array or a comma-separated string. Null or empty input returns early, leaving
     * the freshly created tag adapter untouched.
     */
    private void setupTags(String casts) {
        if (casts == null || casts.isEmpty()) {
            return;
        }

        List<String> castList = new ArrayList<>();
        // 演员字段可能是JSON数组，也可能是逗号分隔的字符串
        if (casts.startsWith("[") && casts.endsWith("]")) {
            try {
                h3.b_2 castArray = h3.a_2.f(casts);
                for (Object element : castArray) {
                    castList.add(m3.d.d(element, String.class, j3.l.d_3));
                }
            } catch (Exception e) {
                // JSON解析失败时不显示演员
                castList = new ArrayList<>();
            }
        } else {
            // Copied into an ArrayList because Arrays.asList is fixed-size and the trim below
            // removes elements. Parts are not trimmed, so "A, B" gives "A" and " B"; split drops
            // trailing empty parts.
            castList = new ArrayList<>(Arrays.asList(casts.split(",")));
        }
        // 最多保留7个演员
        for (int i = castList.size() - 1; i >= 0; --i) {
            if (castList.size() > 7) {
                castList.remove(i);
            }
        }
        tagAdapter.setItems(castList);

    }

    // 显示加载中并加载影片数据
    @SuppressLint({"NewApi", "SetTextI18n"})
    public final void showLoading() {
        binding.recommendGrid.setVisibility(View.GONE);
        binding.recommendText.setText("Loading");
        binding.playText.setVisibility(View.GONE);
        try {
            ThreadPools.execute(new DetailRefreshTask(this, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    public final void showLoadingDots() {
        binding.recommendGrid.setVisibility(View.GONE);
        binding.recommendText.setText("Loading...");
        binding.playText.setVisibility(View.GONE);
        ThreadPools.execute(new DetailLoadTask(this, 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_text_v:
                // 查询该影片的观看记录
                v7.f_2<History> contentIdProperty = HistoryEntityInfo.contentId;
                y7.c_2.c_3 condition = contentIdProperty.a(movieKey);
                QueryBuilder builder = favoriteStore.historyBox.h(condition);
                History currentWatchHistory = (History) builder.b().l();
                builder.d();
                // A stored position above 0 offers resuming. Otherwise startPlayback(0) is called.
                if (currentWatchHistory != null && currentWatchHistory.getPosition() > 0) {
                    // The duration is copied onto the movie as a string before the dialog is
                    // shown.
                    movie.setDuration(currentWatchHistory.getDuration() + "");
                    Long showTime = currentWatchHistory.getPosition();
                    if (FocusAnimator.instance == null) {
                        synchronized (FocusAnimator.class) {
                            FocusAnimator.instance = new FocusAnimator();
                        }
                    }
                    String time;
                    time = FocusAnimator.instance.formatTime(showTime);

                    // The positive button reads "Cancel" and the negative one reads "Confirm".
                    // Back cannot dismiss the dialog, so one of the buttons must be chosen.
                    resumeDialog = new AlertDialog.Builder(this, R.style.XUpdate_DialogTheme)
                            .setMessage("Whether to restore the last playback progress? \n" + time + "\n")
                            .setPositiveButton("Cancel", new DialogClickListener(1, this))
                            .setNegativeButton("Confirm", new q_2(1, this, showTime))
                            .setCancelable(false)
                            .create();
                    resumeDialog.show();

                    // getButton returns null until the dialog is shown, so styling has to come
                    // after show().
                    Button firstButton = resumeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button secondButton = resumeDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    styleDialogButton(firstButton); // 取消
                    styleDialogButton(secondButton); // 继续播放
                    // Focus starts on the "Confirm" button.
                    secondButton.requestFocus();
                } else {
                    startPlayback(0); // 直接播放（无历史进度）
                }
                break;
            case R.id.introduc_text_v:
                // Closes any open introduction and detaches its handler, so only one introduction
                // dialog exists at a time.
                if (introDialog != null) {
                    introDialog.dismiss();
                    introDialog.handler = null;
                    introDialog = null;
                }
                introDialog = new IntroductionDialog(movie, handler2, this);
                introDialog.show();
                break;
            case R.id.fav_text_v:
                // 切换收藏状态并刷新收藏按钮文字与图标
                boolean isFav = favoriteStore.isFavorite(movieKey);
                favoriteStore.setFavorite(movieKey, !isFav);
                // The label stays the same in both states; only the icon reflects the new favorite
                // state.
                binding.favText.setText(R.string.detail_fav);
                binding.favText.setIcon(!isFav ? R.mipmap.ic_detail_is_fav : R.mipmap.ic_detail_favorite);
                break;
            case R.id.feedback_text_v:
                // 弹出反馈对话框
                FeedbackDialogFragment mFeedbackDialogFragment = new FeedbackDialogFragment();
                x_2 fm = z();
                mFeedbackDialogFragment.o0 = false;
                mFeedbackDialogFragment.p0 = true;
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
                transaction.o = true;
                transaction.g(0, mFeedbackDialogFragment, "mFeedbackDialogFragment", 1);
                transaction.d();
                break;
        }
    }

    /**
     * progress is stored on the movie before it is parcelled, so PlayActivity receives it.
     * userName and language on the shared config are cleared first.
     */
    public final void startPlayback(long progress) {
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                AppConfig.instance = new AppConfig();
            }
        }
        AppConfig.instance.userName = null;
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                AppConfig.instance = new AppConfig();
            }
        }
        AppConfig.instance.language = null;
        Intent intent = new Intent(this, PlayActivity.class);
        Bundle bundle = new Bundle();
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
        // Padding is in pixels.
        button.setPadding(20, 0, 20, 0);
        button.setOnKeyListener(new DialogButtonKeyListener(1, this));
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only ACTION_DOWN (0) is handled. Every other case returns false, so default key handling
        // continues.
        if (keyEvent.getAction() == 0) {
            // DPAD_UP (19) is consumed on any action button, so focus cannot leave the button row
            // upward.
            if (i == 19) {
                if (view.getId() == R.id.play_text_v || view.getId() == R.id.introduc_text_v || view.getId() == R.id.fav_text_v || view.getId() == R.id.feedback_text_v) {
                    return true;
                }
            } else if (i == 20) {
                if (view.getId() == R.id.fav_text_v || view.getId() == R.id.introduc_text_v || view.getId() == R.id.play_text_v || view.getId() == R.id.feedback_text_v) {
                    if (FocusAnimator.instance == null) {
                        synchronized (FocusAnimator.class) {
                            FocusAnimator.instance = new FocusAnimator();
                        }
                    }
                    FocusAnimator.instance.moveFocus(true, true, isPaid ? binding.episodeGrid : binding.recommendGrid);
                    return true;
                }
            } else if (i == 22 && view.getId() == R.id.feedback_text_v) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Resources getResources() {
        Resources res = super.getResources();
        // Runs on every resource lookup. The value scales 72 by screen width over 1280, so a 1920
        // px wide screen gives 108.
        a9.b_2.b(res, (float) 72.0 * (float) res.getDisplayMetrics().widthPixels / (float) 1280.0);
        return res;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ga.c_2.b().l(this);
        movie = null;
        // Pending messages are dropped and the back reference cleared, so the handler cannot reach
        // a destroyed activity.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2.activity = null;
            handler2 = null;
        }
    }

    /**
     * Receives play progress events. The row at _rowIndex in _rowAdapter must already exist when
     * one arrives.
     */
    @i_2
    public void refreshProgress(PlayActivity.PlayProgressEvent event) {
        androidx.leanback.widget.a_2 adapter2 = (androidx.leanback.widget.a_2) ((t_2) _rowAdapter.a(_rowIndex)).b;
        // Events without an index or movie id are ignored. Otherwise the item's episode value is
        // refreshed and only that position is notified as changed.
        if (event.index != null && event.movieId != null) {
            e_2 item = (e_2) adapter2.a(event.index);
            item.put("episode", favoriteStore.getEpisode(event.movieId));
            adapter2.a.b(event.index);
        }
    }
}
