/*
 * Handles the HTTP reply of a version check. It parses the body as JSON and checks two things:
 * that "pn" matches this app's package, and that "VersionCode" is higher than the installed
 * versionCode. If both hold, it hands the JSON to SwitchRunnable(15) on the host activity's UI
 * thread. Every other outcome posts BusEvent(5), including a package mismatch, a same or older
 * version, a parse error and a network failure.
 */
package app.service

import com.elmeren.traveler.App
import app.dispatch2.SwitchRunnable
import app.handler.BusEvent
import app.util.FocusAnimator
import com.alibaba.fastjson.JSON
import com.elmeren.traveler.common.ApkUpdater
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import okhttp3.Call as HttpCall
import okhttp3.Callback as ResponseCallback
import okhttp3.Response as ApiResponse

class VersionCheckCallback(private val host: ApkUpdater) : ResponseCallback {
    override fun onResponse(call: HttpCall, response: ApiResponse) {
        try {
            val json = JSON.parseObject(response.body?.string())
            // 比对包名是否一致
            val currentPackage = App.getContext().packageName
            val confPackage = json.getString("pn")
            if(currentPackage != confPackage) {
                EventBus.getDefault().post(BusEvent(5))
                return
            }
            // 比对当前版本号和最新版本
            if (FocusAnimator.instance == null) {
                synchronized(FocusAnimator::class.java) {
                    FocusAnimator.instance = FocusAnimator()
                }
            }
            val context = App.getContext()
            var currentCode = 0
            // If the package info cannot be read, currentCode stays 0, so any positive VersionCode
            // counts as newer.
            try {
                currentCode = context.packageManager.getPackageInfo(currentPackage, 0).versionCode
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A missing VersionCode makes the comparison below throw, and the outer catch turns
            // that into BusEvent(5).
            val latestCode = json.getInteger("VersionCode")
            // For example, with version 12 installed, a reply of 13 takes the update path, while
            // 12 or lower posts BusEvent(5).
            if(latestCode > currentCode) {
                // 切到UI线程执行
                host.activity.runOnUiThread(SwitchRunnable(15, host, json))
            } else {
                EventBus.getDefault().post(BusEvent(5))
            }
        } catch (e: Exception) {
            EventBus.getDefault().post(BusEvent(5))
        }
    }

    override fun onFailure(call: HttpCall, e: IOException) {
        EventBus.getDefault().post(BusEvent(5))
    }
}
