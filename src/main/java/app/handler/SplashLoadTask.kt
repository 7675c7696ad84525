/*
 * Probes one candidate server and, if it answers, may make it the app's base URL. Several tasks
 * run side by side with one shared ReentrantLock, and only the first to get an answer posts
 * CHECK_UPDATE. A failure at any step is only logged.
 */
package app.handler

import com.alibaba.fastjson.JSON
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.page.SplashActivity
import com.elmeren.traveler.page.SplashLoadingEvent
import com.wochuang.json.NativeLib
import app.net.ApiClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.locks.ReentrantLock

/**
 * One of the LOAD_DATA tasks: takes server `index` of the list NativeLib.getBase gives, checks
 * that it answers, and the first task to find one (under the shared lock) sets AppConfig.baseUrl
 * and moves on to the update check.
 */
class SplashLoadTask(
    private val activity: SplashActivity,
    private val index: Int,
    private val lock: ReentrantLock
) : Runnable {
    override fun run() {
        try {
            val servers = JSON.parseArray(NativeLib.getBase(activity, index))
            // The index wraps around: with 3 servers, task 4 takes entry 4 % 3 = 1. An empty list
            // makes % throw ArithmeticException, which the catch handles.
            val base = servers.getJSONObject(index % servers.size).getString("s")
            val probe = Request.Builder().url(base).head().build()
            // execute blocks until the answer arrives. OkHttp does not throw on an error status,
            // so any HTTP answer counts. close releases the connection.
            ApiClient.getInstance().client.newCall(probe).execute().close()
            // The lock covers only the check and the set, so two tasks that finish together cannot
            // both set baseUrl or post twice.
            lock.lock()
            try {
                val config = AppConfig.Provider.getInstance()
                // Later tasks find baseUrl already set and do nothing.
                if (config.baseUrl == null) {
                    config.baseUrl = base
                    EventBus.getDefault().post(BusEvent(SplashLoadingEvent.CHECK_UPDATE))
                }
            } finally {
                lock.unlock()
            }
        } catch (e: Exception) {
            // "-1" (no list), an empty list or a server that does not answer: this task gives up
            e.printStackTrace()
        }
    }
}
