package app.handler

import com.elmeren.traveler.page.PlayActivity
import kotlin.jvm.internal.Lambda

class ClearPlayerJobLambda(private val activity: PlayActivity) : Lambda<Unit>(0),
    () -> Unit {

    /**
     * Only the reference is cleared; the job itself is not cancelled here.
     */
    override fun invoke() {
        // Drop the activity's reference to the job
        activity.autoNextJob = null
    }
}
