/*
 * Runs as a foreground service that queues a StartupTask on the thread pool and schedules itself
 * to start again an hour later. Each onStartCommand makes sure the notification channel exists,
 * shows the foreground notification, replaces any pending alarm with a new one and queues the
 * task. The start that the alarm triggers repeats the cycle.
 */
package com.elmeren.traveler.common

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import app.service.StartupTask
import app.service.ThreadPools
import com.google.heatvodultra.R

class VodService : Service() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Binding isn't supported; the service can only be started.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        // DETACH leaves the notification showing after the service stops.
        stopForeground(STOP_FOREGROUND_DETACH)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.e("VodService", "0")
        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, a channel must exist before a notification can use it; creating
            // one again with an existing id adds no second channel.
            val channel = NotificationChannel(
                "VodForegroundServiceChannel",
                "VOD Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }

        // 创建前台服务通知
        val notification = NotificationCompat.Builder(this, "VodForegroundServiceChannel")
            .setContentTitle(getString(com.wochuang.json.R.string.app_name))
            .setContentText(getString(R.string.service_description))
            .setSmallIcon(R.drawable.logo)
            .build()
        // 启动前台服务
        startForeground(1, notification)
        // 3600 × 1000 ms is one hour, counted on elapsedRealtime, so changes to the wall clock
        // don't shift it and time asleep counts.
        val alarmInterval: Long = 3600 * 1000
        val triggerAtMillis = SystemClock.elapsedRealtime() + alarmInterval
        // Request code 101 with the same intent matches the earlier PendingIntent, so cancel
        // removes the old alarm and only one stays pending.
        val pendingIntent = PendingIntent.getService(
            this, 101,
            Intent(this, VodService::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // This wakeup alarm fires even while the device is idle and wakes it.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent
        )
        ThreadPools.Holder.instance.execute(StartupTask(1))
        // With NOT_STICKY the system doesn't recreate the service after killing it; the alarm
        // starts it again.
        return START_NOT_STICKY
    }
}
