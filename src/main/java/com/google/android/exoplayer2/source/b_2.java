package com.google.android.exoplayer2.source;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elmeren.traveler.page.VodSearchActivity;

import java.util.ArrayList;

import m8.j_2;

public final class b_2 implements Handler.Callback {
    // Selects which of the merged callbacks runs.
    public final int f;
    public final Object j;

    public b_2(int i, Object obj) {
        this.f = i;
        this.j = obj;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // A value of 0 hands the message to ConcatenatingMediaSource; any other value casts j to
        // VodSearchActivity, which throws ClassCastException if j is something else.
        int i = this.f;
        Object obj = this.j;
        switch (i) {
            case 0:
                return ConcatenatingMediaSource.b((ConcatenatingMediaSource) obj, message);
            default:
                VodSearchActivity vodSearchActivity = (VodSearchActivity) obj;
                // Static read kept for its class-initialization side effect.
                int ignored = VodSearchActivity.defaultMode;
                j_2.g("this$0", vodSearchActivity);
                j_2.g("msg", message);
                // Only messages with what == 9 are handled; every other message falls through to
                // return false.
                if (message.what == 9) {
                    Bundle data = message.getData();
                    if (data != null) {
                        ArrayList parcelableArrayList = data.getParcelableArrayList("load_datas");
                        androidx.leanback.widget.a_2 adapter = vodSearchActivity.mMovieAdapter;
                        if (adapter == null) {
                            j_2.m("mMovieAdapter");
                            // If the call above returns, throw null raises a NullPointerException.
                            throw null;
                        }
                        // The adapter gets the list even when it is null or empty. Only the
                        // delayed post below depends on the list having items.
                        adapter.f(parcelableArrayList);
                        if (((parcelableArrayList == null || parcelableArrayList.isEmpty()) ? 1 : 0) == 0) {
                            View view = vodSearchActivity.mRvResult;
                            if (view != null) {
                                view.postDelayed(new androidx.activity.b_2(24, vodSearchActivity), 200);
                            } else {
                                j_2.m("mRvResult");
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
