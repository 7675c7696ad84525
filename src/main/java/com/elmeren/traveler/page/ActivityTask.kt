/*
 * kind picks the branch, and target must be of the matching type, an ApkUpdater for 22 or a
 * SplashActivity for 25, or the cast throws; other kinds do nothing. Kind 25 works on a dialog, so
 * it has to run on the UI thread.
 */
package com.elmeren.traveler.page

import android.app.AlertDialog
import android.content.DialogInterface
import app.handler.DialogClickListener
import com.elmeren.traveler.common.ApkUpdater
import com.google.heatvodultra.R

/**
 * A splash step run on a worker or the UI thread: 22 checks for an app update, 25 shows that the
 * device clock is wrong and offers the date settings.
 */
class ActivityTask(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            22 -> (target as ApkUpdater).checkUpdate()
            25 -> {
                val activity = target as SplashActivity
                activity.loadingDialog = AlertDialog.Builder(activity, R.style.XUpdate_DialogTheme)
                    .setMessage("The time of the device is wrong, please set the correct date and time.")
                    .setPositiveButton("SET TIME", DialogClickListener(activity, 1))
                    .setCancelable(false)
                    .create()
                // Shown before getButton is called, because an AlertDialog has no buttons until it
                // has been shown.
                activity.loadingDialog?.show()
                activity.loadingDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                    activity.styleDialogButton(it)
                    // Focus goes to the button so that the remote's centre key presses it at once.
                    // The dialog cannot be cancelled, so this button is the only way onward.
                    it.requestFocus()
                }
            }
        }
    }
}
