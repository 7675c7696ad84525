/*
 * Fills the search screen's result grid from messages sent to its handler. Only a message with
 * what 9 and a Bundle acts: the parcelable list under "load_datas" replaces the items of the
 * activity's result adapter. When that list has items, the result grid posts b_2 kind 24 with the
 * activity 200 ms later.
 */
package app.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.elmeren.traveler.page.VodSearchActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class VodSearchResultHandler implements Handler.Callback {
    public final int kind;
    public final Object target;

    public VodSearchResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The search screen's result handler: target is the VodSearchActivity (kind 1).
        int i = this.kind;
        Object obj = this.target;
        // The switch has only a default branch, so kind never changes the outcome.
        switch (i) {
            default:
                VodSearchActivity vodSearchActivity = (VodSearchActivity) obj;
                // Static read kept for its class-initialization side effect.
                int ignored = VodSearchActivity.defaultMode;
                // Each check throws when its argument is null.
                Intrinsics.checkNotNullParameter(vodSearchActivity, "this$0");
                Intrinsics.checkNotNullParameter(message, "msg");
                // Only messages with what == 9 are handled; every other message falls through to
                // return false.
                if (message.what == 9) {
                    Bundle data = message.getData();
                    if (data != null) {
                        // Null when the Bundle holds no list under "load_datas".
                        ArrayList parcelableArrayList = data.getParcelableArrayList("load_datas");
                        ArrayObjectAdapter adapter = vodSearchActivity.mResultAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMovieAdapter");
                            // If the call above returns, throw null raises a NullPointerException.
                            throw null;
                        }
                        // The adapter gets the list even when it is null or empty. Only the
                        // delayed post below depends on the list having items.
                        adapter.setItems(parcelableArrayList, null);
                        // The expression is 0 only for a non-null, non-empty list. Three movies
                        // give 0, so the post runs; null or empty gives 1, so it is skipped.
                        if (((parcelableArrayList == null || parcelableArrayList.isEmpty()) ? 1 : 0) == 0) {
                            View view = vodSearchActivity.mRvResult;
                            if (view != null) {
                                // Posting from the grid view runs b_2 on the main thread after at
                                // least 200 ms.
                                view.postDelayed(new androidx.activity.b_2(24, vodSearchActivity), 200);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mRvResult");
                                throw null;
                            }
                        }
                    }
                }
                // Returning false means the Handler's own handleMessage still runs after this
                // callback.
                return false;
        }
    }
}
