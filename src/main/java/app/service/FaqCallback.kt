/*
 * Saves the reData string of a successful FAQ reply under "faq" in the traveler_cfg_data
 * preferences. Failure codes and transport errors go to ErrorReporter.
 */
package app.service

import android.content.Context
import com.elmeren.traveler.App
import app.net.ApiCallback
import app.report.ErrorReporter
import com.alibaba.fastjson.JSONObject

class FaqCallback : ApiCallback() {
    override fun onError(message: String?) {
        ErrorReporter.report(message ?: "Unknown Error")
    }

    override fun onSuccess(json: JSONObject) {
        val code = json.getInteger("code")
        if (code == null || code != 1) {
            ErrorReporter.report(json.getJSONObject("reData").getString("msg"))
            return
        }

        val encrypted = json.getString("reData")
        with(App.getContext().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)) {
            // No event is posted here, so readers see the new value only when they next read the
            // preference.
            edit().putString("faq", encrypted).commit()
        }
    }
}
