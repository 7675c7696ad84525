/*
 * Runs one of four focus actions on a PlayActivity, chosen by the integer given to the
 * constructor, so one Runnable type can be posted for each case. Variants 1, 2 and the default
 * highlight the menu grid, the play view or the submenu grid through the shared FocusAnimator
 * instance, which each of these branches creates if it is still null. Variant 1 also marks the
 * selected submenu row as activated and cancels pending work on handler3. The default variant
 * instead moves focus to the selected submenu row, scrolling first when that row has no view yet.
 */
package app.handler;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.VideoPlayerBindingBase;
import app.ui.listener.SubMenuAdapter;
import app.util.FocusAnimator;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elmeren.traveler.page.PlayActivity;

public final class PlayActivityRunnable implements Runnable {
    /**
     * Chooses the branch of run(): 0, 1 and 2 have their own cases, and any other value takes the
     * default branch.
     */
    public final int $r8$classId;
    public final PlayActivity activity;

    public PlayActivityRunnable(PlayActivity activity, int classId) {
        this.$r8$classId = classId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayActivity playActivity = this.activity;
        switch (this.$r8$classId) {
            case 0:
                int i = PlayActivity.DEFAULT_STATE2;
                // Variant 0 returns right after this non-null check of the activity and changes
                // nothing.
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                return;
            case 1:
                int i2 = PlayActivity.DEFAULT_STATE2;
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                FocusAnimator focusAnimator = FocusAnimator.instance;
                Intrinsics.checkNotNull(focusAnimator);
                // Variant 1 highlights the menu grid, marks the selected submenu row as activated,
                // then calls FocusAnimator.cancelPending on handler3.
                FocusAnimator.instance.highlight(true, true, ((VideoPlayerBindingBase) playActivity.getBinding()).menuGrid);
                SubMenuAdapter subMenuAdapter = playActivity.submenuAdapter;
                if (subMenuAdapter != null) {
                    // findViewHolderForAdapterPosition gives null when the selected row has no
                    // laid-out view, and in that case no row is activated.
                    BaseViewHolder baseViewHolder = (BaseViewHolder) subMenuAdapter.getRecyclerView().findViewHolderForAdapterPosition(subMenuAdapter.selectedPosition);
                    if (baseViewHolder != null) {
                        baseViewHolder.itemView.setActivated(true);
                    }
                }
                FocusAnimator focusAnimator2 = playActivity.playbackHelper;
                PlayActivity.ActivityHandler activityHandler = playActivity.handler3;
                // handler3 must be set by the time this runs. Otherwise the uninitialized-property
                // error is thrown.
                if (activityHandler != null) {
                    // getClass() throws NullPointerException if playbackHelper is null; the cancel
                    // call itself goes through the shared FocusAnimator.instance rather than this
                    // reference.
                    focusAnimator2.getClass();
                    FocusAnimator.instance.cancelPending(activityHandler);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("handler3");
                throw null;
            case 2:
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                FocusAnimator focusAnimator3 = FocusAnimator.instance;
                Intrinsics.checkNotNull(focusAnimator3);
                FocusAnimator.instance.highlight(true, true, ((VideoPlayerBindingBase) playActivity.getBinding()).playView);
                return;
            default:
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                    }
                }
                FocusAnimator focusAnimator4 = FocusAnimator.instance;
                Intrinsics.checkNotNull(focusAnimator4);
                FocusAnimator.instance.highlight(true, true, ((VideoPlayerBindingBase) playActivity.getBinding()).submenuGrid);
                SubMenuAdapter subMenuAdapter2 = playActivity.submenuAdapter;
                if (subMenuAdapter2 != null) {
                    int selectedPosition = subMenuAdapter2.selectedPosition;
                    // Out-of-range selections are skipped with no focus change, for example a
                    // selectedPosition of -1, or of 5 when getItemCount() is 5.
                    if (selectedPosition >= 0 && selectedPosition < subMenuAdapter2.getItemCount()) {
                        // A Ref holder is used because the posted lambda below must store the
                        // holder it looks up, and a Java lambda cannot assign a captured local
                        // variable.
                        Ref.ObjectRef<BaseViewHolder> objectRef = new Ref.ObjectRef<>();
                        RecyclerView recyclerView = subMenuAdapter2.getRecyclerView();
                        BaseViewHolder baseViewHolder2 = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                        objectRef.element = baseViewHolder2;
                        if (baseViewHolder2 != null) {
                            baseViewHolder2.itemView.requestFocus();
                            return;
                        }
                        // The row is not laid out yet: scroll to it and focus it afterwards
                        recyclerView.scrollToPosition(selectedPosition);
                        // The lookup is repeated in a later UI-loop message, after the scroll has
                        // had a chance to lay out the row; if the holder is still null, focus
                        // stays where it was.
                        recyclerView.post(() -> {
                            objectRef.element = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                            if (objectRef.element != null) {
                                objectRef.element.itemView.requestFocus();
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
