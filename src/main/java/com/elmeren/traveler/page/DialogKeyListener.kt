/*
 * Only kind 3 acts: a back key-down finishes the activity and is consumed, while the back key-up
 * and every other key return false for default handling.
 */
package com.elmeren.traveler.page

import android.app.Activity
import android.view.KeyEvent
import android.view.View

/**
 * Key listener of the splash dialogs' buttons: as the dialogs cannot be cancelled, back (kind 3)
 * leaves the app from them.
 */
class DialogKeyListener(private val kind: Int, private val activity: Activity) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (kind == 3 && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            activity.finish()
            return true
        }
        return false
    }
}
