package app.handler

import app.core.a0_2
import app.core.f_2
import e9.e_2
import java.io.IOException
import javax.security.auth.callback.Callback

class PrintingCallback : Callback, f_2 {
    
    /**
     * Only failures are reported, by printing the stack trace.
     */
    override fun d(call: e_2, e: IOException) {
        e.printStackTrace()
    }
    
    /**
     * Successful responses are ignored.
     */
    override fun a(call: e_2, response: a0_2) {
        // No-op
    }
}
