/*
 * Checks that BriefingManager.setBriefingAlarm leaves exactly one pending job for
 * BriefingPreparationJobService. That job's minimum latency must end at the start of an hour,
 * either 8:00 or 20:00 local time.
 */
package com.zalbevik.rafiq.main.fragments.daily_briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BriefingManagerTest {

    @Test
    public void setBriefingAlarmSchedulesThePreparationForTheNextMorningOrEvening() {
        Context context = RuntimeEnvironment.getApplication();
        BriefingManager.setBriefingAlarm(context);

        List<JobInfo> jobs = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(BriefingPreparationJobService.class.getName(), job.getService().getClassName());
        // At most twelve hours (43,200,000 ms), since a morning or evening slot always comes
        // within that span.
        assertTrue(job.getMinLatencyMillis() > 0 && job.getMinLatencyMillis() <= 12 * 3600 * 1000);
        Calendar start = Calendar.getInstance();
        // the latency is counted in whole seconds: half a minute more lands inside the hour's first minute
        start.setTimeInMillis(System.currentTimeMillis() + job.getMinLatencyMillis() + 30000);
        assertEquals(0, start.get(Calendar.MINUTE));
        assertTrue(start.get(Calendar.HOUR_OF_DAY) == 8 || start.get(Calendar.HOUR_OF_DAY) == 20);
    }
}
