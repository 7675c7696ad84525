/*
 * Sets a SwitchClickListener with code 1 as the click handler of each bound item view, passing the
 * holder along with the activity.
 */
package app.handler

import androidx.leanback.widget.ItemBridgeAdapter
import app.click.SwitchClickListener
import com.elmeren.traveler.page.VodSearchActivity

class VodSearchSelectPresenter(private val activity: VodSearchActivity) : ItemBridgeAdapter.AdapterListener() {
    override fun onBind(holder: ItemBridgeAdapter.ViewHolder) {
        holder.itemView.setOnClickListener(SwitchClickListener(1, activity, holder))
    }
}
