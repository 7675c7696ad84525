package app.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemKeyListener2 implements View.OnKeyListener {

    public final VodCategoryProvider owner;
    public final BaseViewHolder holder;

    public ItemKeyListener2(VodCategoryProvider vodCategoryProvider, BaseViewHolder $helper) {
        owner = vodCategoryProvider;
        holder = $helper;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        VodCategoryProvider this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BaseViewHolder $helper = this.holder;
        Intrinsics.checkNotNullParameter($helper, "$helper");
        Intrinsics.checkNotNullExpressionValue(view, "v");
        // The position is read at key time, so it reflects the current layout. Returning true from
        // onItemKey consumes the key event.
        int layoutPosition = $helper.getLayoutPosition();
        Intrinsics.checkNotNullExpressionValue(keyEvent, "event");
        return this$0.keyListener.onKey(layoutPosition, keyCode, keyEvent, view);
    }
}
