/*
 * Node provider that renders a VodGroup tree node as a source-type row. The row shows either an
 * icon image or the source name, with an expand or collapse arrow on the right. Icons that start
 * with http load as given, and any other icon is appended to the AppConfig static URL. Each row
 * gets a focus listener and a key listener built from this provider, which exposes focusListener
 * and keyListener for them.
 */
package app.ui.listener

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import app.handler.VodRightKeyListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R
import com.elmeren.traveler.common.AppConfig
import app.callback.KeyEventHandler
import model.VodGroup
import app.tree.TreeNode

class SourceTypeAdapter(@JvmField val focusListener: ContentMultiAdapter.ItemFocusListener, key: VodRightKeyListener) :
    BaseNodeProvider() {

    @JvmField val keyListener: KeyEventHandler = key

    override val layoutId: Int =  R.layout.item_source_type

    override val itemViewType: Int
        get() = 0

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        // The item must be a TreeNode that is also a VodGroup; any other node throws
        // ClassCastException.
        val currentNode = item as TreeNode
        val data = currentNode as VodGroup
        val typeName = holder.itemView.findViewById<TextView>(R.id.tv_item_source_type)
        val typeIcon = holder.itemView.findViewById<ImageView>(R.id.iv_item_source_type)
        // The literal text "null" counts as no icon, the same as a null or empty value, and the
        // source name is shown instead.
        if (data.icon != "null" && !TextUtils.isEmpty(data.icon)) {
            typeIcon.visibility = View.VISIBLE
            typeName.text = ""
            if (data.icon?.startsWith("http") == true) {
                Glide.with(context).load(data.icon)
                    .into(typeIcon)
            } else {
                // Creates the shared AppConfig when none exists yet, so its static URL prefix can
                // be read.
                if (AppConfig.instance == null) {
                    synchronized(AppConfig::class.java) {
                        AppConfig.instance = AppConfig()
                    }
                }
                val config = AppConfig.instance!!
                Glide.with(context).load(config.getStaticUrl() + data.icon)
                    .into(typeIcon)
            }
        } else {
            typeIcon.visibility = View.GONE
            typeName.text = data.sourceName
        }
        // The arrow reflects isExpanded at bind time, so a row must be rebound after it expands or
        // collapses for the arrow to change.
        typeName.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (data.isExpanded) R.mipmap.ic_collapse else R.mipmap.ic_expand,
            0
        );
        holder.itemView.onFocusChangeListener = ItemFocusListener(0, this, currentNode)
        holder.itemView.setOnKeyListener(ViewHolderKeyListener(this, holder))
    }
}
