/*
 * Sets a VodSearchCategoryListener with code 3 as the click handler of each item view the adapter
 * binds, replacing any earlier one.
 */
package app.handler

import androidx.leanback.widget.ItemBridgeAdapter
import com.elmeren.traveler.page.VodSearchActivity

class VodSearchItemPresenter(private val activity: VodSearchActivity) : ItemBridgeAdapter.AdapterListener() {
    override fun onBind(holder: ItemBridgeAdapter.ViewHolder) {
        holder.itemView.setOnClickListener(VodSearchCategoryListener(activity, 3))
    }
}
