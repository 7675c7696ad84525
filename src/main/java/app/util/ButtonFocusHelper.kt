/*
 * Sets the focus-dependent text colours and background from resources, plus 20 px of horizontal
 * padding and none vertically; the padding is in raw pixels, not dp.
 */
package app.util

import android.content.Context
import android.widget.Button
import com.google.heatvodultra.R

/**
 * Gives a dialog button the app's dialog button look: a background and text colour that follow
 * focus.
 */
object ButtonFocusHelper {
    @JvmStatic
    fun apply(context: Context, button: Button) {
        button.setTextColor(context.resources.getColorStateList(R.color.selector_dialog_text, null))
        button.setBackgroundResource(R.drawable.selector_dialog_button)
        button.setPadding(20, 0, 20, 0)
    }
}
