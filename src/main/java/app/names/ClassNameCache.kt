package app.names

import app.jvm.javaClassOf
import app.stream.Filter
import java.util.concurrent.ConcurrentHashMap

@JvmField
val nameCache = ConcurrentHashMap<Filter<*>, String>()

// Looks up the JVM class name once and caches it for later calls.
fun Filter<*>.jvmName(): String {
    // Keyed by the filter's own equals and hashCode, not by its class.
    var name = nameCache[this]
    if (name == null) {
        name = javaClassOf(this).name
        nameCache[this] = name
    }
    return name
}
