/*
 * Intercepts key events for leanback grids on the search screen before the grid acts on them;
 * returning true consumes the event. Variant 0 keeps focus from leaving a grid upwards, or
 * downwards while there are no results. The default variant guards the five-column key grid in
 * mRvKey: letters, digits and DEL edit the activity's keyword and refresh the search without being
 * consumed. Arrow keys at the grid's edges are consumed, moving focus to the back view above or to
 * one of five edit views below, or holding it at the left and right borders. Key releases are
 * never consumed.
 */
package app.handler;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseGridView;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.elmeren.traveler.page.VodSearchActivity;

public final class VodSearchUnhandledKeyListener implements BaseGridView.OnKeyInterceptListener {
    /**
     * Selects the behaviour: 0 uses the first case, and any other value uses the key-grid case.
     */
    public final int $r8$classId;
    /**
     * Adapter and view fields read from this activity throw an uninitialized-property error if
     * they are still null.
     */
    public final VodSearchActivity activity;

    public VodSearchUnhandledKeyListener(VodSearchActivity activity, int classId) {
        this.$r8$classId = classId;
        this.activity = activity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        // z stays false unless a branch falls through to z = true, so every path that returns
        // early passes the key on.
        boolean z = false;
        VodSearchActivity vodSearchActivity = this.activity;
        switch (this.$r8$classId) {
            // Variant 0 always consumes up (19), and consumes down (20) only when
            // mResultAdapter is empty. Every other key passes through.
            case 0: {
                int state = VodSearchActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(vodSearchActivity, "this$0");
                // Action 1 is ACTION_UP; releases skip every rule and return false.
                if (keyEvent.getAction() != 1) {
                    int keyCode = keyEvent.getKeyCode();
                    if (keyCode != 19) {
                        if (keyCode != 20) {
                            return z;
                        }
                        ArrayObjectAdapter movieAdapter = vodSearchActivity.mResultAdapter;
                        if (movieAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMovieAdapter");
                            throw null;
                        }
                        // While results are present, Down passes through to the grid.
                        if (movieAdapter.size() != 0) {
                            return z;
                        }
                    }
                    z = true;
                }
                return z;
            }
            // Any other classId applies rules for the 5-column key grid in mRvKey. A key's column
            // is its index from mKeyAdapter.indexOf(...) modulo 5.
            default: {
                int state = VodSearchActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(vodSearchActivity, "this$0");
                if (keyEvent.getAction() != 1) {
                    int keyCode = keyEvent.getKeyCode();
                    // Right (22) is consumed, so focus stays put, only when mResultAdapter is empty
                    // and the focused key is in column 4. Otherwise it passes through.
                    if (keyCode == 22) {
                        ArrayObjectAdapter movieAdapter = vodSearchActivity.mResultAdapter;
                        if (movieAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMovieAdapter");
                            throw null;
                        }
                        if (movieAdapter.size() != 0) {
                            return z;
                        }
                        // indexOf gives -1 when the focused view's tag is not in mKeyAdapter. In
                        // Java, -1 % 5 is -1, so such a view never counts as column 4, and Right
                        // passes through.
                        ArrayObjectAdapter keyAdapter = vodSearchActivity.mKeyAdapter;
                        if (keyAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mKeyAdapter");
                            throw null;
                        }
                        // The focused child of mRvKey is read directly, so a key inside the grid
                        // must hold focus when this runs.
                        ViewGroup rvKey = vodSearchActivity.mRvKey;
                        if (rvKey == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                            throw null;
                        }
                        // Only the last column of the 5-column key grid hands focus on
                        if (keyAdapter.indexOf(rvKey.getFocusedChild().getTag()) % 5 != 4) {
                            return z;
                        }
                    } else {
                        // Typing keys update keyword but return false, so the grid still receives
                        // them after the search is refreshed.
                        StringBuilder keyword = vodSearchActivity.keyword;
                        // 29..54 are KEYCODE_A..KEYCODE_Z
                        if (29 <= keyCode && keyCode < 55) {
                            if (keyword.length() < 30) {
                                // The letter comes from letters at its offset from KEYCODE_A; for
                                // example, KEYCODE_B (30) gives letters.charAt(1). Input stops at
                                // 30 characters.
                                keyword.append(vodSearchActivity.letters.charAt(keyEvent.getKeyCode() - 29));
                                vodSearchActivity.refreshSearch();
                            }
                            return z;
                        }
                        // 7..16 are KEYCODE_0..KEYCODE_9
                        if (7 <= keyCode && keyCode < 17) {
                            if (keyword.length() < 30) {
                                // For example, KEYCODE_5 (12) appends "5".
                                keyword.append(String.valueOf(keyEvent.getKeyCode() - 7));
                                vodSearchActivity.refreshSearch();
                            }
                            return z;
                        }
                        // DEL (67) removes the last character only when keyword is non-empty, and
                        // here it is not consumed, unlike in the other key listeners.
                        if (keyCode == 67) {
                            if (keyword.length() > 0) {
                                keyword.deleteCharAt(keyword.length() - 1);
                                vodSearchActivity.refreshSearch();
                            }
                            return z;
                        }
                        if (keyCode == 20) {
                            ArrayObjectAdapter keyAdapter = vodSearchActivity.mKeyAdapter;
                            if (keyAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mKeyAdapter");
                                throw null;
                            }
                            ViewGroup rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Column and row come from the adapter index of the focused key's tag,
                            // not from the child view's position.
                            int index = keyAdapter.indexOf(rvKey.getFocusedChild().getTag());
                            ArrayObjectAdapter keyAdapter2 = vodSearchActivity.mKeyAdapter;
                            if (keyAdapter2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mKeyAdapter");
                                throw null;
                            }
                            // Example: if mKeyAdapter.size() is 40, lastRowStart is 35, so indices
                            // 35..39 may leave the grid. Index 37 has column 37 % 5 = 2 and moves
                            // focus to mTvCharDot.
                            int lastRowStart = keyAdapter2.size() - 5;
                            ArrayObjectAdapter keyAdapter3 = vodSearchActivity.mKeyAdapter;
                            if (keyAdapter3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mKeyAdapter");
                                throw null;
                            }
                            // Only leave the grid downwards from its last row
                            if (!(index < keyAdapter3.size() && lastRowStart <= index)) {
                                // Down from any row above the last passes through, so the grid
                                // itself moves focus to the key below.
                                return z;
                            }
                            // The column picks the view that gets focus below the grid: 0 gives
                            // mIvDelete, 1 gives mTvChar0, 2 gives mTvCharDot and 3 gives
                            // mTvCharSpace. Any other result, including -1, gives mIvClear.
                            switch (index % 5) {
                                case 0: {
                                    View view = vodSearchActivity.mIvDelete;
                                    if (view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mIvDelete");
                                        throw null;
                                    }
                                    view.requestFocus();
                                    break;
                                }
                                case 1: {
                                    View view = vodSearchActivity.mTvChar0;
                                    if (view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mTvChar0");
                                        throw null;
                                    }
                                    view.requestFocus();
                                    break;
                                }
                                case 2: {
                                    View view = vodSearchActivity.mTvCharDot;
                                    if (view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mTvCharDot");
                                        throw null;
                                    }
                                    view.requestFocus();
                                    break;
                                }
                                case 3: {
                                    View view = vodSearchActivity.mTvCharSpace;
                                    if (view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mTvCharSpace");
                                        throw null;
                                    }
                                    view.requestFocus();
                                    break;
                                }
                                default: {
                                    View view = vodSearchActivity.mIvClear;
                                    if (view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mIvClear");
                                        throw null;
                                    }
                                    view.requestFocus();
                                    break;
                                }
                            }
                        } else if (keyCode == 19) {
                            ArrayObjectAdapter keyAdapter = vodSearchActivity.mKeyAdapter;
                            if (keyAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mKeyAdapter");
                                throw null;
                            }
                            ViewGroup rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Only the first row (indices 0 to 4) sends Up to mTvBack. For
                            // example, index 3 moves focus there, while index 7 returns false and
                            // the grid moves up a row. An index of -1 also counts as the first
                            // row.
                            if (keyAdapter.indexOf(rvKey.getFocusedChild().getTag()) >= 5) {
                                return z;
                            }
                            View view = vodSearchActivity.mTvBack;
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mTvBack");
                                throw null;
                            }
                            view.requestFocus();
                        } else {
                            // Keys other than Left that reach here are passed on unconsumed.
                            if (keyCode != 21) {
                                return z;
                            }
                            ArrayObjectAdapter keyAdapter = vodSearchActivity.mKeyAdapter;
                            if (keyAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mKeyAdapter");
                                throw null;
                            }
                            ViewGroup rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Left is consumed only at column 0, which keeps focus inside the
                            // grid: index 10 (10 % 5 = 0) is held, and index 11 passes through.
                            if (keyAdapter.indexOf(rvKey.getFocusedChild().getTag()) % 5 != 0) {
                                return z;
                            }
                        }
                    }
                    // Reached only by Right at column 4 with no results, Down from the last row
                    // after focus has moved, Up from the first row after focusing mTvBack, or Left
                    // at column 0; each of these is consumed.
                    z = true;
                }
                return z;
            }
        }
    }
}
