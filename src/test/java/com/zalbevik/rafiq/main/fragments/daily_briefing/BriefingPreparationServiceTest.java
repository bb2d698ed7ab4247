/*
 * Runs BriefingPreparationService against the test doubles of outside services and checks what it
 * leaves behind. That covers briefing items in DatabaseManager, status, error flag, version and
 * generation time in the default SharedPreferences, and the notification job it schedules. The
 * service is started either directly with an intent, as the briefing screen does, or through
 * BriefingPreparationJobService, whose started-service intent is then passed on. prepare treats
 * the "briefing_has_newer_one" flag as the end of preparation. The last test also runs
 * BriefingNotificationJobService with the scheduled type and inspects the notification it posts.
 */
package com.zalbevik.rafiq.main.fragments.daily_briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.database_utils.BaseChatItemEncoderDecoder;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.ServiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BriefingPreparationServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

    private ShadowService prepare(Intent intent) throws InterruptedException {
        BriefingPreparationService service = Robolectric.buildService(BriefingPreparationService.class, intent)
                .create().startCommand(0, 1).get();
        // The default false keeps the wait going until the service writes the flag.
        OutsideServicesForTests.idleUntil(() -> mPrefs.getBoolean("briefing_has_newer_one", false));
        return shadowOf(service);
    }

    /** The notification job the preparation scheduled, and the type it carries. */
    private int scheduledNotificationType() {
        JobScheduler scheduler = (JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(BriefingNotificationJobService.class.getName())) {
                // Reads the type from the extras of the first pending job that targets
                // BriefingNotificationJobService.
                return job.getExtras().getInt("notifiaction_type");
            }
        }
        // No notification job pending gives 0, a value none of the tests expects.
        return 0;
    }

    private List<Integer> storedItemTypes() {
        List<Integer> types = new ArrayList<>();
        // Decodes the stored briefing items back into chat items in stored order, so their types
        // are compared as a list.
        for (BaseChatItem item : new BaseChatItemEncoderDecoder().decodeArrayList(new DatabaseManager(mApp).getAllBriefingItems())) {
            types.add(item.getItemType());
        }
        return types;
    }

    @Test
    public void startedByTheBriefingScreenItStoresDateTimeWeatherAndFootball() throws InterruptedException {
        OutsideServicesForTests.use();
        prepare(new Intent(mApp, BriefingPreparationService.class).putExtra("briefing_request_notification", false));

        // Three items of types 42, 8 and 53, in that order.
        assertEquals(Arrays.asList(42, 8, 53), storedItemTypes());
        assertEquals(1, mPrefs.getInt("briefing_status", 0));
        // The default true makes a missing key fail the assertion as well.
        assertFalse(mPrefs.getBoolean(mApp.getString(R.string.briefing_items_error), true));
        assertEquals(52, mPrefs.getInt(mApp.getString(R.string.items_version_briefing), 0));
        long age = System.currentTimeMillis() - mPrefs.getLong(mApp.getString(R.string.briefing_generation_time), 0);
        // The generation time was written within the last minute.
        assertTrue(age >= 0 && age < 60000);
    }

    @Test
    public void startedByTheJobItRunsInTheForegroundAndReportsANetworkErrorWhenNothingCame() throws Exception {
        OutsideServicesForTests.use();
        OutsideServicesForTests.makeUnreachable(ServiceUrls.WEATHER);
        OutsideServicesForTests.makeUnreachable(ServiceUrls.FOOTBALL);
        // Empty extras come from the lambda; the job starts the preparation service, whose intent
        // is then taken from the application's started services.
        Robolectric.buildService(BriefingPreparationJobService.class).create().get().onStartJob(() -> new Bundle());
        ShadowService service = prepare(shadowOf(mApp).getNextStartedService());

        assertTrue(service.getLastForegroundNotificationId() != 0);
        // The service ran in the foreground with a notification and left the foreground and
        // stopped itself afterwards.
        assertTrue(service.isForegroundStopped());
        assertTrue(service.isStoppedBySelf());
        // Status 3 here against 1 on a successful run.
        assertEquals(3, mPrefs.getInt("briefing_status", 0));
        assertTrue(mPrefs.getBoolean(mApp.getString(R.string.briefing_items_error), false));
        assertTrue(storedItemTypes().isEmpty());
        // When nothing came, no generation time is written at all.
        assertFalse(mPrefs.contains(mApp.getString(R.string.briefing_generation_time)));
        // The scheduled notification type matches the status, 3.
        assertEquals(3, scheduledNotificationType());
    }

    @Test
    public void startedByTheJobItHasTheReadyNotificationPostedWhichOpensTheBriefing() throws Exception {
        OutsideServicesForTests.use();
        Robolectric.buildService(BriefingPreparationJobService.class).create().get().onStartJob(() -> new Bundle());
        prepare(shadowOf(mApp).getNextStartedService());
        int type = scheduledNotificationType();
        assertEquals(1, type);

        Bundle extras = new Bundle();
        extras.putInt("notifiaction_type", type);
        // Hands the notification job the type the preparation scheduled, under the same extras
        // key.
        Robolectric.buildService(BriefingNotificationJobService.class).create().get().onStartJob(() -> extras);
        Notification ready = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(18);
        Intent open = shadowOf(ready.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The notification with id 18 opens SplashActivity with change_fragment 12.
        assertEquals(12, open.getIntExtra("change_fragment", 0));
    }
}
