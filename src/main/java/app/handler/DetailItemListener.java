/*
 * Routes two kinds of click on the detail screen to DetailActivity. A BaseQuickAdapter list
 * reports only the clicked position. A Leanback row reports the clicked item together with its
 * row. The listener keeps no state beyond the activity it was built with, so one instance can
 * serve both adapters.
 */
package app.handler;

import android.view.View;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elmeren.traveler.page.DetailActivity;

/**
 * Forwards the clicked related movie's position to DetailActivity.showRelatedMovie, and a clicked
 * episode card with its season row to DetailActivity.playEpisode.
 */
public final class DetailItemListener implements OnItemClickListener, OnItemViewClickedListener {
    public final DetailActivity activity;

    public DetailItemListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        // The adapter and view are ignored; DetailActivity resolves the related movie from the
        // position alone.
        DetailActivity.showRelatedMovie(this.activity, i);
    }

    @Override
    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Both casts assume the episode rows are ListRow objects whose items are JSONObject cards;
        // any other row or item type throws ClassCastException here.
        DetailActivity.playEpisode(this.activity, (ListRow) row, (JSONObject) item);
    }
}
