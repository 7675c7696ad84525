/*
 * Drives the launch screen through a chain of loading steps, each a SplashLoadingEvent whose
 * progress and message are shown on a bar and a label before the step runs. onResume starts the
 * chain at CHECK_NETWORK. From there onSplashLoadingEvent either calls itself with the next step,
 * or hands work to the thread pool or to an API callback, and EventBus delivers later events back
 * on the main thread. checkIpLocation looks up the public IP's location, with a second source as
 * backup, stops if the device clock is more than three days off, and sends CN results to a message
 * task instead of data loading. The AppConfig and ApiClient singletons are created on demand
 * wherever a step needs them.
 */
package com.elmeren.traveler.page

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.dispatch.SwitchRunnable
import app.handler.DialogClickListener
import app.handler.ServiceMessageTask
import app.handler.SplashDeviceCallback
import app.handler.SplashDialogClickListener
import app.handler.SplashLoadTask
import app.handler.SplashLoginCallback
import app.handler.SplashNavigationRunnable
import app.handler.SplashTokenCallback
import app.handler.BusEvent
import app.net.ApiClient
import app.report.EventReporter
import app.report.ReportCallback
import app.service.ThreadPools
import com.google.heatvodultra.R
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.common.ApkUpdater
import com.elmeren.traveler.common.DataManager
import com.elmeren.traveler.common.VodService
import com.wochuang.json.DeviceIdUtil
import com.wochuang.json.NativeLib
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.Request
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import app.util.IpLookup
import app.util.TravelerPrefs
import ui.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs

