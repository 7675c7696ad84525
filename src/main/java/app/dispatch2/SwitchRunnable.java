package app.dispatch2;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;

import app.binding.MovieDetailBindingBase;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.heatvodultra.R;
import com.elmeren.traveler.common.ApkUpdater;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.LoginActivity;
import com.elmeren.traveler.page.PlayActivity;
import com.elmeren.traveler.page.RowSelectListenerB;

import org.greenrobot.eventbus.EventBus;

import app.handler.BusEvent;

import app.dialog.LoadingDialogController;

import app.util.ButtonFocusHelper;
import app.util.FocusAnimator;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.service.ClickHandler;

import app.util.ToastUtils;

/**
 * type selects the action, and each case casts target and arg to its own classes. A pair that does
 * not match its type throws ClassCastException in run().
 */
public final class SwitchRunnable implements Runnable {

    // selects which deferred action run() performs
    public final int type;
    public final Object target;
    public final Object arg;

    public SwitchRunnable(int type, Object target, Object arg){
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The same fields in a different parameter order: arg first, then a String target.
     */
    public SwitchRunnable(Object arg, String target, int type) {
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {

        // This flag stays true only when a pending discontinuity moves to another period or
        // position.
        boolean positionDiscontinuity = true;
        switch (type) {
            /* Cases 0 to 14 are library code recovered into this file (ExoPlayer, Material,
               RecyclerView, ViewPager2 internals); they are not part of the app and stay out of
               the build.
            case 0:
                String $message = (String) target;
                Violation $violation = (Violation) arg;
                NullChecks.checkParameter("$violation", $violation);
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + $message, $violation);
                // Type 0 always throws after logging, so run() never returns normally for it.
                throw $violation;
            case 1:
                ScrollOwner scrollOwner = (ScrollOwner) target;
                RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) arg;
                NullChecks.checkParameter("this$0", scrollOwner);
                NullChecks.checkParameter("$manager", layoutManager);
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                // Scans from the last child backwards for a fully visible view. The result is -1
                // when none is found. lastPosition + 1 equal to the item count means the final
                // item is fully shown, e.g. position 19 of 20.
                View lastVisibleView = manager.findOneVisibleChild(manager.getChildCount() - 1, -1, true, false);
                int lastPosition = lastVisibleView != null ? RecyclerView.LayoutManager.getPosition(lastVisibleView) : -1;
                if (lastPosition + 1 == scrollOwner.adapter.getItemCount()) {
                    View firstVisibleView = manager.findOneVisibleChild(0, manager.getChildCount(), true, false);
                    if (firstVisibleView != null) {
                        RecyclerView.LayoutManager.getPosition(firstVisibleView);
                    }
                }
                return;
            case 2:
                ExoPlayerImpl this$0 = (ExoPlayerImpl) target;
                ExoPlayerImplInternal.PlaybackInfoUpdate playbackInfoUpdate = (ExoPlayerImplInternal.PlaybackInfoUpdate) arg;
                // The update is only applied once every pending operation is acknowledged and the
                // count reaches 0. Until then only the discontinuity and play-when-ready reasons
                // accumulate.
                this$0.pendingOperationAcks -= playbackInfoUpdate.operationAcks;
                if (playbackInfoUpdate.positionDiscontinuity) {
                    this$0.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason;
                    this$0.pendingDiscontinuity = true;
                }
                if (playbackInfoUpdate.hasPlayWhenReadyChangeReason) {
                    this$0.pendingPlayWhenReadyChangeReason = playbackInfoUpdate.playWhenReadyChangeReason;
                }
                if (this$0.pendingOperationAcks == 0) {
                    Timeline currentTimeline = playbackInfoUpdate.playbackInfo.timeline;
                    // Going from a non-empty to an empty timeline resets the masking window to
                    // index -1 and position 0.
                    if (!this$0.playbackInfo.timeline.isEmpty() && currentTimeline.isEmpty()) {
                        this$0.maskingWindowIndex = -1;
                        this$0.maskingWindowPositionMs = 0;
                    }
                    if (!currentTimeline.isEmpty()) {
                        List asList = Arrays.asList(((PlaylistTimeline) currentTimeline).timelines);
                        // There must be exactly one child timeline per media source snapshot,
                        // because they are paired by index.
                        Assertions.checkState(asList.size() == this$0.mediaSourceHolderSnapshots.size());
                        for (int i = 0; i < asList.size(); i++) {
                            ((ExoPlayerImpl.MediaSourceHolderSnapshot) this$0.mediaSourceHolderSnapshots.get(i)).timeline = (Timeline) asList.get(i);
                        }
                    }
                    long discontinuityWindowStartPositionUs = C.TIME_UNSET;
                    if (this$0.pendingDiscontinuity) {
                        // The same period and a discontinuity start equal to the old position mean
                        // no real jump. The flag is cleared and the start position stays
                        // TIME_UNSET.
                        if (playbackInfoUpdate.playbackInfo.periodId.equals(this$0.playbackInfo.periodId) && playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs == this$0.playbackInfo.positionUs) {
                            positionDiscontinuity = false;
                        }
                        // For content periods the window start is the period's offset in the
                        // window plus the discontinuity start, e.g. 5,000,000 + 2,000,000 =
                        // 7,000,000 µs. Ads or an empty timeline use the start as given.
                        discontinuityWindowStartPositionUs = positionDiscontinuity ? (currentTimeline.isEmpty() || playbackInfoUpdate.playbackInfo.periodId.isAd())? playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs : currentTimeline.getPeriodByUid(playbackInfoUpdate.playbackInfo.periodId.periodUid, this$0.period).getPositionInWindowUs() + playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs : C.TIME_UNSET;
                    } else {
                        positionDiscontinuity = false;
                    }
                    // Cleared on every applied update, so each discontinuity is reported once.
                    this$0.pendingDiscontinuity = false;
                    this$0.updatePlaybackInfo(playbackInfoUpdate.playbackInfo, 1, this$0.pendingPlayWhenReadyChangeReason, false, positionDiscontinuity, this$0.pendingDiscontinuityReason, discontinuityWindowStartPositionUs, -1, false);
                    return;
                }
                return;
            case 3:
                MediaSourceList.ForwardingEventListener this$02 = (MediaSourceList.ForwardingEventListener) target;
                Pair $mediaSourceId = (Pair) arg;
                this$02.this$0.eventListener.onDrmKeysLoaded((Integer) $mediaSourceId.first, (MediaSource.MediaPeriodId) $mediaSourceId.second);
                return;
            case 4:
                SimpleBasePlayer.d0((SimpleBasePlayer) target, (MediaItemListener) arg);
                return;
            case 5:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) target, (DecoderCounters) arg);
                return;
            case 6:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher) target, (Exception) arg);
                return;
            case 7:
                DefaultDrmSessionManager.PreacquiredSessionReference sessionReference = (DefaultDrmSessionManager.PreacquiredSessionReference) target;
                Format format = (Format) arg;
                DefaultDrmSessionManager defaultDrmSessionManager = sessionReference.this$0;
                // A session is preacquired only while prepare calls are outstanding and the
                // reference is unreleased; otherwise the format is ignored. checkNotNull throws if
                // playbackLooper is null.
                if (defaultDrmSessionManager.prepareCallsCount != 0 && !sessionReference.isReleased) {
                    sessionReference.session = defaultDrmSessionManager.acquireSession(Assertions.checkNotNull(defaultDrmSessionManager.playbackLooper), sessionReference.eventDispatcher, format, false);
                    defaultDrmSessionManager.preacquiredSessionReferences.add(sessionReference);
                    return;
                }
                return;
            case 8:
                DownloadHelper.c((DownloadHelper) target, (IOException) arg);
                return;
            case 9:
                AdsMediaSource.c((AdsMediaSource) target, (AdsMediaSource.ComponentListener) arg);
                return;
            case 10:
                AdsMediaSource.AdPrepareListener this$03 = (AdsMediaSource.AdPrepareListener) target;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) arg;
                AdsMediaSource adsMediaSource = this$03.this$0;
                adsMediaSource.adsLoader.handlePrepareComplete(adsMediaSource, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup);
                return;
            case 11:
                AdsMediaSource.ComponentListener this$04 = (AdsMediaSource.ComponentListener) target;
                AdPlaybackState adPlaybackState = (AdPlaybackState) arg;
                // Once the listener is stopped, ad playback state updates are dropped.
                if (!this$04.stopped) {
                    this$04.this$0.onAdPlaybackState(adPlaybackState);
                    return;
                }
                return;
            case 12:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) target, (DecoderCounters) arg);
                return;
            case 13:
                // Here arg is the dispatcher and target the String, reversed from the neighbouring
                // cases.
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) arg, (String) target);
                return;
            case 14:
                VideoRendererEventListener.EventDispatcher.c((VideoRendererEventListener.EventDispatcher) target, (Exception) arg);
                return;
            */
            case 15:
                ApkUpdater apkUpdater = (ApkUpdater) target;
                Intrinsics.checkNotNullParameter(apkUpdater, "this$0");
                Intrinsics.checkNotNullExpressionValue((JSONObject) arg, "jsonObject");
                AlertDialog.Builder builder = new AlertDialog.Builder(apkUpdater.activity, R.style.XUpdate_DialogTheme);
                Activity activity = apkUpdater.activity;
                String titleFormat = activity.getString(R.string.upgrade_title);
                Intrinsics.checkNotNullExpressionValue(titleFormat, "activity.getString(R.string.upgrade_title)");
                // The upgrade_title format string receives VersionName as its only argument.
                String title = String.format(titleFormat, Arrays.copyOf(new Object[]{((JSONObject) arg).getString("VersionName")}, 1));
                Intrinsics.checkNotNullExpressionValue(title, "format(format, *args)");
                AlertDialog.Builder cancelable = builder.setTitle(title).setMessage(((JSONObject) arg).getString("ModifyContent")).setPositiveButton(R.string.upgrade_positive_button, null).setCancelable(false);
                Object forceUpdateValue = ((JSONObject) arg).get("ForceUpdate");
                Boolean forceUpdate = forceUpdateValue == null ? null : TypeUtils.castToBoolean(forceUpdateValue);
                // An absent or false ForceUpdate adds the negative button. The dialog is not
                // cancelable in either case.
                if (forceUpdate == null || !forceUpdate.booleanValue()) {
                    cancelable.setNegativeButton(R.string.upgrade_negative_button, null).setCancelable(false);
                }
                AlertDialog create = cancelable.create();
                create.show();
                // Buttons are fetched after show(), because AlertDialog creates them then. -1 and
                // -2 are the positive and negative buttons. Listeners set directly on them replace
                // the dialog's automatic dismiss.
                Button button = create.getButton(-1);
                Button button2 = create.getButton(-2);
                Intrinsics.checkNotNullExpressionValue(button, "positiveButton");
                ButtonFocusHelper.apply(activity, button);
                Intrinsics.checkNotNullExpressionValue(button2, "negativeButton");
                ButtonFocusHelper.apply(activity, button2);
                button.requestFocus();
                button.setOnClickListener(new ClickHandler(apkUpdater, create, (JSONObject) arg, 0));
                // Later closes the dialog and goes on with the token step.
                button2.setOnClickListener(v -> {
                    create.dismiss();
                    EventBus.getDefault().post(new BusEvent(5));
                });
                return;
            case 16:
                DetailActivity detailActivity = (DetailActivity) target;
                ListRow episodeRow = (ListRow) arg;
                detailActivity.rowAdapter.add(episodeRow);
                ItemBridgeAdapter playlistAdapter = new ItemBridgeAdapter(detailActivity.rowAdapter);
                playlistAdapter.setAdapterListener(new RowSelectListenerB(detailActivity));
                ((MovieDetailBindingBase) detailActivity.binding).episodeGrid.setAdapter(playlistAdapter);
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                Intrinsics.checkNotNull(FocusAnimator.instance);
                FocusAnimator.instance.attach(true, true, ((MovieDetailBindingBase) detailActivity.binding).episodeGrid);
                return;
            case 17:
                LoginActivity loginActivity = (LoginActivity) arg;
                String msg = (String) target;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(msg, "msg");
                ToastUtils.show(loginActivity, msg);
                // The loading dialog is dismissed after the message is shown.
                LoadingDialogController.DialogHolder.INSTANCE.getINSTANCE().dismissDialog();
                return;
            case 18:
                PlayActivity playActivity = (PlayActivity) target;
                JSONObject jsonObject = (JSONObject) arg;
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                StringBuilder stringBuilder = new StringBuilder("Invalid Source: ");
                Integer code = TypeUtils.castToInt(jsonObject.get("code"));
                // A null conversion of code is shown as 0, giving "Invalid Source: 0".
                ToastUtils.show(playActivity, stringBuilder.append(code != null ? code.intValue() : 0).toString());
                return;
            /* Case 19 and the default are ACRA's crash toast (library code recovered into this
               file); they stay out of the build.
            case 19:
                CrashToastSender this$07 = (CrashToastSender) arg;
                String $warning = (String) target;
                NullChecks.checkParameter("this$0", this$07);
                NullChecks.checkParameter("$warning", $warning);
                // Looper.prepare throws if this thread already has a looper, so this type must run
                // on a fresh thread. Looper.loop then blocks, so run() does not return until that
                // looper quits.
                Looper.prepare();
                Context context = this$07.context;
                NullChecks.checkParameter("context", context);
                try {
                    // Duration 1 is Toast.LENGTH_LONG. A RuntimeException from showing is only
                    // logged.
                    Toast.makeText(context, $warning, 1).show();
                } catch (RuntimeException e) {
                    CrashReporter.log.warn(CrashReporter.LOG_TAG, "Could not send crash Toast", e);
                }
                Looper.loop();
                return;
            default:
                androidx.viewpager2.widget.d this$08 = (androidx.viewpager2.widget.d) arg;
                String $warning2 = (String) target;
                NullChecks.checkParameter("this$0", this$08);
                Context context2 = (Context) this$08.f;
                NullChecks.checkParameter("context", context2);
                // Unlike type 19, no looper is prepared, so this must run on a thread that already
                // has one.
                try {
                    Toast.makeText(context2, $warning2, 1).show();
                    return;
                } catch (RuntimeException e2) {
                    CrashReporter.log.warn(CrashReporter.LOG_TAG, "Could not send crash Toast", e2);
                    return;
                }
            */
        }
    }


}
