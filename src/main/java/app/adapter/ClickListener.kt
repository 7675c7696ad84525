/*
 * Saves a clicked bandwidth, given in megabits, as a Long under "speed". Neither the fragment nor
 * the view is changed.
 */
package app.adapter

import android.view.View
import app.feedback.ConfigFragment
import app.util.TravelerPrefs

/**
 * Click of a bandwidth in the hidden config panel (kind 2): stores it, in bits per second, as the
 * "speed" the player picks its stream quality by ("5M" is 5,000,000).
 */
class ClickListener(private val kind: Int, private val item: Any, private val fragment: ConfigFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // For example, 2.5 becomes 2,500,000.0 and then 2500000, since toLong drops any fraction.
        // An item that is not a Number throws ClassCastException.
        TravelerPrefs.save(v.context, "speed", ((item as Number).toDouble() * 1_000_000).toLong())
    }
}
