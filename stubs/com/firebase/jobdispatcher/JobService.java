// Replacement for firebase-jobdispatcher's JobService (not served by any registry here): an Android
// JobService, so the app's job services are registered as such (BIND_JOB_SERVICE) and JobScheduler starts
// them; each job's extras reach onStartJob / onStopJob as JobParameters.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        Bundle extras = new Bundle(params.getExtras());
        return onStartJob(() -> extras);
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        Bundle extras = new Bundle(params.getExtras());
        return onStopJob(() -> extras);
    }
}
