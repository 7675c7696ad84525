/*
 * Seeks playback once, when the user releases the seek bar; progress and touch-start events are
 * ignored, so dragging alone never moves the player.
 */
package app.handler

import android.widget.SeekBar
import app.binding.VideoPlayerBindingBase
import com.elmeren.traveler.page.PlayActivity

class PlaySeekBarListener(private val activity: PlayActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // No implementation needed for progress changes
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // No implementation needed when tracking starts
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val exoPlayer = activity.player
        // The bar's progress is passed as milliseconds; with no player, nothing happens.
        exoPlayer?.seekTo((activity.binding as VideoPlayerBindingBase).seekBar.progress.toLong())
    }
}
