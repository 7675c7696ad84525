/*
 * A set whose size is read from the store of the SetView that each subclass must be.
 */
package collections

import java.util.AbstractSet
import storage.SetView

abstract class ReadOnlySet<E> : AbstractSet<E>() {
    override val size: Int
        get() = (this as SetView<*>).run { if (kind == 0) store.size else store.size }
}
