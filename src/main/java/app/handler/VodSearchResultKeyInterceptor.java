/*
 * Moves D-pad focus out of the search result grid at its top and left edges. The edges are
 * computed from the selected position alone, for five columns. Anything not redirected returns
 * false, and the grid moves the focus as usual.
 */
package app.handler;

import android.view.KeyEvent;

import androidx.leanback.widget.BaseGridView;

import com.elmeren.traveler.page.VodSearchActivity;

/**
 * Key intercept of the search screen's result grid (kind 14, 5 columns): up from the first row
 * goes to the source filter row, left from the first column goes back to the key grid; both are
 * consumed. Key-up and every other key pass through.
 */
public final class VodSearchResultKeyInterceptor implements BaseGridView.OnKeyInterceptListener {
    public final int kind;
    public final Object target;

    public VodSearchResultKeyInterceptor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        VodSearchActivity activity = (VodSearchActivity) this.target;
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // Position 3 is in row 0, so UP goes to the filter row. Position 10 gives 10 % 5 = 0, the
        // first column, so LEFT goes to the key grid. Position 7 triggers neither.
        int position = activity.mRvResult.getSelectedPosition();
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position < 5) {
            activity.mRvCategory.requestFocus();
            return true;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position % 5 == 0) {
            activity.mRvKey.requestFocus();
            return true;
        }
        return false;
    }
}
