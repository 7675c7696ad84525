/*
 * This is the login screen. The user enters an account id and taps login; when the gate's
 * isRateExceeded check returns true, a loading dialog appears and a "login" request is sent, with
 * its result going to LoginCallback. The activity registers on the default EventBus in onCreate
 * and unregisters in onDestroy, and it handles sticky BusEvents on the main thread.
 * SplashStateMapper maps each event type to a code: code 9 refreshes categories and may start
 * VodService, and code 11 opens MainActivity and closes this screen. Resources are rescaled on
 * every getResources call so layouts follow a fixed-width design.
 */
package com.elmeren.traveler.page

import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import core.ScreenAdapter
import app.dialog.LoadingDialogController
import app.handler.BusEvent
import app.handler.LoginCallback
import app.net.ApiClient
import com.alibaba.fastjson.JSONObject
import app.service.CallRateGate

import com.google.heatvodultra.R
import com.elmeren.traveler.common.DataManager
import com.elmeren.traveler.common.VodService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import splash.SplashStateMapper

import ui.BaseActivity

/**
 * 登录页面
 */
class LoginActivity : BaseActivity() {

    lateinit var mTvLogin: TextView
    lateinit var mTvTips: TextView
    lateinit var tvFailed: TextView
    lateinit var mIvBack: ImageView
    lateinit var mEtInput: EditText

    var presenter: CallRateGate? = null

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * This runs on each resource lookup and adjusts density from the current width. For example, a
     * 1920-pixel-wide screen gives 1920 * 72 / 1280 = 108.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // Scale the display metrics to a 1280px-wide design
        ScreenAdapter.adjustDensity(resources, resources.displayMetrics.widthPixels * 72.0f / 1280)
        return resources
    }

    /**
     * initViews reads these lateinit views, so this must run first or it throws
     * UninitializedPropertyAccessException.
     */
    override fun initData() {
        mTvLogin = findViewById(R.id.tv_activity_login_login)
        mIvBack = findViewById(R.id.iv_activity_login_back)
        mEtInput = findViewById(R.id.et_activity_login_account_number)
        mTvTips = findViewById(R.id.tv_activity_login_tips)
        tvFailed = findViewById(R.id.tv_activity_login_failed)

        mTvTips.paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        mEtInput.requestFocus()

        // The gate uses mode 1 and a 1000 ms window. Each activity creates its own instance, so a
        // new activity starts with a fresh gate.
        val config = CallRateGate.RateLimitConfig().apply {
            mode = 1
            windowMs = 1000
        }
        presenter = CallRateGate(config)
    }

    override fun initViews() {
        mIvBack.setOnClickListener { finish() }

        mTvLogin.setOnClickListener {
            // A click within the gate's window of the last one is ignored.
            if (presenter?.isRateExceeded() == true) {
                // The dialog comes from a shared holder instance, and onDestroy dismisses it so it
                // does not outlive this activity.
                LoadingDialogController.DialogHolder.INSTANCE.show(this)
                val request = JSONObject()
                // The raw, untrimmed text is sent under the key "id", so an empty field sends an
                // empty string.
                request["id"] = mEtInput.text.toString()
                ApiClient.getInstance().sendRequest("login", request, LoginCallback(this))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // The search key is consumed here so it never reaches default handling, while all
            // other keys pass through.
            KeyEvent.KEYCODE_SEARCH -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering after super.onCreate means any sticky BusEvent already posted is delivered
        // to onSplashLoadingEvent right away.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        LoadingDialogController.DialogHolder.INSTANCE.dismissDialog()
        // This pairs with the register call in onCreate; without it, the bus would keep a
        // reference to this destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Because it is sticky with MAIN mode, this handles the latest posted BusEvent on the UI
     * thread, even one posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSplashLoadingEvent(event: BusEvent) {
        when (SplashStateMapper.resolve(event.eventType)) {
            9 -> {
                // VodService starts only when refreshCategories returns true; a false result
                // leaves it unstarted.
                if (DataManager.refreshCategories()) {
                    startService(Intent(this, VodService::class.java))
                }
            }
            11 -> {
                startActivity(Intent(this, MainActivity::class.java))
                // Finishing removes the login screen, so pressing back from MainActivity does not
                // return here.
                finish()
            }
            else -> {}
        }
    }

    companion object {
        const val INITIAL_CODE = 0
    }
}
