package com.elmeren.traveler.page

import android.view.View
import listener.OnItemFocusChangeListener
import app.util.FocusAnimator

class PlayFocusListener(val instance: PlayActivity) : OnItemFocusChangeListener {
    override fun onItemFocusChange(view: View, gravity: Int, hasFocus: Boolean) {
        // Only focus gain acts. Stop the activity's animator on mHandler first, then restart the
        // shared FocusAnimator.
        if (hasFocus) {
            instance.focusAnimator.cancel(12, instance.mHandler)
            if (FocusAnimator.instance == null) {
                synchronized(FocusAnimator::class.java) {
                    FocusAnimator.instance = FocusAnimator()
                }
            }
            FocusAnimator.instance!!.start(instance.mHandler)
        }
    }
}
