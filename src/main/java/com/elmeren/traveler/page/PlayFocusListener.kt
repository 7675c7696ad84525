package com.elmeren.traveler.page

import android.view.View
import app.callback.ItemFocusChangeListener
import app.util.FocusAnimator

class PlayFocusListener(val instance: PlayActivity) : ItemFocusChangeListener {
    override fun onItemFocusChange(view: View, gravity: Int, hasFocus: Boolean) {
        // Only focus gain acts. Stop the activity's animator on handler3 first, then restart the
        // shared FocusAnimator.
        if (hasFocus) {
            instance.playbackHelper.cancel(12, instance.handler3)
            if (FocusAnimator.instance == null) {
                synchronized(FocusAnimator::class.java) {
                    FocusAnimator.instance = FocusAnimator()
                }
            }
            FocusAnimator.instance!!.start(instance.handler3)
        }
    }
}
