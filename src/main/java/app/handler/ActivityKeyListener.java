/*
 * Routes key events from play-screen views to one of three behaviours chosen by the type code
 * given at construction. Type 0 asks the play activity for the previous episode, and type 1
 * restarts the current item from the start. Any other value returns false, so the view handles the
 * key itself. target is cast to PlayActivity for types 0 and 1 and to MoviePresenter otherwise, so
 * the caller must pair each type with a matching target.
 */
package app.handler;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.heatvodultra.R;
import com.elmeren.traveler.page.PlayActivity;

import app.binding.VideoPlayerBindingBase;
import app.dialog.LoadingDialogController;
import ui.MoviePresenter;
import kotlin.jvm.internal.Intrinsics;

// Handles keypad navigation on play controls
public final class ActivityKeyListener implements View.OnKeyListener {
    /**
     * Selects the branch in onKey; every value other than 0 and 1 falls to the default branch.
     */
    public final int type;
    public final Object target;

    public ActivityKeyListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.type) {
            case 0: {
                PlayActivity activity = (PlayActivity) this.target;
                int i = PlayActivity.DEFAULT_STATE2;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Action 1 is KeyEvent.ACTION_UP. Only a DPAD_CENTER key-down (including repeats)
                // is consumed; the release and every other key return false.
                if (event.getAction() == 1 || keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                    return false;
                }
                activity.playPreviousEpisode();
                return true;
            }
            case 1: {
                PlayActivity activity = (PlayActivity) this.target;
                int i2 = PlayActivity.DEFAULT_STATE2;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (event.getAction() == 1 || keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                    return false;
                }
                // Restart playback from the beginning
                activity.ended = false;
                activity.playing = true;
                // position is reset before the seek below, so the seek goes to position 0.
                activity.position = 0L;
                ((VideoPlayerBindingBase) activity.getBinding()).endLayout.setVisibility(View.GONE);
                ((VideoPlayerBindingBase) activity.getBinding()).pauseImage.setImageResource(R.drawable.pause_icon);
                activity.updateProgressUi();
                Player player = activity.player;
                if (player != null) {
                    player.seekTo(activity.position);
                }
                // The loading dialog is shown after the seek is requested. With a null player the
                // seek is skipped, but the dialog is still shown and the key is still consumed.
                LoadingDialogController.DialogHolder.INSTANCE.getINSTANCE().show(activity);
                return true;
            }
            default: {
                Intrinsics.checkNotNullParameter((MoviePresenter) this.target, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                Intrinsics.checkNotNullExpressionValue(event, "event");
                // Returns false so the key reaches the view's default handling; the checks above
                // only reject a null presenter, view or event.
                return false;
            }
        }
    }
}
