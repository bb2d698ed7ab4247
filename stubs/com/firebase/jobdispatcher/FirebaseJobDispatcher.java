// Part of the firebase-jobdispatcher replacement in stubs/ (see JobService): hands a Job on to Android's
// JobScheduler, its extras with it. The job id is its tag's hash, so a job scheduled under the same tag
// replaces the earlier one.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class FirebaseJobDispatcher {

    private final Context mContext;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mContext = driver.mContext;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        JobInfo.Builder jobInfo = new JobInfo.Builder(job.mTag.hashCode(), new ComponentName(mContext, job.mService))
                .setMinimumLatency(job.mTrigger.mWindowStart * 1000L)
                .setOverrideDeadline(job.mTrigger.mWindowEnd * 1000L);
        if (job.mExtras != null) {
            // the app's jobs carry int extras only
            PersistableBundle extras = new PersistableBundle();
            for (String key : job.mExtras.keySet()) {
                extras.putInt(key, job.mExtras.getInt(key));
            }
            jobInfo.setExtras(extras);
        }
        ((JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(jobInfo.build());
    }
}
