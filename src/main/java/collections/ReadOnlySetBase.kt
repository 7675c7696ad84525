/*
 * Gives sets the standard Set equality and hash. Two sets are equal when their sizes match and
 * this set contains every element of the other. The hash is the sum of the element hashes.
 */
package collections

abstract class ReadOnlySetBase<E> : ReadOnlyCollection<E>(), Set<E> {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Set<*>) {
            return false
        }
        if (size != other.size) {
            return false
        }
        return containsAll(other)
    }

    override fun hashCode(): Int {
        var sum = 0
        for (item in this) {
            sum += item.hashCode()
        }
        return sum
    }
}
