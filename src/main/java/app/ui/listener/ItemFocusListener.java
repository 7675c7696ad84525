package app.ui.listener;

import android.view.View;

import app.callback.ItemFocusChangeListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.tree.TreeNode;

/**
 * Forwards item focus changes to a listener held by an adapter, with type choosing which adapter
 * and item types the two stored objects are cast to.
 */
public final class ItemFocusListener implements View.OnFocusChangeListener {

    public final int type;
    public final Object holder;
    public final Object owner;

    public ItemFocusListener(int type, Object holder, Object owner) {
        this.type = type;
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean z) {

        int i = this.type;
        Object obj = this.owner;
        Object obj2 = this.holder;
        switch (i) {
            case 0:
                // In this branch holder is the adapter and owner is the tree node. The default
                // branch uses holder as the view holder and owner as the menu adapter.
                SourceTypeAdapter this$0 = (SourceTypeAdapter) obj2;
                TreeNode $item = (TreeNode) obj;
                this$0.focusListener.onItemFocusChange(v, z, $item);
                return;
            default:
                BaseViewHolder $holder = (BaseViewHolder) obj2;
                MenuAdapter this$02 = (MenuAdapter) obj;
                // Gaining focus clears the activated mark and records the selected position. The
                // callback runs on both gain and loss, and only when one is set.
                if (z) {
                    $holder.itemView.setActivated(false);
                    this$02.selectedPosition = $holder.getAdapterPosition();
                }
                ItemFocusChangeListener callback = this$02.focusListener;
                if (callback != null) {
                    callback.onItemFocusChange(v, $holder.getAdapterPosition(), z);
                }
        }
    }
}
