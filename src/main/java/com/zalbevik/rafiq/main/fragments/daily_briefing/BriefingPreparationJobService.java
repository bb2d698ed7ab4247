package com.zalbevik.rafiq.main.fragments.daily_briefing;

import android.content.Intent;
import android.os.Build;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Scheduled job that starts the preparation service and asks it to notify when it is done.
 */
public class BriefingPreparationJobService extends JobService {

    private static final String TAG = "MorningJobService";


    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Intent preparationServiceIntent = new Intent(this, BriefingPreparationService.class);
        preparationServiceIntent.putExtra("briefing_request_notification", true);
        // From Android 8 on, a background start needs startForegroundService. The service must
        // then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(preparationServiceIntent);
        } else {
            startService(preparationServiceIntent);

        }

        // returning true if your service still has to do some work
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // returning true as you're not yet finished with the job, return false
        // if you don't need to reschedule the job

        return false;
    }

}
