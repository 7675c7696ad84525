/*
 * Writes the given value straight into the shared display metrics, so every later pt conversion
 * through these resources uses it.
 */
package core

import android.content.res.Resources

/**
 * Fits the screen to the app's 1280-px-wide design: the given value (width * 72 / 1280) becomes
 * the horizontal dpi, so sizes in pt scale with the screen width.
 */
object ScreenAdapter {
    fun adjustDensity(resources: Resources, xdpi: Float) {
        resources.displayMetrics.xdpi = xdpi
    }
}
