/*
 * Handles typing and D-pad keys for views on the search screen, in two variants chosen by the
 * constructor's integer. Both variants append letters and digits to the activity's keyword, up to
 * 30 characters, and re-run the search. Both delete the last character on DEL, swallow Down, and
 * on Up move focus to a child of mRvKey counted back from its end. Variant 0 also swallows Right
 * while the result adapter is empty, and the default variant lets Right through. Nothing is done
 * on ACTION_UP, for which false is returned.
 */
package app.handler;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.elmeren.traveler.page.VodSearchActivity;

public final class VodSearchGridKeyListener implements View.OnKeyListener {
    public final int $r8$classId;
    public final VodSearchActivity activity;

    public VodSearchGridKeyListener(VodSearchActivity activity, int classId) {
        this.$r8$classId = classId;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        VodSearchActivity vodSearchActivity = this.activity;
        switch (this.$r8$classId) {
            case 0: {
                int state = VodSearchActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(vodSearchActivity, "this$0");
                // Action 1 is ACTION_UP, so only key-down and repeat events edit the keyword or
                // move focus.
                if (keyEvent.getAction() != 1) {
                    StringBuilder keyword = vodSearchActivity.keyword;
                    if (29 <= i && i < 55) {
                        // Appending stops once keyword holds 30 characters; further letters or
                        // digits are ignored, and the event is still not consumed.
                        if (keyword.length() < 30) {
                            // Letter keys index letters by their offset from KEYCODE_A (29); for
                            // example, KEYCODE_C (31) appends letters.charAt(2).
                            keyword.append(vodSearchActivity.letters.charAt(keyEvent.getKeyCode() - 29));
                            vodSearchActivity.refreshSearch();
                        }
                    } else if (7 <= i && i < 17) {
                        if (keyword.length() < 30) {
                            // Digit keys append their value: KEYCODE_7 (14) minus 7 appends "7".
                            keyword.append(String.valueOf(keyEvent.getKeyCode() - 7));
                            vodSearchActivity.refreshSearch();
                        }
                    } else {
                        // 67 is KEYCODE_DEL. It is consumed even when keyword is already empty, in
                        // which case the search is not refreshed.
                        if (i == 67) {
                            if (keyword.length() > 0) {
                                keyword.deleteCharAt(keyword.length() - 1);
                                vodSearchActivity.refreshSearch();
                            }
                            return true;
                        }
                        // Down (20) is consumed, so focus does not move downward from this view.
                        if (i == 20) {
                            return true;
                        }
                        if (i == 22) {
                            ArrayObjectAdapter movieAdapter = vodSearchActivity.mResultAdapter;
                            if (movieAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMovieAdapter");
                                throw null;
                            }
                            // Right is swallowed only when mResultAdapter is empty. Otherwise it
                            // passes through and focus can move on.
                            if (movieAdapter.size() == 0) {
                                return true;
                            }
                        } else if (i == 19) {
                            VerticalGridView rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Up (19) focuses the last laid-out child of mRvKey; with 40 children
                            // it focuses child 39.
                            rvKey.getChildAt(rvKey.getChildCount() - 1).requestFocus();
                            return true;
                        }
                    }
                }
                // Typed characters fall through to here, so the view still receives the key after
                // the keyword has been updated.
                return false;
            }
            default: {
                int state = VodSearchActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(vodSearchActivity, "this$0");
                if (keyEvent.getAction() != 1) {
                    StringBuilder keyword = vodSearchActivity.keyword;
                    if (29 <= i && i < 55) {
                        if (keyword.length() < 30) {
                            keyword.append(vodSearchActivity.letters.charAt(keyEvent.getKeyCode() - 29));
                            vodSearchActivity.refreshSearch();
                        }
                    } else if (7 <= i && i < 17) {
                        if (keyword.length() < 30) {
                            keyword.append(String.valueOf(keyEvent.getKeyCode() - 7));
                            vodSearchActivity.refreshSearch();
                        }
                    } else {
                        if (i == 67) {
                            if (keyword.length() > 0) {
                                keyword.deleteCharAt(keyword.length() - 1);
                                vodSearchActivity.refreshSearch();
                            }
                            return true;
                        }
                        if (i == 20) {
                            return true;
                        }
                        if (i == 19) {
                            VerticalGridView rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // The default variant focuses the third child from the end, which is
                            // child 37 when there are 40 children. Right (22) is not handled here
                            // and passes through.
                            rvKey.getChildAt(rvKey.getChildCount() - 3).requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }
}
