/*
 * Scheduler that copies network, charging and idle settings onto a JobInfo.Builder and lets the
 * job run at once when none apply; Factory makes one per context and config.
 */
package org.acra.scheduler

import aa.a_2
import aa.b_2
import android.app.job.JobInfo
import android.content.Context
import android.os.Build
import androidx.compose.ui.platform.e0_2
import org.acra.plugins.HasConfigPlugin
import app.model.c_2
import app.model.i_2

class AdvancedSenderScheduler(context: Context, config: c_2) :
    a_2(context, config) {

    val settings = e0_2.G(config, i_2::class.java)

    override fun b(builder: JobInfo.Builder) {
        settings.run {
            builder.setRequiredNetworkType(j)
            builder.setRequiresCharging(k)
            builder.setRequiresDeviceIdle(l)
            // True when any constraint is on, e.g. j set to NETWORK_TYPE_ANY counts even if k and
            // l are both false.
            var constraint = j != JobInfo.NETWORK_TYPE_NONE || k || l
            // The m setting is only applied and counted on API 26 and above.
            if (Build.VERSION.SDK_INT >= 26) {
                a0.i_2.g(builder, m)
                constraint = constraint or m
            }
            if (!constraint) {
                // no constraint set: let the job run at once
                builder.setOverrideDeadline(0)
            }
        }
    }

    open class Factory : HasConfigPlugin(i_2::class.java), SenderSchedulerFactory {
        override fun create(context: Context, config: c_2): b_2 =
            AdvancedSenderScheduler(context, config)
    }
}
