/*
 * Events collect in a list that is guarded by its own monitor. upload schedules a task on a single
 * timer thread, and that task either reschedules itself while no base URL is set or drains the
 * list into one request.
 */
package app.report

import app.net.ApiClient
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.elmeren.traveler.common.AppConfig
import okhttp3.Callback
import java.util.Timer
import java.util.TimerTask

/**
 * Collects usage events and uploads them to the API ("logevent"). An upload asked for before the
 * server address is known waits for it (checked once a second, for up to a minute).
 */
object EventReporter {
    private val events = ArrayList<String>()
    /**
     * A daemon timer, so a pending wait for the base URL never keeps the process alive.
     */
    private val timer = Timer("event-reporter", true)

    @JvmStatic
    fun addEvent(event: String) {
        synchronized(events) { events.add(event) }
    }

    @JvmStatic
    fun upload(callback: Callback) {
        timer.schedule(UploadTask(callback), 0L)
    }

    private class UploadTask(private val callback: Callback, private val attempt: Int = 0) : TimerTask() {
        override fun run() {
            if (AppConfig.Provider.getInstance().baseUrl == null) {
                // attempt runs from 0 to 60, which allows up to 61 checks one second apart. After
                // the last check the upload is dropped, and the events stay queued for a later
                // upload.
                if (attempt < 60) timer.schedule(UploadTask(callback, attempt + 1), 1000L)
                return
            }
            // Copied and cleared under the lock, so events added while the request is being sent
            // go into the next upload.
            val batch = synchronized(events) { ArrayList(events).also { events.clear() } }
            // With nothing to send, no request is made and the callback is not called.
            if (batch.isEmpty()) return
            val request = JSONObject()
            request["events"] = JSONArray(batch.toList<Any>())
            ApiClient.getInstance().sendRequest("logevent", request, callback)
        }
    }
}
