/*
 * Item bridge adapter listener that passes each newly created row holder to
 * DetailActivity.bindRowItem, which attaches click and selection listeners to RowPresenter rows.
 */
package com.elmeren.traveler.page;

import androidx.leanback.widget.ItemBridgeAdapter;

public final class RowSelectListenerB extends ItemBridgeAdapter.AdapterListener {
    public final DetailActivity activity;

    public RowSelectListenerB(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreate(ItemBridgeAdapter.ViewHolder vh) {
        DetailActivity.bindRowItem(activity, vh);
    }
}
