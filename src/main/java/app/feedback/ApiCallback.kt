/*
 * Handles a server reply by passing the body string through NativeLib.getResponseData and parsing
 * the result as JSON on the thread that delivers the reply. Only a reply whose "code" is 1 goes
 * further, and it leads to StartupTask(2) being posted to the main looper. A network failure does
 * nothing.
 */
package app.feedback

import android.os.Handler
import android.os.Looper
import com.elmeren.traveler.App
import app.report.ErrorReporter
import app.service.StartupTask
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSON
import com.wochuang.json.NativeLib
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ApiCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        val json: JSONObject? =
            try {
                // A missing body makes !! throw, and the catch below treats that like any read or
                // parse error: it reports the request URL and yields null.
                val body = response.body!!
                val jsonString = body.string()
                JSON.parseObject(
                    NativeLib.getResponseData(
                        App.AppContextHolder.getContext(),
                        jsonString
                    )
                )
            } catch (e: Exception) {
                ErrorReporter.report("feedback", "api接口返回异常:" + call.request().url)
                null
            }

        if (json == null) {
            return
        }
        val code1: Int? = json.getInteger("code")

        // A missing "code" reads as null, which is also not 1, so that reply takes this early
        // return too.
        if (code1 != 1) {
            val reData = json.getJSONObject("reData")
            reData?.getString("msg")

            return
        }

        // Posting to the main looper makes StartupTask run on the UI thread rather than on the
        // thread that delivered this reply.
        val handler = Handler(Looper.getMainLooper())

        handler.post(StartupTask(2))
    }
}
