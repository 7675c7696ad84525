package app.handler

import android.view.View
import app.binding.VideoPlayerBindingBase
import com.elmeren.traveler.page.PlayActivity
import kotlin.jvm.internal.Lambda

class PlaybackProgressLambda(private val activity: PlayActivity) : Lambda<Unit>(1), (Int) -> Unit {

    override fun invoke(progressMillis: Int) {
        val binding = activity.binding as VideoPlayerBindingBase
        binding.nextProgress.progress = progressMillis
        
        // Zero progress cancels the auto-next job, hides the bar and triggers the next button
        // as if clicked.
        if (progressMillis == 0) {
            activity.autoNextJob?.cancel(null)
            binding.nextProgress.visibility = View.INVISIBLE
            activity.onClick(binding.nextImage)
        }
    }
}
