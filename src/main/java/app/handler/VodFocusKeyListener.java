/*
 * Moves D-pad focus between areas of the VOD screen by hand, one branch per type. Each branch
 * ignores key releases and consumes UP without moving focus. DOWN goes to the year filter list
 * when the filter row is visible and to the movie grid otherwise; type 0 instead goes to
 * activity.focusedView. Type 0 sends RIGHT into the content, type 1 consumes LEFT and sends RIGHT
 * to the history view, and the default type sends LEFT to the favorite view and consumes RIGHT.
 * Views read from the activity must be set, and a null one throws, except focusedView, which is
 * skipped.
 */
package app.handler;

import android.view.KeyEvent;
import android.view.View;

import com.elmeren.traveler.page.VodActivity;

import app.ui.listener.VodMovieAdapter;

import kotlin.jvm.internal.Intrinsics;

// Handles focus navigation around Vod UI
public final class VodFocusKeyListener implements View.OnKeyListener {
    /**
     * Values other than 0 and 1 use the default branch, which handles LEFT and RIGHT the other way
     * round from type 1.
     */
    public final int type;
    public final VodActivity activity;

    public VodFocusKeyListener(VodActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int i = this.type;
        // Stays false for key releases and unhandled keys so the framework's own focus search
        // runs; it is set true only for a handled key.
        boolean z = false;
        VodActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Action 1 is ACTION_UP, so keys act on key-down, including repeats, and releases
                // pass through.
                if (keyEvent.getAction() == 1) {
                    return z;
                }
                // UP is consumed with no focus change, which keeps focus from leaving this view
                // upward.
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View view2 = activity.focusedView;
                        // A null focusedView skips the move, but DOWN is still consumed.
                        if (view2 != null) {
                            view2.requestFocus();
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return z;
                    } else {
                        VodMovieAdapter vodAdapter = activity.mVodAdapter;
                        if (vodAdapter != null) {
                            // When vodAdapter's data is empty, RIGHT is still consumed but focus stays.
                            if (vodAdapter.getData().size() != 0) {
                                View view3 = activity.mFilterLi;
                                if (view3 != null) {
                                    // Visibility 0 is View.VISIBLE. When the filter row is shown,
                                    // RIGHT goes to the year list; otherwise it goes to the movie
                                    // grid.
                                    if (view3.getVisibility() == 0) {
                                        View view4 = activity.mFilterYearRv;
                                        if (view4 != null) {
                                            view4.requestFocus();
                                            // hasPendingFilter is set only on this RIGHT path, not
                                            // when DOWN reaches the year filter.
                                            activity.hasPendingFilter = true;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mFilterYearRv");
                                            throw null;
                                        }
                                    } else {
                                        View view5 = activity.mRvVod;
                                        if (view5 != null) {
                                            view5.requestFocus();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mRvVod");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mFilterLi");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mVodAdapter");
                            throw null;
                        }
                    }
                }
                z = true;
                return z;
            case 1:
                int i3 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (keyEvent.getAction() == 1) {
                    return z;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    // In type 1, LEFT is consumed without moving focus, just like UP.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Same DOWN rule as the other branches: the year list when the filter
                            // row is visible, the movie grid otherwise.
                            View view6 = activity.mFilterLi;
                            if (view6 != null) {
                                if (view6.getVisibility() == 0) {
                                    View view7 = activity.mFilterYearRv;
                                    if (view7 != null) {
                                        view7.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mFilterYearRv");
                                        throw null;
                                    }
                                } else {
                                    View view8 = activity.mRvVod;
                                    if (view8 != null) {
                                        view8.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mRvVod");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mFilterLi");
                                throw null;
                            }
                        } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return z;
                        } else {
                            View view9 = activity.mTvHistory;
                            if (view9 != null) {
                                // RIGHT moves focus to the history view.
                                view9.requestFocus();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mTvHistory");
                                throw null;
                            }
                        }
                    }
                }
                z = true;
                return z;
            default:
                int i4 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (keyEvent.getAction() == 1) {
                    return z;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View view10 = activity.mFilterLi;
                        if (view10 != null) {
                            if (view10.getVisibility() == 0) {
                                View view11 = activity.mFilterYearRv;
                                if (view11 != null) {
                                    view11.requestFocus();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mFilterYearRv");
                                    throw null;
                                }
                            } else {
                                View view12 = activity.mRvVod;
                                if (view12 != null) {
                                    view12.requestFocus();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mRvVod");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mFilterLi");
                            throw null;
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                        // RIGHT is consumed without a move, so focus cannot leave rightward; other
                        // keys fall back to default handling.
                        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return z;
                        }
                    } else {
                        View view13 = activity.mTvFavorite;
                        if (view13 != null) {
                            // LEFT moves focus to the favorite view.
                            view13.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mTvFavorite");
                            throw null;
                        }
                    }
                }
                z = true;
                return z;
        }
    }
}
