/*
 * Replays the focus animation on the play text whenever a detail-screen item receives the up key,
 * and ignores every other key code.
 */
package app.handler;

import android.view.KeyEvent;
import android.view.View;

import com.elmeren.traveler.page.DetailActivity;

import app.binding.MovieDetailBindingBase;
import app.util.FocusAnimator;
import app.callback.KeyEventListener;

public final class DetailKeyListener implements KeyEventListener {
    public final DetailActivity activity;

    public DetailKeyListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final void onItemKey(int position, int keyCode, KeyEvent keyEvent, View view) {
        DetailActivity detailActivity = this.activity;
        // 19 is KEYCODE_DPAD_UP
        if (keyCode == 19) {
            // The shared FocusAnimator is created lazily on first use, in the same way
            // DetailLoadTask does, before it is asked to animate.
            if (FocusAnimator.instance == null) {
                synchronized (FocusAnimator.class) {
                    FocusAnimator.instance = new FocusAnimator();
                }
            }
            // The binding is cast to MovieDetailBindingBase to reach playText; position, keyEvent
            // and view are unused.
            FocusAnimator.instance.animate(true, true, ((MovieDetailBindingBase) detailActivity.binding).playText);
        }
    }
}
