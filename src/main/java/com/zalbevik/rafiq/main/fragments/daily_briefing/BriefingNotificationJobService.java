/*
 * Runs as a scheduled job. It first calls BriefingManager.setBriefingAlarm, then posts a
 * high-importance notification by the notifiaction_type extra: type 1 means the briefing is ready,
 * types 2 and 3 mean it failed, and any other value posts nothing. Both notifications open
 * SplashActivity with the same change_fragment extra, request code 36 and notification id 18, so a
 * later one replaces an earlier one. Each picks a morning or evening title from the current AM/PM
 * marker, read in English.
 */
package com.zalbevik.rafiq.main.fragments.daily_briefing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.utils.GeneralConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BriefingNotificationJobService extends JobService {

    private static final String TAG = "BriefingNotifJob";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        BriefingManager.setBriefingAlarm(this);


        // A missing extra reads as 0, which matches no case, so no notification is posted.
        int notificationType = jobParameters.getExtras().getInt("notifiaction_type");

        switch (notificationType) {
            case 1:
                displayReadyNotification();
                break;

            case 2:
            case 3:
                displayErrorNotification();
                break;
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


    void displayReadyNotification() {

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.putExtra("change_fragment", 12);
        // FLAG_CANCEL_CURRENT with the shared request code 36 replaces any earlier pending intent
        // of either notification type.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 36,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O on. Creating a channel that already
        // exists with the same id just keeps the current one, so doing it on every post is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("Rafiq - Briefing",
                    "Rafiq - Briefing", NotificationManager.IMPORTANCE_HIGH);

            mNotifyMgr.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Rafiq - Briefing")
                .setSmallIcon(R.drawable.notificaion_app_icon)
                .setColor(GeneralConstants.getRafiQPrimaryColorInt())
                .setContentText(getString(R.string.briefing_is_ready_description))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false);


        if (isMorning()) {
            builder.setContentTitle(getString(R.string.briefing_is_ready_morning_title));
        } else {
            builder.setContentTitle(getString(R.string.briefing_is_ready_evening_title));
        }


        // Id 18 is shared with the error notification, so the latest post replaces whichever one
        // is showing.
        mNotifyMgr.notify(18, builder.build());
    }

    void displayErrorNotification() {

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.putExtra("change_fragment", 12);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 36,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("Rafiq - Briefing",
                    "Rafiq - Briefing", NotificationManager.IMPORTANCE_HIGH);

            mNotifyMgr.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Rafiq - Briefing")
                .setSmallIcon(R.drawable.notificaion_app_icon)
                .setColor(GeneralConstants.getRafiQPrimaryColorInt())
                .setContentText(getString(R.string.briefing_error_notification_description))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false);

        if (isMorning()) {
            builder.setContentTitle(getString(R.string.briefing_morning_error_notification));
        } else {
            builder.setContentTitle(getString(R.string.briefing_evening_error_notification));
        }

        mNotifyMgr.notify(18, builder.build());

    }

    /**
     * Locale.ENGLISH makes the "a" pattern always give "AM" or "PM" whatever the device language.
     * The fragment instead formats in the default locale and so has to test extra markers.
     */
    private boolean isMorning() {
        Long currentTime = System.currentTimeMillis();
        Date now = new Date(currentTime);
        SimpleDateFormat amPmSDF = new SimpleDateFormat("a", Locale.ENGLISH);
        if (amPmSDF.format(now).equalsIgnoreCase("am")) {
            return true;
        } else {
            return false;
        }
    }


}
