/*
 * Three secure-mode values, with ordinals 0, 1 and 2 in declared order.
 */
package app.security

enum class SecureMode {
    Inherit,
    SecureOn,
    SecureOff
}
