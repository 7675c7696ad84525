/*
 * Full-screen, transparent, title-less dialog that shows a text result above an animated voice
 * wave. The wave's mode, line sizes, cycle duration and bar values are set once in onCreate, and
 * the wave starts right away. finishWithHint puts the hint text back before dismissing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.google.heatvodultra.R
import me.xfans.lib.voicewaveview.VoiceWaveView
import me.xfans.lib.voicewaveview.WaveMode

class SpeechDialog(context: Context): Dialog(context) {

    lateinit var mTvResult: TextView

    /**
     * Dialog.onCreate runs once per instance, so resetting the text here means a later show of the
     * same dialog starts from the hint.
     */
    fun finishWithHint() {
        mTvResult.text = context.getText(R.string.speech_dialog_hint)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val root = LayoutInflater.from(context).inflate(R.layout.dialog_speech, null)
        setContentView(root)
        // A transparent background and MATCH_PARENT size let the inflated layout alone decide what
        // is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Assigned only here, so calling finishWithHint before the dialog is created throws
        // UninitializedPropertyAccessException.
        mTvResult = root.findViewById(R.id.tv_dialog_speech)

        // Header, body and footer bars are added in the order they should appear.
        val waveView = root.findViewById<VoiceWaveView>(R.id.voice_wave_dialog_speech).apply {
            setWaveMode(WaveMode.UP_DOWN)
            setLineWidth(5f)
            setLineSpace(2f)
            setDuration(500L)
            addHeader(4)
            addHeader(14)
            addBody(27)
            addBody(17)
            addBody(38)
            addBody(91)
            addBody(38)
            addBody(24)
            addBody(8)
            addBody(60)
            addBody(38)
            addBody(14)
            addBody(8)
            addFooter(4)
            addFooter(2)
        }
        // Start the wave: it runs up and down until the view is stopped
        waveView.start()
    }
}
