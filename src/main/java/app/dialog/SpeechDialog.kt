package app.dialog

import android.animation.ValueAnimator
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
import z8.b_2
import z8.c_2
import z8.d

class SpeechDialog(context: Context): Dialog(context) {

    /**
     * Assigned in onCreate, so calling finishWithHint before the dialog is created throws.
     */
    lateinit var mTvResult: TextView

    fun finishWithHint() {
        mTvResult.text = context.getText(R.string.speech_dialog_hint)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must come before setContentView, or Android throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val root = LayoutInflater.from(context).inflate(R.layout.dialog_speech, null)
        setContentView(root)
        // A transparent background and full-screen size leave the inflated layout to draw
        // everything that is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        mTvResult = root.findViewById(R.id.tv_dialog_speech)

        val waveView = root.findViewById<VoiceWaveView>(R.id.voice_wave_dialog_speech).apply {
            setWaveMode(d.UP_DOWN)
            setLineWidth(5f)
            setLineSpace(2f)
            setDuration(500L)
            j.add(4)
            j.add(14)
            a(27)
            a(17)
            a(38)
            a(91)
            a(38)
            a(24)
            a(8)
            a(60)
            a(38)
            a(14)
            a(8)
            k.add(4)
            k.add(2)
        }
        // Start the wave once: an endless animator for UP_DOWN, posted frames for LEFT_RIGHT
        if (!waveView.w) {
            // The flag is set first, so a later pass over this block never starts the wave a
            // second time.
            waveView.w = true
            val mode = waveView.x
            if (mode == d.UP_DOWN) {
                waveView.s.duration = waveView.o
                // REVERSE with INFINITE makes the animator run back and forth until it is
                // cancelled.
                waveView.s.repeatMode = ValueAnimator.REVERSE
                waveView.s.repeatCount = ValueAnimator.INFINITE
                waveView.s.addUpdateListener(b_2(waveView))
                waveView.s.start()
            } else if (mode == d.LEFT_RIGHT) {
                val frame = c_2(waveView)
                waveView.u.post(frame)
            }
        }
    }
}
