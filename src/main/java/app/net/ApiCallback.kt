/*
 * Adapts OkHttp's Callback to two hooks. Transport failures and unusable bodies go to onError. A
 * body that NativeLib.getResponseData turns into a parsed JSON object goes to onSuccess. Both
 * OkHttp methods are final, so subclasses override only the hooks, which do nothing by default.
 */
package app.net

import app.report.ErrorReporter
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.elmeren.traveler.App
import com.wochuang.json.NativeLib
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Api回调
 */
open class ApiCallback : Callback {
    final override fun onFailure(call: Call, e: IOException) {
        onError(e.message)
    }

    final override fun onResponse(call: Call, response: Response) {
        val request = call.request()
        var jsonObject: JsonObject? = null
        // An exception from reading, converting or parsing the body is reported with the request
        // URL and ends in onError.
        try {
            val responseText = response.body!!.string()
            jsonObject = JsonParser.parseObject(
                NativeLib.getResponseData(
                    App.getContext(),
                    responseText
                )
            )

        } catch (e: Exception) {
            ErrorReporter.report("api接口返回异常:" + request.url)
            onError(e.message)
            return
        }
        // A null parse result is reported and routed to onError in the same way as an exception.
        if (jsonObject == null) {
            ErrorReporter.report("api接口返回异常:" + request.url)
            onError("API Exception")
            return
        }
        onSuccess(jsonObject)
        // The response is closed only on this path, after onSuccess returns.
        response.close()
    }

    open fun onSuccess(response: JsonObject) {}
    open fun onError(response: String?) {}
}
