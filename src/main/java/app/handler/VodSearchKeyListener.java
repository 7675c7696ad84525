/*
 * Handles keys for search-screen views in four variants chosen by the constructor's integer.
 * Variant 0 serves a view that only sends Down into the mRvKey grid and swallows the other arrow
 * keys. Variants 1, 2 and the default type letters and digits into the activity's keyword (at most
 * 30 characters), delete on DEL and refresh the search. On Up they move focus to a child of mRvKey
 * counted 5, 4 or 2 back from its end, respectively. Every variant returns false on ACTION_UP,
 * leaving the release to normal handling.
 */
package app.handler;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.elmeren.traveler.page.VodSearchActivity;

public final class VodSearchKeyListener implements View.OnKeyListener {
    /**
     * Selects the variant used by onKey: 0, 1 and 2 have their own cases, and any other value uses
     * the default case.
     */
    public final int $r8$classId;
    public final VodSearchActivity activity;

    public VodSearchKeyListener(VodSearchActivity activity, int classId) {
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
                if (keyEvent.getAction() != 1) {
                    // Up (19), Left (21) and Right (22) are consumed without moving focus. Down
                    // (20) sends focus to mRvKey and is consumed. Any other key is passed on by
                    // returning false.
                    switch (i) {
                        case 19:
                        case 21:
                        case 22:
                            break;
                        case 20: {
                            View rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            rvKey.requestFocus();
                            break;
                        }
                        default:
                            return false;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                int state = VodSearchActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(vodSearchActivity, "this$0");
                if (keyEvent.getAction() != 1) {
                    StringBuilder keyword = vodSearchActivity.keyword;
                    // Letters map into letters by their offset from KEYCODE_A (29), and digits by
                    // their offset from KEYCODE_0 (7). Typed keys end at the return false below,
                    // so the view still sees them.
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
                        // DEL (67), Down (20) and Left (21) all reach return true and are
                        // consumed. DEL on an empty keyword consumes the key without a refresh.
                        if (i == 67) {
                            if (keyword.length() > 0) {
                                keyword.deleteCharAt(keyword.length() - 1);
                                vodSearchActivity.refreshSearch();
                            }
                        } else if (!(i == 20 || i == 21)) {
                            // Right (22) and any other key not matched above are passed on.
                            if (i != 19) {
                                return false;
                            }
                            VerticalGridView rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Up focuses the fifth child from the end of mRvKey; with 30 laid-out
                            // children, that is child 25.
                            rvKey.getChildAt(rvKey.getChildCount() - 5).requestFocus();
                        }
                        return true;
                    }
                }
                return false;
            }
            case 2: {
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
                        } else if (i != 20) {
                            if (i != 19) {
                                return false;
                            }
                            VerticalGridView rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Up focuses the fourth child from the end; with 30 children, that is
                            // child 26.
                            rvKey.getChildAt(rvKey.getChildCount() - 4).requestFocus();
                        }
                        return true;
                    }
                }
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
                        } else if (i != 20) {
                            if (i != 19) {
                                return false;
                            }
                            VerticalGridView rvKey = vodSearchActivity.mRvKey;
                            if (rvKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvKey");
                                throw null;
                            }
                            // Up focuses the second child from the end; with 30 children, that is
                            // child 28.
                            rvKey.getChildAt(rvKey.getChildCount() - 2).requestFocus();
                        }
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
