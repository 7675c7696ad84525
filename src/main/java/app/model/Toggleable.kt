/*
 * Serializable contract for objects that expose a read-only enabled flag.
 */
package app.model

interface Toggleable: java.io.Serializable {
    val isEnabled: Boolean
}
