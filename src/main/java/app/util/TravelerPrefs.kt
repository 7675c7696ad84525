/*
 * Each call opens the private preferences file NAME and writes one key with commit. commit blocks
 * until the data is on disk, so these calls are best kept off the UI thread.
 */
package app.util

import android.content.Context

/**
 * Writes to the app's preferences `traveler_cfg_data` (committed at once).
 */
object TravelerPrefs {
    private const val NAME = "traveler_cfg_data"

    @JvmStatic
    fun save(context: Context, key: String, value: String?) {
        // Per SharedPreferences, a null value removes the key.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    @JvmStatic
    fun save(context: Context, key: String, value: Long) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit()
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), -1 with none. */
    @JvmStatic
    fun setNetworkType(context: Context, type: Int) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt("networkType", type).commit()
    }
}
