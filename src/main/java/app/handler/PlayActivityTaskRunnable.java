/*
 * Runs one of three tasks on a PlayActivity, chosen by the integer passed to the constructor: save
 * history and load the entry at the activity's current position, show an "Invalid Source" toast,
 * or highlight the play view through the shared FocusAnimator.
 */
package app.handler;

import kotlin.jvm.internal.Intrinsics;
import app.binding.VideoPlayerBindingBase;
import app.util.FocusAnimator;
import app.util.ToastUtils;

import com.elmeren.traveler.page.PlayActivity;

public final class PlayActivityTaskRunnable implements Runnable {
    public final int $r8$classId;
    public final PlayActivity activity;

    public PlayActivityTaskRunnable(PlayActivity activity, int classId) {
        this.$r8$classId = classId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayActivity playActivity = this.activity;
        switch (this.$r8$classId) {
            case 0:
                int i = PlayActivity.DEFAULT_STATE2;
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                // position is read when run() executes, not when the runnable was built, so a
                // change made between posting and running is picked up.
                playActivity.saveHistoryAndLoad(playActivity.position);
                return;
            case 1:
                int i2 = PlayActivity.DEFAULT_STATE2;
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                ToastUtils.show(playActivity, "Invalid Source");
                return;
            default:
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                // The shared FocusAnimator is created here on first use if nothing has made it
                // yet.
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                FocusAnimator focusAnimator = FocusAnimator.instance;
                Intrinsics.checkNotNull(focusAnimator);
                FocusAnimator.instance.highlight(true, true, ((VideoPlayerBindingBase) playActivity.getBinding()).playView);
                return;
        }
    }
}
