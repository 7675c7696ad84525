/*
 * A list whose size comes from count(); subclasses supply count() and elementAt().
 */
package collections

import java.util.AbstractList

abstract class ReadOnlyList<E> : AbstractList<E>() {
    abstract fun elementAt(index: Int): E

    abstract fun count(): Int
    override val size get(): Int = count()

    override fun removeAt(index: Int): E = elementAt(index)
}
