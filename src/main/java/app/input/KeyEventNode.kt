/*
 * Links a key handler into a tree. On resolution it registers with the nearest FocusNode and finds
 * its parent KeyEventNode. Normal events go from this node up through its parents until one
 * handles them. Preview events go from the root down to this node.
 */
package app.input

import android.view.KeyEvent
import focus.FocusKeys
import focus.FocusNode
import layout.SizeChangeListener
import ui.layout.measure.SizeSource
import node.LayoutCoordinates
import node.NodeCoordinator
import state.LocalProvider
import app.state.Resolver
import app.state.ResultListener
import app.state.WrappedValue

class KeyEventNode(
    val onKeyEvent: ((KeyEventWrapper) -> Boolean)?
) : ResultListener, LocalProvider<KeyEventNode>, SizeChangeListener {

    var onPreviewKeyEvent: ((KeyEventWrapper) -> Boolean)? = null

    var focusNode: FocusNode? = null
    var parentNode: KeyEventNode? = null
    var layoutCoordinates: LayoutCoordinates? = null

    override fun onResolved(scope: Resolver) {
        // Leaving the old FocusNode first keeps this node from sitting in two FocusNodes' sets
        // after it is resolved again.
        focusNode?.keyEventNodes?.remove(this)
        focusNode = scope.resolve(FocusKeys.FocusNodeKey) as FocusNode?
        focusNode?.keyEventNodes?.add(this)
        parentNode = scope.resolve(KeyEventNodeKey) as KeyEventNode?
    }

    override fun onSizeChanged(coordinates: SizeSource) {
        // The source must be a NodeCoordinator, or the cast fails.
        this.layoutCoordinates = (coordinates as NodeCoordinator).layoutCoordinates
    }

    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val handled = onKeyEvent?.invoke(KeyEventWrapper(event))
        // A null result, which means no handler is set, counts as unhandled and passes the event
        // to the parent.
        if (handled == true) return handled
        return parentNode?.dispatchKeyEvent(event) ?: false
    }

    fun dispatchPreKeyEvent(event: KeyEvent): Boolean {
        val handled = parentNode?.dispatchPreKeyEvent(event)
        if (handled == true) return handled
        return onPreviewKeyEvent?.invoke(KeyEventWrapper(event)) ?: false
    }

    override val key: WrappedValue<KeyEventNode>
        get() = KeyEventNodeKey

    /**
     * Provides itself under KeyEventNodeKey, so descendants resolve this node as their parent.
     */
    override val value: KeyEventNode
        get() = this
}
