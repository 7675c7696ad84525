/*
 * Reacts to connectivity broadcasts. When a network is available, it records the network type in
 * TravelerPrefs and queues StartupTask(0) on the shared pool. Otherwise it records type -1, resets
 * the stored "ip" value to an empty JSON object, and posts a sticky InfoRefreshedEvent(0).
 */
package app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.elmeren.traveler.App
import app.core.InfoRefreshedEvent
import app.util.TravelerPrefs
import org.greenrobot.eventbus.EventBus

/**
 * 网络切换监听广播
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        // Both a missing active network and one that is not available take the offline branch.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            TravelerPrefs.setNetworkType(App.getContext(), activeNetworkInfo.type)
            ThreadPools.Holder.instance.execute(StartupTask(0))
        } else {
            TravelerPrefs.setNetworkType(App.getContext(), -1)
            with(App.getContext().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)) {
                edit().putString("ip", "{}").commit()
            }
            EventBus.getDefault().postSticky(InfoRefreshedEvent(0))
        }
    }
}
