/*
 * Gives activities a fixed startup order and receiver lifecycle. onCreate sets the layout and runs
 * the subclass hooks, then registers a connectivity receiver and a close-system-dialogs receiver,
 * which onDestroy unregisters.
 */
package ui

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import app.handler.VoiceSearchActivity
import app.service.NetworkChangeReceiver
import app.service.SystemDialogReceiver
import com.elmeren.traveler.page.SplashActivity
import com.elmeren.traveler.page.VodSearchActivity

abstract class BaseActivity : VoiceSearchActivity() {
    abstract fun getLayoutId(): Int
    abstract fun initData()
    abstract fun initViews()
    open fun afterInit() {}
    lateinit var networkReceiver: NetworkChangeReceiver
    var systemDialogReceiver: SystemDialogReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hooks run in this order, and all of them run before any receiver is registered.
        setContentView(getLayoutId())
        initData()
        initViews()
        afterInit()
        networkReceiver = NetworkChangeReceiver()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, filter)
        // Only SplashActivity instances join the default EventBus, and onDestroy applies the same
        // check so that registration and unregistration stay paired.
        if (this is SplashActivity) {
            EventBus.getDefault().register(this)
        }
        systemDialogReceiver = SystemDialogReceiver()
        val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(systemDialogReceiver, intentFilter)

    }

    final override fun onSpeechResult(data: ArrayList<String>?) {
        // A null or empty result list starts nothing. Otherwise the first recognition result goes
        // to VodSearchActivity under the extra key data, and being final this holds for every
        // subclass.
        if (data?.isNotEmpty() == true) {
            val result = data[0]
            startActivity(
                Intent(
                    this@BaseActivity,
                    VodSearchActivity::class.java
                ).putExtra("data", result)
            )
        }

    }

    override fun onDestroy() {
        unregisterReceiver(networkReceiver)
        if (this is SplashActivity) {
            EventBus.getDefault().unregister(this)
        }
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver)
        }
        super.onDestroy()
    }
}
