package com.zalbevik.rafiq.main.fragments.daily_briefing;

import android.content.Context;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;

import java.util.Calendar;

/**
 * Schedules the job that prepares the next briefing: the morning one at MORNING_HOUR or the
 * evening one at EVENING_HOUR, whichever comes first from now.
 */
public class BriefingManager {

    private static final String TAG = "BriefingManager";
    private static final int MORNING_HOUR = 8;
    private static final int EVENING_HOUR = 20;
    /** How long after the briefing time the job may still start, in seconds. */
    private static final int WINDOW_SECONDS = 600;

    public static void setBriefingAlarm(Context context) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.set(Calendar.HOUR_OF_DAY, MORNING_HOUR);
        // Equality also moves on, so a call at exactly the briefing time schedules the next one.
        // At 07:30 next is 08:00 today; at 08:00 or 14:00 it is 20:00; at 21:00 it is 08:00
        // tomorrow.
        if (!next.after(now)) {
            next.set(Calendar.HOUR_OF_DAY, EVENING_HOUR);
        }
        if (!next.after(now)) {
            // Adding the day through Calendar carries over month and year ends, for example Dec 31
            // 21:00 gives Jan 1 08:00.
            next.add(Calendar.DAY_OF_YEAR, 1);
            next.set(Calendar.HOUR_OF_DAY, MORNING_HOUR);
        }
        // The gap is at most 12 h (43200 s), from 08:00 to 20:00 or from 20:00 to 08:00, so the
        // int cannot overflow.
        int secondsToNext = (int) ((next.getTimeInMillis() - now.getTimeInMillis()) / 1000);

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // mustSchedule throws when scheduling fails instead of returning a result code.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(BriefingPreparationJobService.class)
                .setTag("briefing_preparation")
                .setTrigger(Trigger.executionWindow(secondsToNext, secondsToNext + WINDOW_SECONDS))
                .build());
        Log.d(TAG, "next briefing in " + secondsToNext + " s");
    }
}
