/*
 * An HTTP callback that prints the stack trace of a failed call and does nothing with a response.
 */
package app.handler

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class PrintingCallback : Callback {
    
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }
    
    override fun onResponse(call: Call, response: Response) {
        // No-op
    }
}
