package app.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Passes key events from a list item to the adapter's key listener, adding the item's layout
 * position, and returns that listener's result as the consumed flag.
 */
public final class ViewHolderKeyListener implements View.OnKeyListener {

    public final SourceTypeAdapter owner;
    public final BaseViewHolder holder;



    public ViewHolderKeyListener(SourceTypeAdapter owner, BaseViewHolder baseViewHolder) {
        this.owner = owner;
        this.holder = baseViewHolder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        SourceTypeAdapter this$0 = this.owner;
        BaseViewHolder $helper = this.holder;
        // Read on every key press, so it gives the row's current layout position.
        int layoutPosition = $helper.getLayoutPosition();
        return this$0.keyListener.onKey(layoutPosition, keyCode, keyEvent, view);
    }
}
