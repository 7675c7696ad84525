package com.elmeren.traveler.page;

import androidx.leanback.widget.r_2;

public final class RowSelectListenerB extends r_2.b_2 {
    public final DetailActivity activity;

    public RowSelectListenerB(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands each row holder to DetailActivity.bindRowItem to attach item listeners.
     */
    @Override
    public final void a(r_2.d vh) {
        DetailActivity.bindRowItem(activity, vh);
    }
}
