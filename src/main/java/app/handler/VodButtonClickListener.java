/*
 * Click handler for the VOD screen's top buttons, chosen by type. Type 0 opens the search screen,
 * 1 opens FavHistoryActivity with "load_datas" false, and any other value opens it with
 * "load_datas" true. The last two differ only in that boolean extra.
 */
package app.handler;

import android.content.Intent;
import android.view.View;

import com.elmeren.traveler.page.FavHistoryActivity;
import com.elmeren.traveler.page.VodActivity;
import com.elmeren.traveler.page.VodSearchActivity;

import kotlin.jvm.internal.Intrinsics;

// Handlers for top buttons in VOD screen
public final class VodButtonClickListener implements View.OnClickListener {
    /**
     * 0 opens search, and 1 and every other value both open FavHistoryActivity, differing only in
     * the "load_datas" flag.
     */
    public final int type;
    public final VodActivity activity;

    public VodButtonClickListener(VodActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                VodActivity vodActivity = this.activity;
                int i = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(vodActivity, "this$0");
                vodActivity.startActivity(new Intent(vodActivity, VodSearchActivity.class));
                return;
            }
            case 1: {
                VodActivity vodActivity2 = this.activity;
                int i2 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(vodActivity2, "this$0");
                Intent intent = new Intent(vodActivity2, FavHistoryActivity.class);
                // The same activity is started with this flag set to true in the default branch,
                // so the receiver must tell the two cases apart by this extra alone.
                intent.putExtra("load_datas", false);
                vodActivity2.startActivity(intent);
                return;
            }
            default: {
                VodActivity vodActivity3 = this.activity;
                int i3 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(vodActivity3, "this$0");
                Intent intent2 = new Intent(vodActivity3, FavHistoryActivity.class);
                intent2.putExtra("load_datas", true);
                vodActivity3.startActivity(intent2);
                return;
            }
        }
    }
}
