/*
 * Checks the two controls that resend a Careem ride request: the confirm button on the surge
 * screen and the repeat action handled by CareemReceiver. Each path is judged by the service
 * Intent it starts, which must target CareemRideService. The surge path must also pass on a
 * CareemAction marked as estimate-handled and close the activity. The repeat path must also remove
 * notification 16.
 */
package com.zalbevik.rafiq.action_performer.performers.careem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.CareemAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CareemRideControlsTest {

    @Test
    public void acceptingTheSurgeAndTheRepeatButtonRequestTheRideAgain() {
        Application application = RuntimeEnvironment.getApplication();
        CareemAction surgeAction = new CareemAction();
        surgeAction.setSurgeValue(1.6);
        // The activity reads its action from the "careem_action_key" extra, but the service Intent
        // carries it under "careem_action"; the two keys differ and each must stay as written.
        CareemSurgeActivity surge = Robolectric.buildActivity(CareemSurgeActivity.class,
                new Intent(application, CareemSurgeActivity.class).putExtra("careem_action_key", surgeAction)).setup().get();
        // With a surge value of 1.6, the text must end with the multiplication sign followed by
        // 1.6.
        assertTrue(((TextView) surge.findViewById(R.id.careem_surge_text)).getText().toString().endsWith("×1.6"));
        surge.findViewById(R.id.careem_surge_confirm).performClick();
        Intent ride = shadowOf(application).getNextStartedService();
        assertEquals(CareemRideService.class.getName(), ride.getComponent().getClassName());
        // This is the same flag that, in CareemRideRequestAsyncTaskTest, moves the next request
        // past the estimate to booking.
        assertTrue(((CareemAction) ride.getParcelableExtra("careem_action")).isRideEstimateHandled());
        assertTrue(surge.isFinishing());

        // the no-driver notification's repeat button
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 16 is posted first so the assertion below can show that the receiver cancels it.
        notificationManager.notify(16, new Notification());
        // action_key 2 selects the repeat handling. onReceive is called directly rather than
        // through a broadcast, so its effects can be checked straight after.
        new CareemReceiver().onReceive(application, new Intent(application, CareemReceiver.class)
                .putExtra("action_key", 2).putExtra("careem_action", new CareemAction()));
        assertNull(shadowOf(notificationManager).getNotification(16));
        assertEquals(CareemRideService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }
}