/**
 * Screen shown while the startup steps run; it leaves for MainActivity once ENTER_MAIN arrives.
 * The lint check for custom splash screens is suppressed.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    /**
     * lateinit fields bound in initData and rewritten by every loading event, so an event handled
     * before initData runs would throw.
     */
    lateinit var mPb: ProgressBar
    lateinit var mTvInfo: TextView

    @JvmField
    var loadingDialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        mPb = findViewById(R.id.pb_activity_splash)
        mTvInfo = findViewById(R.id.tv_activity_splash_info)
        // Progress values carried by the event types are on a 0 to 100 scale.
        mPb.max = 100
        // Create the shared config once, then drop the reference again
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        AppConfig.instance = null
    }


    /**
     * Gives a dialog button the selector colours and background, 20 px of horizontal padding, and
     * a key listener. It must get a button that already exists, so callers pass buttons only after
     * show().
     */
    fun styleDialogButton(button: Button) {
        button.setTextColor(resources.getColorStateList(R.color.selector_dialog_text, null))
        button.setBackgroundResource(R.drawable.selector_dialog_button)
        button.setPadding(20, 0, 20, 0)
        button.setOnKeyListener(DialogKeyListener(3, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each creation of the screen records one launch event with the current epoch milliseconds
        // and uploads the queued events right away.
        val launchMessage = "User launched:" + System.currentTimeMillis()
        EventReporter.addEvent(launchMessage)
        EventReporter.upload(ReportCallback())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is not consumed: after handleBackKey it still goes on to the default handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DataManager.handleBackKey()

        }
        // Returning true swallows the search key so that no default search action starts during
        // loading.
        if (keyCode == KeyEvent.KEYCODE_SEARCH){
            return true
        }
        return  super.onKeyDown(keyCode, event)
    }

    override fun initViews() = Unit

    /**
     * Each resume, including a return from another screen, restarts the chain at the network
     * check. The event is handled directly, not posted through the bus.
     */
    public override fun onResume() {
        super.onResume()
        val initialEvent = BusEvent(SplashLoadingEvent.CHECK_NETWORK)
        onSplashLoadingEvent(initialEvent)
    }

    companion object {

        const val INITIAL_STATE: Int = 0

        /**
         * Blocks on network I/O with call.execute(), so it must be called off the main thread. Any
         * UI work is posted back with runOnUiThread, and the data-loading step is reached through
         * EventBus.
         */
        @JvmStatic
        fun checkIpLocation(activity: SplashActivity) {
            // Of the requested fields, only countryCode, currentTime and query are read below.
            val request = Request.Builder()
                    .url(AppConfig.outsideUrl("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&fields=status,country,countryCode,region,regionName,city,district,zip,lat,lon,timezone,currentTime,org,as,query,isp")).build()

            var jsonObject: JsonObject? = null
            try {
                // A separate client is derived from the shared one so that only this call gets the
                // 5-second connect timeout.
                val call = ApiClient.getInstance().client.newBuilder()
                        .connectTimeout(5, TimeUnit.SECONDS).build()
                        .newCall(request)
                val response = call.execute()
                val jsonData = response.body!!.string()
                // A failed call, a null body or unparsable JSON is caught and leaves jsonObject
                // null, which triggers the fallback.
                jsonObject = JsonParser.parseObject(jsonData)
                response.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var substitute = 0
            // The fallback also runs when the reply parsed but has an empty or missing
            // countryCode.
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("countryCode"))) {
                try {
                    val pi: PackageInfo?
                    if (Build.VERSION.SDK_INT >= 33) {
                        pi = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.PackageInfoFlags.of(0L))
                    } else {
                        pi = activity.packageManager.getPackageInfo(activity.packageName, 0)
                    }
                    val versionCode = pi!!.versionCode
                    val pName = activity.packageName
                    // The fallback string is parsed as JSON. If the lookup or the parse throws,
                    // jsonObject keeps its earlier value and substitute stays 0.
                    val sign = IpLookup.fetchFallback(versionCode, pName)
                    jsonObject = JsonParser.parseObject(sign)
                    substitute = 1
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            if (jsonObject != null) {
                try {
                    // A missing or unparsable currentTime is caught below, and the flow goes on as
                    // if the check had passed.
                    val timeStr = jsonObject.getString("currentTime")
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
                    val serverTime = dateFormat.parse(timeStr)

                    if (serverTime != null) {
                        val currentTime = Date()
                        val timeDiff = abs((serverTime.time - currentTime.time).toDouble())

                        // The limit is 3 days, 259,200,000 ms. For example, a server time 4 days
                        // ahead gives 345,600,000 ms, so the task runs and the method returns
                        // before any country check.
                        if (timeDiff > (1000 * 60 * 60 * 24 * 3)) {
                            val timeErrorTask = ActivityTask(25, activity)
                            activity.runOnUiThread(timeErrorTask)
                            return
                        }
                    }
                } catch (e: Exception) {
                    // 时间解析错误，可以记录日志或忽略，继续后续逻辑
                    e.printStackTrace()
                }
            }
            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("countryCode"))) {
                // Kotlin's uppercase() ignores the device locale, so "cn" also matches.
                val upperCase = jsonObject.getString("countryCode").uppercase()
                if (upperCase == "CN") {
                    //IP在中国大陆
                    val obj: String?
                    if (substitute != 0) {
                        // Fallback results are wrapped in parentheses. The message below does the
                        // same, so the user can tell which source was used.
                        obj = "(" + jsonObject["query"] + ")"
                    } else {
                        obj = jsonObject["query"].toString()
                    }
                    // The IP text from the query field goes to the message task on the UI thread,
                    // and no LOAD_DATA event is posted on this path.
                    val changeServiceAreaTask = ServiceMessageTask(activity, obj, 0)
                    activity.runOnUiThread(changeServiceAreaTask)
                } else {
                    //IP在中国大陆以外
                    TravelerPrefs.save(activity, "ip", jsonObject.toJSONString())
                    // Posted from the worker thread; the MAIN thread mode on the subscriber brings
                    // the event back to the UI thread. The full lookup JSON is saved under "ip"
                    // before this.
                    EventBus.getDefault().post(BusEvent(SplashLoadingEvent.LOAD_DATA))
                }
            } else {
                // Reached when neither source gave a countryCode. The parentheses show that the
                // fallback path succeeded in setting substitute.
                var message = "Unable to get the IP address, please contact the vendor."
                if (substitute != 0) {
                    message = "($message)"
                }
                val tipTask = SwitchRunnable(25, activity, message)
                activity.runOnUiThread(tipTask)
            }
        }
    }

    /**
     * Called both directly and through EventBus. With sticky = true, a sticky event posted before
     * registration is delivered once the activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSplashLoadingEvent(event: BusEvent) {
        // The bar and label update before the step runs, so steps that chain directly by recursion
        // show each stage in turn.
        val progress = event.eventType.progress
        mPb.progress = progress
        mTvInfo.text = event.eventType.message
        when (event.eventType) {
            SplashLoadingEvent.CHECK_NETWORK -> {
                // Counts as online only when the active network has the INTERNET capability; no
                // active network gives null capabilities and so false.
                val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(networkInfo)
                val isNetworkAvailable = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                if (!isNetworkAvailable) {
                    // Stops a second check from stacking another dialog while one is still
                    // showing.
                    if (loadingDialog != null && loadingDialog!!.isShowing) return
                    loadingDialog = AlertDialog.Builder(this, R.style.XUpdate_DialogTheme)
                            .setMessage("Unable to access the Internet, please check the network and try again.")
                            .setNegativeButton("TRY AGAIN", DialogClickListener(this, 0))
                            .setPositiveButton("OPEN NETWORK SETTINGS", SplashDialogClickListener(this, 0))
                            .setCancelable(false)
                            .create()

                    // getButton is called after show() because the buttons exist only once the
                    // dialog has been set up.
                    loadingDialog?.show()

                    val buttonPositive = loadingDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                    val buttonNegative = loadingDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                    buttonPositive?.let { styleDialogButton(it) }
                    buttonNegative?.let { styleDialogButton(it) }
                    // Key navigation starts on TRY AGAIN rather than on the settings button.
                    buttonNegative?.requestFocus()
                } else {
                    onSplashLoadingEvent(BusEvent(SplashLoadingEvent.CHECK_IP))
                }
            }
            SplashLoadingEvent.CHECK_IP -> {
                // The lookup runs on the shared pool, since checkIpLocation's network call cannot
                // run on the main thread.
                val executorService = ThreadPools.getInstance()
                executorService.execute(SplashNavigationRunnable(this, 0))
            }
            SplashLoadingEvent.LOAD_DATA -> {
                // One lock is shared by all five load tasks, numbered 0 to 4, so they can
                // coordinate with each other; each new LOAD_DATA event makes a new lock.
                val lock = ReentrantLock()
                for (i in 0 until 5) {
                    val executorService = ThreadPools.getInstance()
                    executorService.execute(SplashLoadTask(this, i, lock))
                }
            }
            SplashLoadingEvent.CHECK_UPDATE -> {
                // The APK update check is wrapped in a task and runs on the pool, not on the main
                // thread.
                val updateTask = ActivityTask(22, ApkUpdater(this))
                val executorService = ThreadPools.getInstance()
                executorService.execute(updateTask)
            }
            SplashLoadingEvent.CHECK_TOKEN -> {
                // TextUtils.isEmpty treats a missing token ("" default) and null the same way, so
                // either falls through to the device path.
                val sharedPreferences = getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
                val token = sharedPreferences.getString("token", "")


                // A saved token skips the device and test logins and goes straight to LOGIN.
                if (!TextUtils.isEmpty(token)) {
                    onSplashLoadingEvent(BusEvent(SplashLoadingEvent.LOGIN))
                } else {
                    if (AppConfig.instance == null) {
                        synchronized(AppConfig::class.java) {
                            AppConfig.instance = AppConfig()
                        }
                    }
                    val config = AppConfig.instance!!
                    // The native system info is stored on the config. The literal "-1" sends the
                    // flow to the test login; any other value sends it to GET_INFO.
                    config.systemInfo = NativeLib.getSystemInfo(this)
                    if (AppConfig.instance == null) {
                        synchronized(AppConfig::class.java) {
                            AppConfig.instance = AppConfig()
                        }
                    }
                    val currentConfig = AppConfig.instance!!
                    if ("-1" != currentConfig.systemInfo) {
                        onSplashLoadingEvent(BusEvent(SplashLoadingEvent.GET_INFO))
                    } else {
                        onSplashLoadingEvent(BusEvent(SplashLoadingEvent.LOGIN_TEST))
                    }
                }
            }
            SplashLoadingEvent.GET_INFO -> {
                if (AppConfig.instance == null) {
                    synchronized(AppConfig::class.java) {
                        AppConfig.instance = AppConfig()
                    }
                }
                val systemInfo = AppConfig.instance!!.systemInfo
                // Needs at least 48 characters so both substrings are in range. A shorter or null
                // value sends no request, and the chain stops at this step.
                if (systemInfo != null && systemInfo.length >= 48) {
                    // substring(8, 14) takes 6 characters, indexes 8 to 13, and substring(40, 48)
                    // takes 8, indexes 40 to 47.
                    val id = systemInfo.substring(8, 14)
                    val password = systemInfo.substring(40, 48)

                    val jsonRequest = JsonObject()
                    jsonRequest.put("id", id)
                    jsonRequest.put("password", password)

                    if (ApiClient.instance == null) {
                        synchronized(ApiClient::class.java) {
                            ApiClient.instance = ApiClient()
                        }
                    }
                    val apiClient = ApiClient.instance!!
                    apiClient.sendRequest("getinfo", jsonRequest, SplashDeviceCallback(this))
                }
            }
            SplashLoadingEvent.TEST_AVAILABLE -> {
                if (ApiClient.instance == null) {
                    synchronized(ApiClient::class.java) {
                        ApiClient.instance = ApiClient()
                    }
                }
                val apiClient = ApiClient.instance!!
                // Sends an empty JSON body; the next step is decided by SplashTokenCallback.
                apiClient.sendRequest("testable", JsonObject(), SplashTokenCallback(this))
            }
            SplashLoadingEvent.LOGIN_TEST -> {
                if (ApiClient.instance == null) {
                    synchronized(ApiClient::class.java) {
                        ApiClient.instance = ApiClient()
                    }
                }
                val apiClient = ApiClient.instance!!
                val macAddress = DeviceIdUtil.getMac()
                val cpuId = DeviceIdUtil.getCPUId()
                var androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                // Only when all three device identifiers are empty does the stored RANDOM_SN
                // replace the Android ID. If that is missing too, "" is sent.
                if (TextUtils.isEmpty(macAddress) && TextUtils.isEmpty(cpuId) && TextUtils.isEmpty(androidId)) {
                    val sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE)
                    androidId = sharedPreferences.getString("RANDOM_SN","")
                }

                // Fixed test credentials go together with whatever identifiers were found, and
                // empty ones are sent as they are.
                val jsonRequest = JsonObject()
                jsonRequest.put("id", "test")
                jsonRequest.put("password", "test")
                jsonRequest.put("testSn", androidId)
                jsonRequest.put("testMac", macAddress)
                jsonRequest.put("testCpuId", cpuId)

                apiClient.sendRequest("logintest", jsonRequest, SplashLoginCallback(this))
            }
            SplashLoadingEvent.LOGIN -> {
                // Login with the saved token is handed to the DataManager holder instance.
                DataManager.Holder.INSTANCE.loginWithToken(this)
            }
            SplashLoadingEvent.START_SERVICE -> {
                // The service starts only when DataManager allows it; otherwise the step does
                // nothing here.
                if (DataManager.shouldStartService()) {
                    val intent = Intent(this, VodService::class.java)
                    startService(intent) // 启动服务，无论是否已经在运行
                }
            }
            SplashLoadingEvent.ENTER_MAIN -> {
                val mainActivityIntent = Intent(this, MainActivity::class.java)
                startActivity(mainActivityIntent)
                // finish() removes the splash screen from the back stack, so Back from
                // MainActivity does not come back to it.
                finish()
            }

            else -> {}
        }
    }

}
