/*
 * Handles the splash-screen reply to a request whose answer either carries a token or signals
 * failure. On code 1 the token from reData is saved and the splash flow advances with event 9.
 * Otherwise the device's identifiers are sent with logdeviceinfo and event 7 is posted. Network
 * failures are ignored.
 */
package app.handler

import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import app.net.ApiClient
import app.net.DeviceInfoCallback
import app.util.TravelerPrefs
import com.elmeren.traveler.page.SplashActivity
import com.wochuang.json.DeviceIdUtil
import com.wochuang.json.NativeLib
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import app.report.ErrorReporter
import java.io.IOException

class SplashDeviceCallback(private val activity: SplashActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        val json: JsonObject?
        try {
            // The raw body goes through NativeLib.getResponseData before parsing; any error there
            // or in parsing is reported with the request URL and ends handling.
            json = JsonParser.parseObject(NativeLib.getResponseData(activity, response.body!!.string()));
        } catch (e: Exception) {
            ErrorReporter.report("UserHelper", "api接口返回异常:" + call.request().url);
            return;
        }
        if (json == null) {
            return;
        }
        val code = json!!.getInteger("code");
        // A missing code is treated like any value other than 1.
        if (code == null || code.toInt() != 1) {
            val deviceInfo = arrayOfNulls<JsonObject>(1);
            deviceInfo[0] = JsonObject();
            deviceInfo[0]!!["cpuId"] = DeviceIdUtil.getCPUId();
            deviceInfo[0]!!["sn"] = DeviceIdUtil.getSN();
            deviceInfo[0]!!["mac"] = DeviceIdUtil.getMac();
            if (ApiClient.instance == null) {
                synchronized(ApiClient::class.java) {
                    ApiClient.instance = ApiClient()
                }
            }
            val apiClient = ApiClient.instance
            apiClient!!.sendRequest("logdeviceinfo", deviceInfo[0]!!, DeviceInfoCallback())
            // BusEvent(7) maps to the seventh SplashLoadingEvent (ordinal 6); it is posted without
            // waiting for the logdeviceinfo reply.
            EventBus.getDefault().post(BusEvent(7))
        } else {
            val reData = JsonParser.parseObject(json!!.getString("reData"))
            val token = reData.getString("token")
            TravelerPrefs.save(activity, "token", token)
            EventBus.getDefault().post(BusEvent(9))
        }
    }
}
