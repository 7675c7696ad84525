/*
 * Holds one shared OkHttp client and posts JSON requests through it. The constructor sets up TLS
 * trust, 10-second timeouts, an IPv4-first resolver, direct connections and no automatic retry.
 * getInstance creates the single instance lazily. sendRequest resolves the endpoint, wraps the
 * payload and device information through NativeLib, and enqueues the call.
 */
package app.net

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject as JsonObject
import com.elmeren.traveler.App
import com.elmeren.traveler.common.AppConfig
import com.wochuang.json.DeviceIdUtil
import com.wochuang.json.NativeLib
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.InputStream
import java.net.Proxy
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ApiClient {
    val client: OkHttpClient

    init {
        // The array is empty, so createTrustManagers returns null and the platform default trust
        // store below is used.
        val certificates = arrayOf<InputStream>()
        var trustManager: X509TrustManager?
        var sslSocketFactory: SSLSocketFactory
        try {
            val trustManagers = CertificateUtil.createTrustManagers(*certificates)
            if (trustManagers != null) {
                trustManager = null
                // Takes the first X509TrustManager. If there is none, trustManager stays null and
                // the !! in the builder throws.
                for (tm in trustManagers) {
                    if (tm is X509TrustManager) {
                        trustManager = tm
                        break
                    }
                }
            } else {
                // No bundled certificates: use the platform's default trust store
                val defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the system's default CA certificates.
                defaultFactory.init(null as KeyStore?)
                trustManager = defaultFactory.trustManagers.firstOrNull { it is X509TrustManager } as X509TrustManager?
            }
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager?>(trustManager), null)
            sslSocketFactory = sslContext.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            // Both checked exceptions become AssertionError, so construction fails instead of
            // yielding a client without TLS setup.
            throw AssertionError(e)
        } catch (e: KeyManagementException) {
            throw AssertionError(e)
        }
        val builder = OkHttpClient.Builder()
        // Each phase gets its own 10 000 ms limit. Because retry is disabled, a dropped connection
        // goes straight to onFailure. Proxy.NO_PROXY ignores any system proxy.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
            .dns(Ipv4FirstDns())
            .proxy(Proxy.NO_PROXY)
            .retryOnConnectionFailure(false)
            .sslSocketFactory(sslSocketFactory, trustManager!!)
            .hostnameVerifier(HostnameVerifierImpl())

        client = builder.build()
    }

    /**
     * When AppConfig yields no URL the method returns silently, so apiCallback is never called.
     * Otherwise the saved token, or "000" when it is missing or empty, goes with the JSON text
     * into NativeLib.getRequestData, and the result becomes the "data" form field.
     */
    fun sendRequest(url: String, jsonObject: JsonObject, apiCallback: Callback) {
        // Double-checked lazy creation of AppConfig's shared instance, locked on the AppConfig
        // class.
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                if (AppConfig.instance == null) AppConfig.instance = AppConfig()
            }
        }
        val fullUrl: String? = AppConfig.instance!!.buildApiUrl(url)
        if(null==fullUrl){
            // No API URL available: skip the request
            return
        }
        val context = App.getContext()
        val preferences = context.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
        var token: String? = preferences.getString("token", null)
        if (TextUtils.isEmpty(token)) token = "000"
        val requestData = NativeLib.getRequestData(
            App.getContext(),
            token,
            jsonObject.toJSONString()
        )
        val requestBody: RequestBody =
            FormBody.Builder().add("data", requestData).add("clientData", getDeviceInfo()).build()
        val builder = Request.Builder()
        builder.url(fullUrl)
        // The device language code, such as "en", is sent in the LANG header.
        builder.addHeader("LANG", Locale.getDefault().language)
        builder.method("POST", requestBody)
        val request = builder.build()
        client.newCall(request).enqueue(apiCallback)
    }

    companion object {
        /**
         * Volatile, so the unlocked null check in getInstance sees a fully built client.
         */
        @JvmField
        @Volatile
        var instance: ApiClient? = null

        /**
         * Gathers the OS release, brand, stored ip ("{}" if empty), package and version, and
         * hardware and Android identifiers into JSON. It wraps the result with the fixed token
         * "000". An exception stops the filling but still returns the fields collected so far.
         */
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getDeviceInfo(): String {
            val clientData = JsonObject()
            clientData["deviceSystem"] = android.os.Build.VERSION.RELEASE
            clientData["deviceName"] = android.os.Build.BRAND
            try {
                val ip = App.getContext().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
                    .getString("ip", null)
                clientData["ip"] = if (TextUtils.isEmpty(ip)) "{}" else ip
                val info = App.getContext().packageManager.getPackageInfo(App.getContext().packageName, 0)
                clientData["appPackage"] = info.packageName
                clientData["appVersion"] = info.versionName
                clientData["sn"] = DeviceIdUtil.getSN()
                clientData["mac"] = DeviceIdUtil.getMac()
                clientData["cpuId"] = DeviceIdUtil.getCPUId()
                clientData["ssaId"] =
                    Settings.Secure.getString(App.getContext().contentResolver, Settings.Secure.ANDROID_ID)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return NativeLib.getRequestData(App.getContext(), "000", clientData.toJSONString())
        }

        @JvmStatic
        fun getInstance(): ApiClient {
            // The second check inside the lock stops two threads from each building a client.
            if (instance == null) {
                synchronized(ApiClient::class.java) {
                    if (instance == null) instance = ApiClient()
                }
            }
            return instance!!
        }
    }
}
