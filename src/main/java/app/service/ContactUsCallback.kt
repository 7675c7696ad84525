/*
 * Stores the reData string of a successful contact-us reply under "contactUs" in the
 * traveler_cfg_data preferences, then posts a sticky ContactUsEvent(0). Failure codes and
 * transport errors go to ErrorReporter.
 */
package app.service

import android.content.Context
import com.elmeren.traveler.App
import app.event.ContactUsEvent
import app.net.ApiCallback
import app.report.ErrorReporter
import com.alibaba.fastjson.JSONObject
import org.greenrobot.eventbus.EventBus

class ContactUsCallback : ApiCallback() {
    override fun onError(message: String?) {
        ErrorReporter.report(message ?: "Unknown Error")
    }

    override fun onSuccess(json: JSONObject) {
        val code = json.getInteger("code")
        if (code == null || code != 1) {
            ErrorReporter.report(json.getJSONObject("reData").getString("msg"))
            return
        }

        // Unlike the attention reply, reData is saved as-is, without being parsed.
        val encrypted = json.getString("reData")
        with(App.getContext().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)) {
            edit().putString("contactUs", encrypted).commit()
            EventBus.getDefault().postSticky(ContactUsEvent(0))
        }
    }
}
