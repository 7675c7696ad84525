/*
 * Base leanback presenter that inflates a subclass layout and wires focus and key listeners bound
 * to itself. It hands each bound item, cast to T, to bindView.
 */
package ui

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

abstract class BaseMoviePresenter<T> : Presenter() {
    lateinit var context: Context

    abstract val focusIds: List<Int>

    abstract val layoutId: Int

    final override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // context is reassigned on every view holder creation, and reading it before the first one
        // throws UninitializedPropertyAccessException.
        context = parent.context
        val view = LayoutInflater.from(context)
            .inflate(layoutId, parent, false)
        view.onFocusChangeListener = PresenterFocusListener(1, this)

        view.setOnKeyListener(PresenterKeyListener(0, this))

        return ViewHolder(view)
    }

    final override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // The raw item stays in the view tag, where code holding only the view can read it.
        viewHolder.view.tag = item

        val t = item as T
        bindView(viewHolder.view, t)
    }

    abstract fun bindView(view: View, item: T)

    final override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    val registry = LinkedHashMap<Any, Any>()

    abstract fun onKeyEvent(view: View, event: KeyEvent): Boolean

}
