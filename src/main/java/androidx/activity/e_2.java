/*
 * Runs one UI action, chosen by kind, against the object passed as target, so one Runnable class
 * can serve several posts. Only kind 26 acts: it casts target to VodSearchActivity and gives its
 * key grid the focus.
 */
package androidx.activity;

import com.elmeren.traveler.page.VodSearchActivity;

/**
 * Runnables posted by the screens, one per kind: 26 gives the search screen's key grid the focus
 * (VodSearchActivity, once it is laid out).
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any other kind makes run do nothing. Under kind 26, a target that is not a
        // VodSearchActivity throws ClassCastException.
        switch (this.kind) {
            case 26:
                ((VodSearchActivity) this.target).mRvKey.requestFocus();
                break;
        }
    }
}
