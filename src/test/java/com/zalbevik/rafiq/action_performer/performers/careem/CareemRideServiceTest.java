/*
 * Runs CareemRideService under Robolectric, with outside services answered by
 * OutsideServicesForTests. The first test moves the main looper on one second at a time and
 * records each new title of ride notification 14 until a title starts with the driver-here text.
 * It then fires that notification's cancel action and waits for the service to be stopped. The
 * second test keeps Careem unreachable until error notification 16 appears, then restores the
 * services and taps its repeat action. It hands the resulting Intent to the running service and
 * checks that a processing title appears and that the service has not stopped itself.
 */
package com.zalbevik.rafiq.action_performer.performers.careem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CareemRideServiceTest {

    @Before
    public void setUp() {
        OutsideServicesForTests.use();
        // PlayMessage keeps its clips in the Facebook SDK's cache folder
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        // The application id and client token are set before sdkInitialize, which reads them.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRideIsFollowedFromTheAssignedDriverToTheDriverHereAndItsCancelButtonCancelsIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is created and given start id 1; from then on it polls by itself.
        Robolectric.buildService(CareemRideService.class,
                new Intent(application, CareemRideService.class).putExtra("careem_action", new CareemAction()))
                .create().startCommand(0, 1);

        // each poll waits 5 s; the replacement's booking moves on by one status per poll
        ArrayList<String> titles = new ArrayList<>();
        String here = application.getString(R.string.careem_driver_here);
        Notification notification = null;
        // The loop runs for at most 120 simulated seconds, about 24 polls at 5 s each. It stops as
        // soon as the latest recorded title starts with the driver-here text.
        for (int second = 0; second < 120 && !(titles.size() > 0 && titles.get(titles.size() - 1).startsWith(here)); second++) {
            // idleFor moves the looper clock on by one second and runs whatever became due. The
            // short real sleep gives background work time to post its result before the
            // notification is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
            notification = shadowOf(notificationManager).getNotification(14);
            String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            // Only changes of title are recorded, so several polls with the same title add a
            // single entry. The last three entries are therefore the last three distinct states.
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title)) {
                titles.add(title);
            }
        }
        String coming = application.getString(R.string.careem_comming);
        String minutesAway = " " + application.getString(R.string.minute) + " " + application.getString(R.string.careem_away_word);
        // Expected ending: the coming text with " - 4", then with " - 2", then the driver-here
        // text with " - 0", each followed by the minute and away words. The whole title list is
        // the failure message, so a mismatch shows the full sequence.
        assertEquals(titles.toString(), coming + " - 4" + minutesAway, titles.get(titles.size() - 3));
        assertEquals(coming + " - 2" + minutesAway, titles.get(titles.size() - 2));
        assertEquals(here + " - 0" + minutesAway, titles.get(titles.size() - 1));

        // the driver's notification: call the driver, cancel the ride
        PendingIntent cancel = notification.actions[1].actionIntent;
        assertEquals(1, shadowOf(cancel).getSavedIntent().getIntExtra("action_key", 0));
        cancel.send();
        Intent[] stopped = new Intent[1];
        // The assignment inside the condition keeps the stopped-service Intent that ended the
        // wait.
        OutsideServicesForTests.idleUntil(() -> (stopped[0] = shadowOf(application).getNextStoppedService()) != null);
        assertEquals(CareemRideService.class.getName(), stopped[0].getComponent().getClassName());
    }

    /**
     * Careem unreachable: the fourth failed poll gives the error notification; its repeat button,
     * tapped while the error reply is still spoken, requests the ride again in the running service.
     */
    @Test
    public void theRepeatButtonTappedWhileTheErrorIsSpokenRequestsTheRideAgain() throws Exception {
        OutsideServicesForTests.makeUnreachable("careem");
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        CareemRideService service = Robolectric.buildService(CareemRideService.class,
                new Intent(application, CareemRideService.class).putExtra("careem_action", new CareemAction()))
                .create().startCommand(0, 1).get();
        // The Javadoc above says the error notification comes from the fourth failed poll, so this
        // waits through all four.
        OutsideServicesForTests.runUntil(() -> shadowOf(notificationManager).getNotification(16) != null);

        // The served replies are restored before repeat is tapped, so the new request can succeed.
        OutsideServicesForTests.use();
        // Repeat is the error notification's first action. Idling lets its broadcast run, and that
        // broadcast records a service start.
        shadowOf(notificationManager).getNotification(16).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A recorded start is not delivered to the existing instance, so the captured Intent is
        // handed to it directly with start id 2.
        service.onStartCommand(shadowOf(application).getNextStartedService(), 0, 2);
        // the error reply's fallback ends before the new request's answer comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String processing = application.getString(R.string.careem_processing_title) + " - ";
        // The wait ends when notification 14's title begins with the processing text followed by "
        // - ".
        OutsideServicesForTests.runUntil(() -> shadowOf(notificationManager).getNotification(14) != null
                && shadowOf(notificationManager).getNotification(14).extras.getCharSequence(Notification.EXTRA_TITLE)
                .toString().startsWith(processing));
        // The service must still be running even though the earlier error had ended its reply.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
