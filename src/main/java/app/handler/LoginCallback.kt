/*
 * Handles the login response. On code 1 it logs out any stored session, saves the new token from
 * reData and fetches user info. On any other code it posts the server's message to the UI thread.
 */
package app.handler

import android.content.Context
import android.text.TextUtils
import com.elmeren.traveler.common.DataManager
import com.elmeren.traveler.page.LoginActivity
import app.dispatch2.SwitchRunnable
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import app.net.ApiCallback
import app.net.ApiClient

class LoginCallback(private val activity: LoginActivity) : ApiCallback() {

    override fun onSuccess(json: JsonObject) {
        // A missing code (null) or any code other than 1 takes the failure branch.
        val code = json.getInteger("code")
        val msg = if (code != null && code == 1) {
            // Log the previous session out before storing the new token.
            if (!TextUtils.isEmpty(activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).getString("token", null))) {
                if (ApiClient.instance == null) {
                    synchronized(ApiClient::class.java) {
                        ApiClient.instance = ApiClient()
                    }
                }
                ApiClient.instance!!.sendRequest("logout", JsonObject(), LogoutCallback())
            }
            // Here reData is read as a string and parsed again, while the failure branch reads it
            // as an object.
            val token = JsonParser.parseObject(json.getString("reData")).getString("token")
            val editor = activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
            editor.putString("token", token)
            // commit writes the token synchronously, before fetchUserInfo runs.
            editor.commit()
            val dataManager = DataManager.Holder.INSTANCE
            dataManager.fetchUserInfo(activity)
            // Returning here means only the failure message reaches runOnUiThread.
            return
        } else {
            json.getJSONObject("reData").getString("msg")
        }

        activity.runOnUiThread(SwitchRunnable(activity, msg, 17))
    }

    /**
     * Errors are ignored.
     */
    override fun onError(s: String?) {

    }

    class LogoutCallback : ApiCallback()
}
