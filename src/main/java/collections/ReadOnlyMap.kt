/*
 * Implements the read-side Map members over a subclass that must also be a MapView. Size and
 * emptiness come from its count. Keys and entries are MapSetView views of kinds 1 and 0, and
 * values is a MapValuesView. Equality, hashing and toString are built on the entries view.
 */
package collections

import storage.MapSetView
import storage.MapValuesView
import storage.MapView

@Suppress("UNCHECKED_CAST")
abstract class ReadOnlyMap<K, V> : Map<K, V> {
    // 键视图，类型 1
    override val keys: Set<K>
        get() = MapSetView(this as MapView<K, V>, 1) as Set<K>

    // 条目视图，类型 0
    override val entries: Set<Map.Entry<K, V>>
        get() = MapSetView(this as MapView<K, V>, 0) as Set<Map.Entry<K, V>>

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Map<*, *>) {
            return false
        }

        val map = this as MapView<K, V>
        if (map.count != other.size) {
            return false
        }

        return other.entries.all {
            val (key, value) = it ?: return@all false
            val containedValue = map[key]
            // Matching values is not enough when the value is null, because the key must also be
            // present. For example, {a=null} is not equal to {b=null}.
            value == containedValue && (containedValue != null || map.containsKey(key))
        }
    }

    override fun hashCode(): Int = entries.hashCode()

    override fun containsValue(value: V): Boolean = this.entries.any { it.value == value }

    override fun isEmpty(): Boolean = (this as MapView<K, V>).count == 0

    override val size: Int
        get() = (this as MapView<K, V>).count

    override val values: Collection<V>
        get() = MapValuesView(this as MapView<K, V>)

    override fun toString(): String =
        entries.joinToString(", ", "{", "}") { "${if (it.key === this) "(this Map)" else it.key.toString()}=${if (it.value === this) "(this Map)" else it.value.toString()}" }
}
