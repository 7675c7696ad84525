/*
 * Loading indicator dialog built from the Dialog style and the dialog_loading layout. Each time it
 * starts, it marks its window non-focusable and sets the dim amount to zero, so the screen behind
 * stays undimmed and key focus does not move to the dialog.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import com.google.heatvodultra.R

class LoadingDialog(
    activity: Activity
): Dialog(
    activity,
    R.style.Dialog
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
    }


    override fun onStart() {
        super.onStart()
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        val params =  window!!.attributes
        params.dimAmount = 0f
        window!!.attributes = params
    }
}
