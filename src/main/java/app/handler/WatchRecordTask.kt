/*
 * Sends one watch record as a Runnable, so the caller chooses the thread it runs on.
 */
package app.handler

import app.net.ApiCallback
import app.net.ApiClient
import com.alibaba.fastjson.JSONObject

/**
 * Tells the server that the user (id of the stored userInfo) starts watching contentId.
 */
class WatchRecordTask(private val userId: Int, private val contentId: String) : Runnable {
    override fun run() {
        val params = JSONObject()
        params["userId"] = userId
        params["contentId"] = contentId
        // Sends the request "watchRecord" with the body {userId, contentId} and a new ApiCallback
        // each time.
        ApiClient.getInstance().sendRequest("watchRecord", params, ApiCallback())
    }
}
