package app.handler;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.util.FocusAnimator;

import com.elmeren.traveler.page.MainActivity;

/**
 * Scales a view by 1.1 on both axes while it has focus. hasFocus is the flag passed in by the
 * framework.
 */
public final class FocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = MainActivity.STATE_NONE;
        if (FocusAnimator.instance == null) {
            synchronized (FocusAnimator.class) {
                FocusAnimator.instance = new FocusAnimator();
            }
        }
        FocusAnimator focusAnimator = FocusAnimator.instance;
        Intrinsics.checkNotNull(focusAnimator);
        // Both axes get the same factor, so the aspect ratio is kept. The duration passed is 300L.
        FocusAnimator.instance.scaleFocus(view, hasFocus, 1.1f, 1.1f, 300L);
    }
}
