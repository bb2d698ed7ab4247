/*
 * onStartCommand starts the weather and football tasks side by side. Each callback stores its list
 * in a field and calls onAnswer. onAnswer counts the answers in mAnswers and does the writing only
 * once both have arrived, treating a null list as that part having failed. AsyncTask delivers
 * onPostExecute on the main thread, so the two callbacks never run onAnswer at the same time.
 */
package com.zalbevik.rafiq.main.fragments.daily_briefing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.performers.date_time.DateTimePerformer;
import com.zalbevik.rafiq.action_performer.performers.football.FootballMatchesAsyncTask;
import com.zalbevik.rafiq.action_performer.performers.weather.WeatherAsyncTask;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.database_utils.BaseChatItemEncoderDecoder;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.starting.SplashActivity;

import java.util.ArrayList;

/**
 * Prepares the briefing: a date/time item, the weather in the user's city and today's football
 * matches, these two from the outside services. The items replace the stored briefing, and the
 * preferences BriefingFragment polls are written: "briefing_has_newer_one", "briefing_status" (1
 * every part came, 2 one outside part did not, 3 neither did), briefing_items_error,
 * briefing_generation_time and items_version_briefing. When neither outside part came, the stored
 * briefing and its time are kept. Started by the job ("briefing_request_notification" true), it
 * runs in the foreground until done and then has BriefingNotificationJobService tell the user
 * ("notifiaction_type" = the status).
 */
public class BriefingPreparationService extends Service {

    private static final String TAG = "BriefingPrepService";
    /**
     * startForeground rejects an id of 0, so a fixed nonzero id is used.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 19;
    /** Today, as FootballMatchesAsyncTask counts match days. */
    private static final int MATCH_DAY_TODAY = 1;

    private ArrayList<BaseChatItem> mWeatherItems;
    private ArrayList<BaseChatItem> mFootballItems;
    private int mAnswers;
    private boolean mRequestNotification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, makes the run silent: no foreground
        // notification, and no notification job at the end.
        mRequestNotification = intent != null && intent.getBooleanExtra("briefing_request_notification", false);
        if (mRequestNotification) {
            startForeground(FOREGROUND_NOTIFICATION_ID, buildPreparingNotification());
        }
        // The counter restarts at zero for each start, so onAnswer waits for both tasks launched
        // here.
        mAnswers = 0;
        new WeatherAsyncTask(this, new AsyncTaskInterface() {
            @Override
            public void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
                mWeatherItems = baseChatItems;
                onAnswer();
            }
        }).execute();
        new FootballMatchesAsyncTask(new AsyncTaskInterface() {
            @Override
            public void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
                mFootballItems = baseChatItems;
                onAnswer();
            }
        }, MATCH_DAY_TODAY).execute();
        // If the process is killed, the system does not recreate the service, and the previously
        // stored briefing stays in place.
        return START_NOT_STICKY;
    }

    private void onAnswer() {
        mAnswers++;
        // Example: weather answers first, so mAnswers becomes 1 and this returns. Football answers
        // next, mAnswers becomes 2, and the results are written.
        if (mAnswers < 2) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        int status;
        if (mWeatherItems == null && mFootballItems == null) {
            // Neither outside part came, so the database and briefing_generation_time are left
            // untouched; only the status and flags are written.
            status = 3;
        } else {
            ArrayList<BaseChatItem> items = new ArrayList<>();
            // The date/time item is always first, followed by the weather items and then the
            // football items.
            items.add(DateTimePerformer.generateDateTimeItem(DateTimePerformer.putActionParameters(new DateTimeAction())));
            if (mWeatherItems != null) {
                items.addAll(mWeatherItems);
            }
            if (mFootballItems != null) {
                items.addAll(mFootballItems);
            }
            DatabaseManager databaseManager = new DatabaseManager(this);
            // Deleting first makes the new list replace the stored briefing instead of being
            // appended to it.
            databaseManager.deleteAllBriefingItems();
            databaseManager.addBriefingItemArrayList(new BaseChatItemEncoderDecoder().encodeArrayList(items));
            editor.putLong(getString(R.string.briefing_generation_time), System.currentTimeMillis());
            editor.putInt(getString(R.string.items_version_briefing), SplashActivity.LATEST_ITEMS_VERSION_BRIEFING);
            // Example: weather came but football is null, so the status is 2.
            status = mWeatherItems != null && mFootballItems != null ? 1 : 2;
        }
        editor.putInt("briefing_status", status);
        // The error flag is true for status 2 and for status 3.
        editor.putBoolean(getString(R.string.briefing_items_error), status != 1);
        editor.putBoolean("briefing_has_newer_one", true);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a poller sees the new values right away.
        editor.apply();

        if (mRequestNotification) {
            Bundle extras = new Bundle();
            extras.putInt("notifiaction_type", status);
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            // A window of 0 to 0 asks for the notification job as soon as possible. Its extras
            // carry the status.
            dispatcher.mustSchedule(dispatcher.newJobBuilder()
                    .setService(BriefingNotificationJobService.class)
                    .setTag("briefing_notification")
                    .setTrigger(Trigger.executionWindow(0, 0))
                    .setExtras(extras)
                    .build());
        }
        // Removes the preparing notification, if any, and then ends the service, because the work
        // is done.
        stopForeground(true);
        stopSelf();
    }

    private Notification buildPreparingNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Android 8 and later need the channel before the notification can be shown. Creating
            // an existing channel again keeps the user's settings for it.
            notificationManager.createNotificationChannel(new NotificationChannel("Rafiq - Briefing",
                    "Rafiq - Briefing", NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(this, "Rafiq - Briefing")
                .setSmallIcon(R.drawable.notificaion_app_icon)
                .setContentTitle(getString(R.string.preparing_briefing))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
