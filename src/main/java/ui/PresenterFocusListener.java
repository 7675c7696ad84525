/*
 * Casts target to a BaseMoviePresenter and mirrors the item's focus onto every child whose id the
 * presenter lists in focusIds.
 */
package ui;

import android.view.View;

/**
 * Focus listener of a BaseMoviePresenter item (kind 1): the child views named by the presenter's
 * focusIds take the selected state while the item has the focus.
 */
public final class PresenterFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public PresenterFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Any other target type fails here with ClassCastException on the first focus change.
        BaseMoviePresenter<?> presenter = (BaseMoviePresenter<?>) this.target;
        for (Integer id : presenter.getFocusIds()) {
            View child = view.findViewById(id);
            // Ids missing from this item's layout are skipped, so one id list can serve layouts
            // that lack some of its views.
            if (child != null) {
                child.setSelected(hasFocus);
            }
        }
    }
}
