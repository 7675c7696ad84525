package app.handler;

import android.view.KeyEvent;
import android.view.View;

import app.binding.FavoriteHistoryBindingBase;
import app.callback.KeyEventListener;

import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.page.FavHistoryActivity;

/**
 * Item key handler for the favourites/history grid. Only the menu key does anything.
 */
public final class FavHistoryItemListener implements KeyEventListener {
    public final FavHistoryActivity activity;

    public FavHistoryItemListener(FavHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemKey(int position, int keyCode, KeyEvent event, View view) {
        FavHistoryActivity favHistoryActivity = this.activity;
        // 82 is KEYCODE_MENU: removes the item
        if (keyCode == 82) {
            // The content id is read from position before gridAdapter.removeAt(position) runs on that
            // same position.
            favHistoryActivity.boxStore.setFavorite(((Movie) favHistoryActivity.gridAdapter.getItem(position)).getContentId(), false);
            favHistoryActivity.gridAdapter.removeAt(position);
            View favHisList = ((FavoriteHistoryBindingBase) favHistoryActivity.binding).favHisList;
            // Because the runnable is posted, it runs on the UI thread after the current key
            // dispatch has returned: the focus goes back into the grid.
            favHisList.post(favHisList::requestFocus);
            return;
        }
        // Any other key has no effect.
        int i = FavHistoryActivity.DEFAULT_INDEX;
        favHistoryActivity.getClass();
    }
}
