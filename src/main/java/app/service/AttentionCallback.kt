/*
 * Handles the reply to an attention-notes request. On code 1 it parses reData as a JSON array,
 * stores the first element's attentionInfo under "attention" in the traveler_cfg_data preferences,
 * and posts a sticky InfoRefreshedEvent(0) so subscribers reload it. Any other code, or a
 * transport error, goes to ErrorReporter.
 */
package app.service

import android.content.Context
import com.elmeren.traveler.App
import app.core.InfoRefreshedEvent
import app.net.ApiCallback
import app.report.ErrorReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * 注意事项
 */
class AttentionCallback : ApiCallback() {
    override fun onError(message: String?) {
        ErrorReporter.report(message ?: "Unknown Error")
    }

    override fun onSuccess(json: JSONObject) {
        val code = json.getInteger("code")
        // A missing code is treated the same as a failure code, so only an explicit 1 reaches the
        // parsing below.
        if (code == null || code != 1) {
            ErrorReporter.report(json.getJSONObject("reData").getString("msg"))
            return
        }

        val encrypted = json.getString("reData")

        try {
            val array = JSON.parseArray(encrypted)
            // An empty array stores nothing and posts no event, and a parse failure is only
            // printed, not reported.
            if (array.size > 0) {
                val data = array[0] as JSONObject
                with(App.getContext().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)) {
                    edit().putString("attention", data.getString("attentionInfo")).commit()
                    EventBus.getDefault().postSticky(InfoRefreshedEvent(0))
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }
}
