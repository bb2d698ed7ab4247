package com.zalbevik.rafiq.action_performer.performers.careem;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.actions.CareemAction;

/**
 * The ride notification's buttons for the ride of the "careem_action" extra. "action_key" 1
 * cancels it: its booking is deleted, then the ride service stops (and its notification goes with
 * it); a ride that can no longer be cancelled goes on. 2 requests it again from the no-driver or
 * error notification, which goes.
 */
public class CareemReceiver extends BroadcastReceiver {

    private static final String TAG = "CareemReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is used because the task and the service outlive this receiver's
        // onReceive.
        final Context appContext = context.getApplicationContext();
        CareemAction careemAction = intent.getParcelableExtra("careem_action");
        // Only 1 cancels. Any other value, a missing key (0) too, requests the ride again.
        if (intent.getIntExtra("action_key", 0) == 1) {
            new CareemRideRequestAsyncTask(appContext, careemAction, true, careemAction.isRideEstimateHandled(),
                    new CareemRideAsyncTaskInterface() {
                        @Override
                        public void onPostExecute(CareemRideAsyncTaskResponse response) {
                            // The service stops only on 14 (cancel done), so a ride whose cancel
                            // failed keeps being followed.
                            if (response.getStatusFlag() == 14) {
                                CareemPerformer.stopRideService(appContext);
                            }
                        }
                    }).execute();
        } else {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(16);
            // Notification 16 is cancelled first, then the same action starts the service again.
            CareemPerformer.startRideService(appContext, careemAction);
        }
    }
}
