/*
 * Handles the splash token check. An error code shows the server's message on the UI thread. A
 * valid reply with enable other than 1 replaces the splash with LoginActivity, and enable 1 posts
 * event 8 to continue.
 */
package app.handler

import android.content.Intent
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import app.report.ErrorReporter
import com.elmeren.traveler.page.LoginActivity
import com.elmeren.traveler.page.SplashActivity
import com.wochuang.json.NativeLib
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class SplashTokenCallback(private val activity: SplashActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        val json: JsonObject?
        try {
            json = JsonParser.parseObject(NativeLib.getResponseData(activity, response.body!!.string()))
        } catch (e: Exception) {
            ErrorReporter.report("UserHelper", "api接口返回异常:" + call.request().url)
            return
        }
        json ?: return

        val code = json.getInteger("code")
        val msg: String?
        if (code == null || code != 1) {
            // On error the message is read from reData as a nested object, while the success
            // branch parses reData from a string.
            msg = json.getJSONObject("reData").getString("msg")
            activity.runOnUiThread(ServiceMessageTask(activity, msg, 1))
            return
        }

        val enable = JsonParser.parseObject(json.getString("reData")).getInteger("enable")
        // A missing enable value also sends the user to login.
        if (enable == null || enable != 1) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        } else {
            EventBus.getDefault().post(BusEvent(8))
        }
    }
}
