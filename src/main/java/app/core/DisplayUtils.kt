/*
 * Overwrites xdpi on the given Resources; for example, a 1920 px wide screen takes 72 * 1920 /
 * 1280 = 108.
 */
package app.core

import android.content.res.Resources

/**
 * Screen adaptation of the pt-sized layouts: a pt becomes 1/72 of xdpi, so setting xdpi to
 * 72 * widthPixels / 1280 lays a 1280 pt wide design across the whole screen width.
 */
object DisplayUtils {
    @JvmStatic
    fun setScaleFactor(res: Resources, xdpi: Float) {
        res.displayMetrics.xdpi = xdpi
    }
}
