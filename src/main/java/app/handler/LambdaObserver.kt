/*
 * Adapts a plain function to a LiveData Observer that passes each value straight through. Equality
 * and the hash come from that function, so two wrappers of the same function count as one
 * observer.
 */
package app.handler

import androidx.lifecycle.Observer
import app.core.FunctionHolder

class LambdaObserver(private val listener: (Any?) -> Unit) : Observer<Any?>, FunctionHolder {

    override fun onChanged(value: Any?) {
        listener(value)
    }

    override fun getFunction(): (Any?) -> Unit = listener

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other is FunctionHolder) {
                return listener == other.getFunction()
            }
        }

        return false
    }

    override fun hashCode(): Int {
        return listener.hashCode()
    }
}
