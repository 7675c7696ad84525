/*
 * Job service that relaunches the activity named in the lastActivity extra in a new task, flagging
 * the intent with restartAfterCrash.
 */
package org.acra.scheduler

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import o9.a_2

class RestartingService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val lastActivity = params.extras.getString("lastActivity")
        if (lastActivity != null) {
            try {
                val activityClass = Class.forName(lastActivity)
                val intent = Intent(this, activityClass)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("restartAfterCrash", true)
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                // An unknown class name is caught, passed with the exception to a_2.c.N, and
                // nothing starts.
                a_2.c.N(a_2.b, "Unable to find activity class$lastActivity", e)
            }
        }
        // False tells the system the work finished synchronously, so no jobFinished call follows.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean = false
}
