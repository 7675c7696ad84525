/*
 * Dialog button listener that ignores which button was pressed. Mode 0 clears all caches through
 * DataManager; any other mode casts target to DetailActivity and starts playback from position 0.
 */
package app.service;

import android.content.DialogInterface;

import com.elmeren.traveler.common.DataManager;
import com.elmeren.traveler.page.DetailActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int mode;

    public DialogClickListener(int mode, Object target) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        switch (mode) {
            case 0:
                DataManager.clearAllCaches();
                break;

            default:
                // Mode 0 never reads target, so target may be null there.
                DetailActivity activity = (DetailActivity) target;
                activity.startPlayback(0L);
                break;
        }

    }
}
