/*
 * Runnable holding four untyped arguments and a selector f; run casts the arguments according to
 * f. Values 0 and 1 forward a load event or a media-period event through static EventDispatcher
 * methods. Any other value treats the arguments as a job service, its config, job extras and job
 * parameters: it sends through a new helper built from the service and config, then reports the
 * job finished.
 */
package com.google.android.exoplayer2.source;

import android.app.job.JobParameters;
import android.os.Bundle;
import android.os.PersistableBundle;

import m8.j_2;

import org.acra.sender.JobSenderService;

import app.model.c_2;

public final class k_2 implements Runnable {
    // Selects which of the merged tasks runs.
    public final int f;
    public final Object j;
    public final Object k;
    public final Object m;
    public final Object l;

    public k_2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.f = i;
        this.j = obj;
        this.k = obj2;
        // The third argument goes to m and the fourth to l, so run reads m as the third value and
        // l as the fourth.
        this.m = obj3;
        this.l = obj4;
    }

    @Override
    public final void run() {
        int i = this.f;
        Object obj = this.l;
        Object obj2 = this.m;
        Object obj3 = this.k;
        Object obj4 = this.j;
        switch (i) {
            case 0:
                MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) obj4, (MediaSourceEventListener) obj3, (LoadEventInfo) obj2, (MediaLoadData) obj);
                return;
            case 1:
                // Case 1 casts the third value to a MediaPeriodId instead of LoadEventInfo, so
                // callers must store the matching type for the chosen f.
                MediaSourceEventListener.EventDispatcher.a((MediaSourceEventListener.EventDispatcher) obj4, (MediaSourceEventListener) obj3, (MediaSource.MediaPeriodId) obj2, (MediaLoadData) obj);
                return;
            default:
                JobSenderService jobSenderService = (JobSenderService) obj4;
                c_2 config = (c_2) obj3;
                PersistableBundle persistableBundle = (PersistableBundle) obj2;
                JobParameters jobParameters = (JobParameters) obj;
                // Static read kept for its class-initialization side effect.
                int ignored = JobSenderService.f;
                j_2.g("this$0", jobSenderService);
                j_2.g("$extras", persistableBundle);
                j_2.g("$params", jobParameters);
                // The extras are copied into a new Bundle before being handed, with false, to c.
                new androidx.viewpager2.widget.d(jobSenderService, config).c(false, new Bundle(persistableBundle));
                // jobFinished is called only after c returns; false means the job is not asked to
                // be rescheduled.
                jobSenderService.jobFinished(jobParameters, false);
                return;
        }
    }
}
