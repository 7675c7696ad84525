package androidx.activity;

import com.elmeren.traveler.page.VodSearchActivity;

import app.feedback.ConfigFragment;

/**
 * Runnables posted by the screens, one per kind: 24 takes the search results back to their first
 * item (VodSearchActivity, after new results); 26 gives the config panel's bandwidth grid the focus
 * (ConfigFragment).
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 24:
                ((VodSearchActivity) this.target).mRvResult.setSelectedPosition(0);
                break;
            case 26:
                ((ConfigFragment) this.target).vgv.requestFocus();
                break;
        }
    }
}
