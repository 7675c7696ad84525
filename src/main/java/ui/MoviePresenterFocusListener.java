/*
 * Finds the title inside the card on each focus change, selects it with the focus, and zooms the
 * card 1.1x over 300 ms through the shared FocusAnimator.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import com.google.heatvodultra.R;

import app.util.FocusAnimator;

/**
 * Focus listener of a MoviePresenter card (kind 2): the focused card zooms and its title scrolls;
 * losing the focus reverts both.
 */
public final class MoviePresenterFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public MoviePresenterFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView name = view.findViewById(R.id.movie_name);
        // A card without movie_name still zooms; only the title step is skipped.
        if (name != null) {
            name.setSelected(hasFocus);
        }
        // Same lazy creation as in MovieFocusListener, so whichever listener runs first makes the
        // one instance both use.
        if (FocusAnimator.instance == null) {
            FocusAnimator.instance = new FocusAnimator();
        }
        FocusAnimator.instance.scaleFocus(view, hasFocus, 1.1f, 1.1f, 300L);
    }
}
