/*
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and sorts them by the "reason" string extra into
 * home-key, recent-apps, lock and assist cases. Each case holds only a comment, so receiving one
 * changes no state.
 */
package app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SystemDialogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            // A missing extra gives null, which equals none of the constants, so no branch is
            // taken.
            val reason = intent.getStringExtra("reason")
            if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                // 短按Home键
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS == reason) {
                // 长按Home键 或者 activity切换键
            } else if (SYSTEM_DIALOG_REASON_LOCK == reason) {
                // 锁屏
            } else if (SYSTEM_DIALOG_REASON_ASSIST == reason) {
                // 长按Home键
            }
        }
    }

    /**
     * These are the expected values of the reason extra, one per branch above.
     */
    companion object {
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_LOCK = "lock"
        private const val SYSTEM_DIALOG_REASON_ASSIST = "assist"
    }
}
