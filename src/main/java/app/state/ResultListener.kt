/*
 * Listener that is passed a Resolver via onResolved; it also extends b_2.b_3.
 */
package app.state

import z.b_2

interface ResultListener : b_2.b_3 {
    fun onResolved(resolver: Resolver)
}
