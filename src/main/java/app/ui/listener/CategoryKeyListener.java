/*
 * Adapts View.OnKeyListener to the keyListener of VodCategoryProvider. Each instance is tied to
 * one view holder, and every key on that view is forwarded together with the holder's layout
 * position. If the provider's keyListener field is null, the forwarding call throws.
 */
package app.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class CategoryKeyListener implements View.OnKeyListener {

    public final VodCategoryProvider owner;
    public final BaseViewHolder holder;

    public CategoryKeyListener(VodCategoryProvider vodCategoryProvider, BaseViewHolder helper) {
        owner = vodCategoryProvider;
        holder = helper;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        VodCategoryProvider this$0 = this.owner;
        BaseViewHolder $helper = this.holder;
        // The position is read at key time, so it reflects the current layout. Returning true from
        // onKey consumes the key event.
        int layoutPosition = $helper.getLayoutPosition();
        return this$0.keyListener.onKey(layoutPosition, keyCode, keyEvent, view);
    }
}
