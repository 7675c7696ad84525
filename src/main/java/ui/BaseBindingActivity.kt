/*
 * Sets the activity content through data binding and keeps the generated binding for subclasses.
 * Voice search results open VodSearchActivity with the first result, as in BaseActivity.
 */
package ui

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.handler.VoiceSearchActivity
import com.elmeren.traveler.page.VodSearchActivity

abstract class BaseBindingActivity<VM : ViewDataBinding> : VoiceSearchActivity() {

    /**
     * Valid only after onCreate; reading it before that throws
     * UninitializedPropertyAccessException. Java reads the field or getBinding().
     */
    lateinit var binding: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, getLayoutId())
    }

    abstract fun getLayoutId(): Int

    final override fun onSpeechResult(data: ArrayList<String>?) {
        // Nothing starts for a null or empty list, and only the first result is sent, under the
        // extra key data.
        if (data?.isNotEmpty() == true) {
            val result = data[0]
            startActivity(
                Intent(
                    this@BaseBindingActivity,
                    VodSearchActivity::class.java
                ).putExtra("data", result)
            )
        }
    }

}
