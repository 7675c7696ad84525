/*
 * Gives each view holder the adapter creates its own VodSearchClickListener, built with the
 * activity and 3.
 */
package app.handler

import androidx.leanback.widget.ItemBridgeAdapter
import com.elmeren.traveler.page.VodSearchActivity

class VodSearchClickBinder(private val activity: VodSearchActivity) : ItemBridgeAdapter.AdapterListener() {
    override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
        viewHolder.itemView.setOnClickListener(VodSearchClickListener(activity, 3))
    }
}
