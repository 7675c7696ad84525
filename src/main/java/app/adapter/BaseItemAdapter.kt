/*
 * Abstract base for one kind of list item: subclasses supply a layout id, a view type and a
 * binding step, while each instance lazily creates its own empty item and footer lists.
 */
package app.adapter

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T> {

    lateinit var context: Context

    val items by lazy(ItemList)

    val footers by lazy(FooterList)

    abstract fun getLayoutId(): Int

    abstract fun convert(holder: BaseViewHolder, item: T)

    abstract fun getViewType(): Int

    /**
     * Each invoke returns a new list, so items and footers never share storage.
     */
    private object ItemList: kotlin.Function0<MutableList<Any>> {
        override fun invoke(): MutableList<Any> {
            return mutableListOf()
        }
    }

    private object FooterList: kotlin.Function0<MutableList<Any>> {
        override fun invoke(): MutableList<Any> {
            return mutableListOf()
        }
    }

}
