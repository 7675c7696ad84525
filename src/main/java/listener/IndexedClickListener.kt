/*
 * Resets the result grid to its first card and then gives the grid the focus, so the next D-pad
 * move starts from the top.
 */
package listener

import android.view.View
import com.elmeren.traveler.page.VodActivity

/** Click of the browse screen's "back to top" (kind 9): the result grid goes back to its first item. */
class IndexedClickListener(private val kind: Int, private val activity: VodActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.mRvVod.setSelectedPosition(0)
        activity.mRvVod.requestFocus()
    }
}
