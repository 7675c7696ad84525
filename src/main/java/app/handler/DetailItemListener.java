package app.handler;

import android.view.View;

import com.elmeren.traveler.page.DetailActivity;

import adapter.ItemViewHolder;
import listener.ItemClickListener;

/**
 * Forwards the clicked position to DetailActivity.selectMovie; the holder and view are not used.
 */
public final class DetailItemListener implements ItemClickListener, androidx.leanback.widget.d {
    public final DetailActivity activity;

    public DetailItemListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final void onItemClick(ItemViewHolder itemViewHolder, View view, int i) {
        DetailActivity.selectMovie(this.activity, i);
    }
}
