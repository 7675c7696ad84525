/*
 * Handles the splash login reply. Code 1 stores the token from reData in the traveler_cfg_data
 * preferences and posts event 9. Any other or missing code runs SplashNavigationRunnable(1) on the
 * UI thread, and network failures are ignored.
 */
package app.handler

import android.content.Context
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import app.report.ErrorReporter
import com.elmeren.traveler.page.SplashActivity
import com.wochuang.json.NativeLib
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class SplashLoginCallback(private val activity: SplashActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // 空实现
    }

    override fun onResponse(call: Call, response: Response) {
        val json: JsonObject?;
        try {
            // Decoding or parsing errors are reported with the request URL; a null parse result
            // also stops handling, silently.
            json = JsonParser.parseObject(NativeLib.getResponseData(activity, response.body!!.string()))
        } catch (e: Exception) {
            ErrorReporter.report("UserHelper", "api接口返回异常:" + call.request().url)
            return
        }
        if (json == null) {
            return
        }
        val code = json.getInteger("code");
        if (code == null || code != 1) {
            activity.runOnUiThread(SplashNavigationRunnable(activity, 1))
            return
        }
        val reData = JsonParser.parseObject(json.getString("reData"))
        val token = reData.getString("token")
        val sp = activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("token", token)
        // commit writes synchronously, so the token is stored before event 9 reaches its
        // listeners.
        edit.commit()
        EventBus.getDefault().post(BusEvent(9))
    }

}
