package app.dispatch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.listener.SubMenuAdapter;
import app.binding.MovieDetailBindingBase;
import app.handler.DelayedRunnable;
import app.handler.SplashDialogClickListener;
import app.util.FocusAnimator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * One Runnable that runs one of many actions. kind picks the action, and target and arg are cast
 * to the types that action expects. A mismatch throws ClassCastException when run() is called, not
 * when the object is built.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;         // selects the action performed by run()
    public final Object target;    // receiver of the action
    public final Object arg;       // argument passed to the action

    public SwitchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 22: {
                com.elmeren.traveler.page.DetailActivity this_ = (com.elmeren.traveler.page.DetailActivity) this.target;
                androidx.leanback.widget.ListRow mainRow = (androidx.leanback.widget.ListRow) this.arg;
                this_.rowAdapter.add(mainRow);
                androidx.leanback.widget.ItemBridgeAdapter gridPresenter = new androidx.leanback.widget.ItemBridgeAdapter(this_.rowAdapter);
                gridPresenter.setAdapterListener(new com.elmeren.traveler.page.RowSelectListener(this_));
                ((MovieDetailBindingBase) this_.binding).episodeGrid.setAdapter(gridPresenter);
                // The shared FocusAnimator is created on first use and then null-checked.
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                Intrinsics.checkNotNull(FocusAnimator.instance);
                FocusAnimator.instance.attach(true, true, ((MovieDetailBindingBase) this_.binding).episodeGrid);
                break;
            }

            case 23: {
                com.elmeren.traveler.page.PlayActivity this_ = (com.elmeren.traveler.page.PlayActivity) this.target;
                Ref.IntRef selectedRowPosition = (Ref.IntRef) this.arg;

                SubMenuAdapter adapter = this_.submenuAdapter;
                if (adapter != null) {
                    int position = selectedRowPosition.element;
                    int count = adapter.getItemCount();
                    RecyclerView recyclerView = adapter.getRecyclerView();

                    // Every position up to count is deactivated first, so after the next step at
                    // most one row stays activated. A null holder is skipped.
                    for (int i = 1; i <= count; i++) {
                        BaseViewHolder childViewHolderInt = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i - 1);
                        if (childViewHolderInt != null) {
                            childViewHolderInt.itemView.setActivated(false);
                        }
                    }

                    // The selected position is stored even when its holder is null.
                    adapter.selectedPosition = position;

                    BaseViewHolder childViewHolderInt2 = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (childViewHolderInt2 != null) {
                        childViewHolderInt2.itemView.setActivated(true);
                    }
                }
                break;
            }

            case 24: {
                Ref.LongRef avgSpeed = (Ref.LongRef) this.target;
                com.elmeren.traveler.page.SpeedTestActivity this_ = (com.elmeren.traveler.page.SpeedTestActivity) this.arg;

                int i = com.elmeren.traveler.page.SpeedTestActivity.ROUNDS;
                // f is divided by 1000000 for Mbps and by 1000 for Kbps, with integer division.
                // For example, 25400000 shows "25" Mbps and Best, 15000000 shows "15" Mbps and
                // High, and exactly 1000000 is not above the threshold, so it shows "1000" Kbps
                // and Normal.
                if (avgSpeed.element > 1000000L) {
                    // Each view field is checked before use. A null field reports the
                    // field's name and then throws.
                    TextView textView = this_.speedTextView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSpeedTv");
                        throw null;
                    }
                    textView.setText(String.valueOf(avgSpeed.element / 1000000));
                    TextView mUnitTv = this_.unitTextView;
                    if (mUnitTv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUnitTv");
                        throw null;
                    }
                    mUnitTv.setText("Mbps");
                    // The test uses the truncated quotient, so 20999999 gives 20 and still counts
                    // as High.
                    if (avgSpeed.element / 1000000 > 20) {
                        TextView mRecommendQualityTv = this_.recommendTextView;
                        if (mRecommendQualityTv == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                            throw null;
                        }
                        mRecommendQualityTv.setText("Recommend video quality: Best");
                    } else {
                        TextView mRecommendQualityTv2 = this_.recommendTextView;
                        if (mRecommendQualityTv2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                            throw null;
                        }
                        mRecommendQualityTv2.setText("Recommend video quality: High");
                    }
                } else {
                    TextView textView = this_.speedTextView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSpeedTv");
                        throw null;
                    }
                    textView.setText(String.valueOf(avgSpeed.element / 1000));
                    TextView textView2 = this_.unitTextView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUnitTv");
                        throw null;
                    }
                    textView2.setText("Kbps");
                    TextView mRecommendQualityTv3 = this_.recommendTextView;
                    if (mRecommendQualityTv3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                        throw null;
                    }
                    mRecommendQualityTv3.setText("Recommend video quality: Normal");
                }

                // This is built from the texts set just above, so it must come after them. For
                // example, it gives "Ave Speed: 25Mbps" with no space before the unit.
                StringBuilder sb = new StringBuilder("Ave Speed: ");
                TextView textView = this_.speedTextView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSpeedTv");
                    throw null;
                }
                sb.append((Object) textView.getText());
                TextView mUnitTv2 = this_.unitTextView;
                if (mUnitTv2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUnitTv");
                    throw null;
                }
                sb.append((Object) mUnitTv2.getText());
                this_.setAverageText(sb.toString());

                // While more rounds remain, the next one is posted 1000 ms later. After the last
                // round, the animation on the pause view stops and the recommendation is shown (0
                // is VISIBLE).
                if (this_.speedIterator.hasNext()) {
                    this_.handler.postDelayed(new DelayedRunnable(this_, 1), 1000L);
                } else {
                    View view = this_.refreshPauseView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRefreshPauseIb");
                        throw null;
                    }
                    view.clearAnimation();
                    View mRecommendQualityTv4 = this_.recommendTextView;
                    if (mRecommendQualityTv4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRecommendQualityTv");
                        throw null;
                    }
                    mRecommendQualityTv4.setVisibility(0);
                }
                break;
            }

            // Any kind not matched above, including 2, ends up here, so target must then be a
            // SplashActivity and arg a String, or the casts throw.
            default: {
                com.elmeren.traveler.page.SplashActivity this_ = (com.elmeren.traveler.page.SplashActivity) this.target;
                java.lang.String ip = (String) this.arg;
                int i = com.elmeren.traveler.page.SplashActivity.INITIAL_STATE;

                // The dialog cannot be cancelled, so the only way to close it is the OK button.
                AlertDialog dialog2 = new AlertDialog.Builder(this_, com.google.heatvodultra.R.style.XUpdate_DialogTheme)
                        .setMessage("No service provide in the region. Reason \uff1a".concat(ip))
                        .setPositiveButton("OK", new SplashDialogClickListener(this_, 2))
                        .setCancelable(false)
                        .create();
                dialog2.show();
                // The button is looked up only after show(), because an AlertDialog creates its
                // buttons when it is shown; -1 is the positive (OK) button.
                View buttonView = dialog2.getButton(-1);
                buttonView.requestFocus();
                break;
            }
        }
    }
}
