package app.dispatch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.listener.SubMenuAdapter;
import app.binding.MovieDetailBindingBase;
import app.handler.DelayedRunnable;
import app.handler.SplashDialogClickListener;
import app.util.FocusAnimator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * One Runnable that runs one of many actions. kind picks the action, and target and arg are cast
 * to the types that action expects. A mismatch throws ClassCastException when run() is called, not
 * when the object is built.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;         // selects the action performed by run()
    public final Object target;    // receiver of the action
    public final Object arg;       // argument passed to the action

    public SwitchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            /* Cases 0 to 21 are library code recovered into this file (ExoPlayer, Material,
               ConstraintLayout, ProfileInstaller, RecyclerView internals); they are not part
               of the app and stay out of the build.
            case 0: {
                androidx.constraintlayout.motion.widget.c_2 this_ = (androidx.constraintlayout.motion.widget.c_2) this.target;
                android.view.View[] res = (android.view.View[]) this.arg;
                // A key of -1 turns off that step. With p set, every view gets the current
                // nanoTime under key p. With q set, the tag under q is cleared.
                if (this_.p!=(-1)) {
                    for (android.view.View v:res) {
                        v.setTag(this_.p,Long.valueOf(System.nanoTime()));
                    }
                }
                if (this_.q!=(-1)) {
                    for (android.view.View v:res) {
                        v.setTag(this_.q, null);
                    }
                }
                break;
            }

            case 1: {
                ((FontCallbackHolder) this.target).deliverTypeface((Typeface) this.arg);
                break;
            }

            case 3: {
                androidx.profileinstaller.ProfileInstallerInitializer this_ = (androidx.profileinstaller.ProfileInstallerInitializer) this.target;
                Context context = (Context) this.arg;
                int i = android.os.Build.VERSION.SDK_INT;
                // From SDK 28 the handler comes from b_2.a. Below that, a plain Handler is bound
                // to the main looper.
                android.os.Handler mainHandler = i >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new android.os.Handler(Looper.getMainLooper());
                // nextInt(1000) gives 0 to 999, so the task runs 5000 to 5999 ms after this point,
                // on the main looper.
                long delayMs = 5000 + new java.util.Random().nextInt(Math.max(1000, 1));
                mainHandler.postDelayed(new androidx.activity.e_2(7, context), delayMs);
                break;
            }

            case 4: {
                androidx.recyclerview.widget.RecyclerView.LayoutManager manager = (androidx.recyclerview.widget.RecyclerView.LayoutManager) this.target;
                ScrollOwner this_ = (ScrollOwner) this.arg;
                androidx.recyclerview.widget.StaggeredGridLayoutManager staggeredLayoutManager = (androidx.recyclerview.widget.StaggeredGridLayoutManager) manager;
                int staggeredCnt = staggeredLayoutManager.p;
                int[] lastItemArray = new int[staggeredCnt];
                for (int i = 0; i < staggeredLayoutManager.p; i++) {
                    androidx.recyclerview.widget.StaggeredGridLayoutManager.d staggeredVH = staggeredLayoutManager.q[i];
                    boolean rvReverts = staggeredLayoutManager.w;
                    // When w is true the scan on each span starts at index 0 and runs upward.
                    // Otherwise it starts at the last index and runs down.
                    lastItemArray[i] = !rvReverts ? staggeredVH.g(staggeredVH.a.size() - 1, -1, true, true, false) : staggeredVH.g(0, staggeredVH.a.size(), true, true, false);
                }
                // With zero spans, occupied stays -1. The listener is notified in either case.
                boolean noItem = staggeredCnt == 0;
                int occupied = -1;
                if (!noItem) {
                    for (int itemPos : lastItemArray) {
                        if (itemPos > occupied) {
                            occupied = itemPos;
                        }
                    }
                }
                this_.listener.onScrolled();
                break;
            }

            case 5: {
                com.google.android.exoplayer2.ExoPlayerImplInternal this_ = (com.google.android.exoplayer2.ExoPlayerImplInternal) this.target;
                com.google.android.exoplayer2.PlayerMessage message = (com.google.android.exoplayer2.PlayerMessage) this.arg;

                // A delivery failure is logged and then rethrown unchecked, so it surfaces on
                // whatever thread runs this.
                try {
                    com.google.android.exoplayer2.ExoPlayerImplInternal.b(message);
                } catch (ExoPlaybackException exception) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    throw new RuntimeException(exception);
                }
                break;
            }

            case 6: {
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.g((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) this.target, (java.lang.String) this.arg);
                break;
            }

            case 7: {
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.b((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) this.target, (com.google.android.exoplayer2.decoder.DecoderCounters) this.arg);
                break;
            }

            case 8: {
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.c((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) this.target, (java.lang.Exception) this.arg);
                break;
            }

            case 9: {
                com.google.android.exoplayer2.audio.DefaultAudioSink.a((android.media.AudioTrack) this.target, (com.google.android.exoplayer2.util.ConditionVariable) this.arg);
                break;
            }

            case 10: {
                com.google.android.exoplayer2.offline.DownloadHelper.g((com.google.android.exoplayer2.offline.DownloadHelper) this.target, (com.google.android.exoplayer2.offline.DownloadHelper.Callback) this.arg);
                break;
            }

            case 11: {
                com.google.android.exoplayer2.offline.DownloadService.a_2 this_ = (com.google.android.exoplayer2.offline.DownloadService.a_2) this.target;
                ((com.google.android.exoplayer2.offline.DownloadService) this.arg).notifyDownloads(this_.b.getCurrentDownloads());
                break;
            }

            case 12: {
                com.google.android.exoplayer2.source.n_2 this_ = (com.google.android.exoplayer2.source.n_2) this.target;
                SeekMap seekMap1 = (SeekMap) this.arg;
                // G becomes an unseekable map whenever z is set. H and the seekable flag passed on
                // below still come from the argument, not from G.
                this_.G = this_.z != null ? new SeekMap.Unseekable(com.google.android.exoplayer2.C.TIME_UNSET) : seekMap1;
                this_.H = seekMap1.getDurationUs();
                this_.I = !this_.N && seekMap1.getDurationUs() == com.google.android.exoplayer2.C.TIME_UNSET;
                this_.J = this_.I ? 7 : 1;
                this_.o.onSourceInfoRefreshed(this_.H, seekMap1.isSeekable(), this_.I);
                // e() runs only while D is false.
                if (!this_.D) {
                    this_.e();
                }
                break;
            }

            case 13: {
                com.google.android.exoplayer2.source.ads.AdsMediaSource.b((com.google.android.exoplayer2.source.ads.AdsMediaSource) this.target, (com.google.android.exoplayer2.source.ads.AdsMediaSource.c_2) this.arg);
                break;
            }

            case 14: {
                com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource.a((com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource) this.target, (AdEventHolder) this.arg);
                break;
            }

            case 15: {
                com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker.b_2 this_ = (com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker.b_2) this.target;
                android.net.Uri url = (android.net.Uri) this.arg;
                // q is cleared before b(url) runs.
                this_.q = false;
                this_.b(url);
                break;
            }

            case 16: {
                com.google.android.exoplayer2.util.NetworkTypeObserver.a((com.google.android.exoplayer2.util.NetworkTypeObserver) this.target, (com.google.android.exoplayer2.util.NetworkTypeObserver.Listener) this.arg);
                break;
            }

            case 17: {
                com.google.android.exoplayer2.util.Util.c((ResultTarget) this.target, (ResultSource) this.arg);
                break;
            }

            case 18: {
                com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher.d((com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) this.target, (com.google.android.exoplayer2.decoder.DecoderCounters) this.arg);
                break;
            }

            case 19: {
                com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher.h((com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) this.target, (VideoSize) this.arg);
                break;
            }

            case 20: {
                com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView.a((com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView) this.target, (android.graphics.SurfaceTexture) this.arg);
                break;
            }

            case 21: {
                com.google.android.material.datepicker.c_2 this_ = (com.google.android.material.datepicker.c_2) this.target;
                java.lang.String dateString = (String) this.arg;
                TextInputLayout dateFormatHint = this_.f;
                Context dateLocale = dateFormatHint.getContext();
                String s = dateLocale.getString(R.string.mtrl_picker_invalid_format);
                // Spaces become char 160, a no-break space, so the shown format and the example do
                // not wrap in the middle.
                String format = String.format(dateLocale.getString(R.string.mtrl_picker_invalid_format_use), dateString.replace(' ', (char) 160));
                String format1 = dateLocale.getString(R.string.mtrl_picker_invalid_format_example);
                String format2 = this_.j.format(new Date(g0_2.f().getTimeInMillis())).replace(' ', (char) 160);
                // The error has three lines: the invalid-format message, the expected format, and
                // an example made from g0_2.f() formatted with j.
                dateFormatHint.setError(s + "\n" + format + "\n" + String.format(format1, format2));
                this_.a();
                break;
            }

            */
            case 22: {
                com.elmeren.traveler.page.DetailActivity this_ = (com.elmeren.traveler.page.DetailActivity) this.target;
                androidx.leanback.widget.ListRow mainRow = (androidx.leanback.widget.ListRow) this.arg;
                this_.rowAdapter.add(mainRow);
                androidx.leanback.widget.ItemBridgeAdapter gridPresenter = new androidx.leanback.widget.ItemBridgeAdapter(this_.rowAdapter);
                gridPresenter.setAdapterListener(new com.elmeren.traveler.page.RowSelectListener(this_));
                ((MovieDetailBindingBase) this_.binding).episodeGrid.setAdapter(gridPresenter);
                // The shared FocusAnimator is created on first use and then null-checked.
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                Intrinsics.checkNotNull(FocusAnimator.instance);
                FocusAnimator.instance.attach(true, true, ((MovieDetailBindingBase) this_.binding).episodeGrid);
                break;
            }

            case 23: {
                com.elmeren.traveler.page.PlayActivity this_ = (com.elmeren.traveler.page.PlayActivity) this.target;
                Ref.IntRef selectedRowPosition = (Ref.IntRef) this.arg;

                SubMenuAdapter adapter = this_.submenuAdapter;
                if (adapter != null) {
                    int position = selectedRowPosition.element;
                    int count = adapter.getItemCount();
                    RecyclerView recyclerView = adapter.getRecyclerView();

                    // Every position up to count is deactivated first, so after the next step at
                    // most one row stays activated. A null holder is skipped.
                    for (int i = 1; i <= count; i++) {
                        BaseViewHolder childViewHolderInt = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i - 1);
                        if (childViewHolderInt != null) {
                            childViewHolderInt.itemView.setActivated(false);
                        }
                    }

                    // The selected position is stored even when its holder is null.
                    adapter.selectedPosition = position;

                    BaseViewHolder childViewHolderInt2 = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (childViewHolderInt2 != null) {
                        childViewHolderInt2.itemView.setActivated(true);
                    }
                }
                break;
            }

            case 24: {
                Ref.LongRef avgSpeed = (Ref.LongRef) this.target;
                com.elmeren.traveler.page.SpeedTestActivity this_ = (com.elmeren.traveler.page.SpeedTestActivity) this.arg;

                // avgSpeed is divided by 1000000 for Mbps and by 1000 for Kbps, with integer division.
                // For example, 25400000 shows "25" Mbps and Best, 15000000 shows "15" Mbps and
                // High, and exactly 1000000 is not above the threshold, so it shows "1000" Kbps
                // and Normal.
                if (avgSpeed.element > 1000000L) {
                    // Each view field is checked before use. A null field reports the
                    // field's name and then throws.
                    TextView textView = this_.mSpeedTv;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSpeedTv");
                        throw null;
                    }
                    textView.setText(String.valueOf(avgSpeed.element / 1000000));
                    TextView mUnitTv = this_.mUnitTv;
                    if (mUnitTv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUnitTv");
                        throw null;
                    }
                    mUnitTv.setText("Mbps");
                    // The test uses the truncated quotient, so 20999999 gives 20 and still counts
                    // as High.
                    if (avgSpeed.element / 1000000 > 20) {
                        TextView mRecommendQualityTv = this_.mRecommendQualityTv;
                        if (mRecommendQualityTv == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                            throw null;
                        }
                        mRecommendQualityTv.setText("Recommend video quality: Best");
                    } else {
                        TextView mRecommendQualityTv2 = this_.mRecommendQualityTv;
                        if (mRecommendQualityTv2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                            throw null;
                        }
                        mRecommendQualityTv2.setText("Recommend video quality: High");
                    }
                } else {
                    TextView textView = this_.mSpeedTv;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSpeedTv");
                        throw null;
                    }
                    textView.setText(String.valueOf(avgSpeed.element / 1000));
                    TextView textView2 = this_.mUnitTv;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUnitTv");
                        throw null;
                    }
                    textView2.setText("Kbps");
                    TextView mRecommendQualityTv3 = this_.mRecommendQualityTv;
                    if (mRecommendQualityTv3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                        throw null;
                    }
                    mRecommendQualityTv3.setText("Recommend video quality: Normal");
                }

                // This is built from the texts set just above, so it must come after them. For
                // example, it gives "Ave Speed: 25Mbps" with no space before the unit.
                StringBuilder sb = new StringBuilder("Ave Speed: ");
                TextView textView = this_.mSpeedTv;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSpeedTv");
                    throw null;
                }
                sb.append((Object) textView.getText());
                TextView mUnitTv2 = this_.mUnitTv;
                if (mUnitTv2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUnitTv");
                    throw null;
                }
                sb.append((Object) mUnitTv2.getText());
                this_.setAverageText(sb.toString());

                // While more rounds remain, the next one is posted 1000 ms later. After the last
                // round, the animation on the pause view stops and the recommendation is shown (0
                // is VISIBLE).
                if (this_.speedIterator.hasNext()) {
                    this_.handler.postDelayed(new DelayedRunnable(this_, 1), 1000L);
                } else {
                    View view = this_.mRefreshPauseIb;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRefreshPauseIb");
                        throw null;
                    }
                    view.clearAnimation();
                    View mRecommendQualityTv4 = this_.mRecommendQualityTv;
                    if (mRecommendQualityTv4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                        throw null;
                    }
                    mRecommendQualityTv4.setVisibility(0);
                }
                break;
            }

            // Any kind not matched above, including 2, ends up here, so target must then be a
            // SplashActivity and arg a String, or the casts throw.
            default: {
                com.elmeren.traveler.page.SplashActivity this_ = (com.elmeren.traveler.page.SplashActivity) this.target;
                java.lang.String ip = (String) this.arg;

                // The dialog cannot be cancelled, so the only way to close it is the OK button.
                AlertDialog dialog2 = new AlertDialog.Builder(this_, com.google.heatvodultra.R.style.XUpdate_DialogTheme)
                        .setMessage("No service provide in the region. Reason \uff1a".concat(ip))
                        .setPositiveButton("OK", new SplashDialogClickListener(this_, 2))
                        .setCancelable(false)
                        .create();
                dialog2.show();
                // The button is looked up only after show(), because an AlertDialog creates its
                // buttons when it is shown; -1 is the positive (OK) button.
                View buttonView = dialog2.getButton(-1);
                buttonView.requestFocus();
                break;
            }
        }
    }
}
