/*
 * Routes focus changes from list items to the adapter or provider that owns them, with type
 * choosing the branch: 0 keeps a filter list's selected item marked, and any other value forwards
 * the change along with its tree node. Owner and holder are cast per branch, so they must match
 * the type.
 */
package app.ui.listener;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.tree.TreeNode;

public final class FocusListener implements View.OnFocusChangeListener {

    public final int type;
    public final Object owner;
    public final Object holder;


    public FocusListener(int type, Object owner, Object holder) {
        this.type = type;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        int i = this.type;

        Object obj = this.holder;
        Object obj2 = this.owner;

        switch (i) {
            case 0:
                FilterAdapter this$0 = (FilterAdapter) obj2;
                BaseViewHolder $holder = (BaseViewHolder) obj;
                // Only the item at the adapter's selectedPosition reacts, and focus changes on
                // other items are ignored.
                if (this$0.selectedPosition == $holder.getLayoutPosition()) {
                    if (hasFocus) {
                        this$0.clearSelection();
                        return;
                    }
                    // On focus loss the holder is looked up again by selectedPosition. It is null
                    // when that row is not laid out, and then nothing is activated.
                    BaseViewHolder viewHolder = (BaseViewHolder) this$0.getRecyclerView().findViewHolderForAdapterPosition(this$0.selectedPosition);
                    if (viewHolder != null) {
                        viewHolder.itemView.setActivated(true);
                        return;
                    }
                    return;
                }
                return;
            default:
                VodCategoryProvider this$02 = (VodCategoryProvider) obj2;
                TreeNode $item = (TreeNode) obj;
                this$02.focusListener.onItemFocusChange(view, hasFocus, $item);
        }

    }
}
