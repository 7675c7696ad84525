/*
 * Serves as a base activity that runs a voice search on each search-key press. The key requests
 * microphone permission with code 304, and a grant starts the SpeechRecognizer built in onCreate.
 * When the recognizer is ready, the SpeechDialog is shown. Results are written to the dialog,
 * passed to a background VoiceCommandTask and, after 1.5 s, handed through mSpeechHandler to the
 * subclass's onSpeechResult before the dialog closes. An error closes the dialog with a hint, and
 * onDestroy drops pending messages and destroys the recognizer.
 */
package app.handler

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialog.SpeechDialog
import java.util.Arrays

abstract class VoiceSearchActivity : AppCompatActivity(), RecognitionListener {
    
    /**
     * Set to true here once listening starts after a granted permission.
     */
    @JvmField
    var listening: Boolean = false
    /**
     * Bound to the creating thread's looper (myLooper()!! throws on a thread without one); only
     * what 0x120 is acted on, and every message is reported as handled. A null obj skips
     * onSpeechResult but still dismisses the dialog.
     */
    val mSpeechHandler: Handler = Handler(Looper.myLooper()!!) { msg: Message ->
        if (msg.what == 0x120) {
            @Suppress("UNCHECKED_CAST")
            (msg.obj as? ArrayList<String>)?.let { onSpeechResult(it) }
            // The phrase is handed on, so the dialog, which holds every key, closes.
            dialog.dismiss()
        }
        true
    }
    
    /**
     * These three are assigned in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var speech: SpeechRecognizer
    lateinit var recognizerIntent: Intent
    lateinit var dialog: SpeechDialog
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog = SpeechDialog(this)
        speech = SpeechRecognizer.createSpeechRecognizer(this)
        speech.setRecognitionListener(this)
        recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // Asking for at most one result means onResults normally carries a single phrase.
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        }
        dialog.setOnKeyListener(SpeechDialogKeyListener(this))
    }
    
    final override fun onBeginningOfSpeech() {}
    
    final override fun onBufferReceived(buffer: ByteArray?) {}
    
    final override fun onEndOfSpeech() {}
    
    final override fun onError(error: Int) {
        dialog.finishWithHint()
    }
    
    final override fun onEvent(eventType: Int, params: Bundle?) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Ask for the microphone permission; listening starts once it is granted
            val permissions = arrayOf("android.permission.RECORD_AUDIO")
            val skippedIndexes = HashSet<Int>()
            // With only RECORD_AUDIO in the array, neither check matches, so the request is always
            // sent.
            if (TextUtils.isEmpty(permissions[0])) {
                throw IllegalArgumentException(
                    "Permission request for permissions " + Arrays.toString(permissions) +
                        " must not contain null or empty values"
                )
            }
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                skippedIndexes.add(0)
            }
            if (skippedIndexes.size == 1) {
                return true
            }
            // 304 is the code onRequestPermissionsResult matches on.
            requestPermissions(permissions, 304)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    
    final override fun onPartialResults(partialResults: Bundle?) {}
    
    final override fun onReadyForSpeech(params: Bundle?) {
        // The guard keeps a second ready callback from showing the dialog again.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 304) {
            // 0 is PackageManager.PERMISSION_GRANTED; an empty grantResults, as when the request
            // is cancelled, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                speech.startListening(recognizerIntent)
                listening = true
            } else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    final override fun onResults(results: Bundle?) {
        val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        val sb = StringBuilder()
        if (matches != null) {
            if (matches.isNotEmpty()) {
                for (match in matches) {
                    // Each match is followed by " \t ", so ["play news"] becomes "play news \t ".
                    sb.append(match).append(" \t ")
                }
            }
            dialog.mTvResult.text = sb.toString()
            Thread(VoiceCommandTask(sb.toString(), 0)).start()
        }
        // The message is sent even when matches is null; the 1500 ms delay leaves the text on
        // screen before the handler passes it on and dismisses the dialog.
        val msg = mSpeechHandler.obtainMessage()
        msg.what = 0x120
        msg.obj = matches
        mSpeechHandler.sendMessageDelayed(msg, 1500)
    }
    
    final override fun onRmsChanged(rmsdB: Float) {}

    override fun onDestroy() {
        super.onDestroy()
        // A result still on its way and the recognizer go with the page.
        mSpeechHandler.removeCallbacksAndMessages(null)
        speech.destroy()
    }
    
    /**
     * Called on mSpeechHandler's thread; this class only calls it with a non-null list.
     */
    abstract fun onSpeechResult(results: ArrayList<String>?)

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
