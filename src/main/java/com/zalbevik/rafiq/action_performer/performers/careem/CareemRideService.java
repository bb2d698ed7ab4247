/*
 * Follows one ride request from start to finish as a foreground service. It starts a request task,
 * reads the numeric status code each result returns, and shows it in a notification and a spoken
 * reply. Most codes start a five-second timer whose finish launches a fresh request task, so
 * polling runs as a chain of single tasks rather than a loop. Flags and counters shared by
 * onPostExecute and setFlags keep a reply from repeating on consecutive equal codes, and allow a
 * few retries on errors before giving up. After a final reply is spoken, onSpeechFinish stops the
 * service, first opening the surge screen when the last code was 12.
 */
package com.zalbevik.rafiq.action_performer.performers.careem;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessage;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessageInterface;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.Booking;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.DriverDetails;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.VehicleDetails;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.GeneralConstants;

import java.util.ArrayList;

/**
 * Receives each request result through onPostExecute and each end of speech through
 * onSpeechFinish. The first decides the notification and the next poll; the second decides whether
 * the service stops.
 */
public class CareemRideService extends Service implements CareemRideAsyncTaskInterface, PlayMessageInterface {

    private static final String TAG = "CareemRideService";

    /**
     * Bare scheme URI that the notification opens with ACTION_VIEW when the Careem package is
     * installed.
     */
    private static final String CAREEM_RIDE_URL = "careem://";

    //flags
    private boolean upcommingFlag = false;
    /**
     * One flag per status group, written by setFlags after each result. At most one is true at a
     * time, and it names the status of the previous result. onPostExecute and the notify methods
     * read these before setFlags runs, so a reply is spoken only on the first of a run of equal
     * statuses.
     */
    private boolean rejectedNoDriversFlag = false;
    private boolean driverAssignedFlag = false;
    private boolean tripStartedFlag = false;
    private boolean driverCancelledFlag = false;
    private boolean driverHereFlag = false;
    private boolean tripEndedFlag = false;
    private boolean generalErrorFlag = false;
    private boolean surgePromptFlag = false;
    private boolean pickUpAndProcessingFlag = false;
    private boolean successfullyCancelledFlag = false;
    private boolean networkErrorFlag = false;

    //counters
    private int networkErrorCounter = 0;
    /**
     * Counters of consecutive results with code 15, 11 and 10 respectively. setFlags increments
     * the matching counter and resets the others to zero on any other code it handles.
     */
    private int generalErrorCounter = 0;
    private int noDriverAvailableCounter = 0;

    /**
     * Last status code received, read by onSpeechFinish to decide whether to stop. It stays 0
     * until the first result, and 0 matches no case there.
     */
    private int lastStatusFlag = 0;

    /**
     * onPostExecute compares a counter before setFlags increments it. So a limit of 3 shows the
     * failure notice on the fourth consecutive code 11 or 15, and a limit of 2 shows it on the
     * third consecutive code 10: counter values 0 and 1 restart the timer, and 2 reaches the
     * limit.
     */
    private static final int GENERAL_ERROR_MAX = 3;
    private static final int NETWORK_ERROR_MAX = 3;
    private static final int NO_DRIVER_AVAILABLE_MAX = 2;

    /**
     * Ride request taken from the start intent. The service updates it with estimate flags and
     * surge data, and hands it to every new request task and to each pending intent it builds.
     */
    private CareemAction mCareemAction;
    /**
     * Only the latest request task is kept, so a new start or onDestroy can cancel it.
     */
    private CareemRideRequestAsyncTask mCareemRideRequestAsyncTask;
    private UserProfile mUserProfile;
    /**
     * Recreated on every start after the old player is stopped, so speech from a replaced ride
     * does not keep playing.
     */
    private PlayMessage mPlayMessage;


    /**
     * One builder is reused for every update, and each notify method changes only some fields.
     * Settings such as the large icon or the actions carry over unless cleared, which is why most
     * of these methods call mActions.clear() or setLargeIcon(null).
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    /**
     * The next poll starts 5000 ms after start() is called on the timer; only onFinish acts.
     */
    private static final int MILLIS_IN_FUTURE = 5000;
    private static final int COUNT_DOWN_INTERVAL = 1000;

    /**
     * Shared by onPostExecute, which starts it, and by onStartCommand, onDestroy and the surge
     * case, which cancel it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // An AsyncTask instance can execute only once, so each poll builds a new task.
            // isRideEstimateHandled() is read at this moment, so a true value set on code 13
            // carries into every later poll.
            mCareemRideRequestAsyncTask = new CareemRideRequestAsyncTask(CareemRideService.this, mCareemAction, false,
                    mCareemAction.isRideEstimateHandled(), CareemRideService.this);
            mCareemRideRequestAsyncTask.execute();
        }
    };

    public CareemRideService() {
    }

    /**
     * Started-only service: binding is not supported and throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the service runs (e.g. repeat tapped before it stopped) replaces the ride
        // followed so far: its reply stops, and its timer and request hand nothing on, so one
        // poll runs at a time. The request itself finishes, so a booking it makes is kept.
        mCountDownTimer.cancel();
        if (mCareemRideRequestAsyncTask != null) {
            mCareemRideRequestAsyncTask.cancel(false);
        }
        if (mPlayMessage != null) {
            mPlayMessage.stop();
        }
        mPlayMessage = new PlayMessage(this, this);
        mUserProfile = UserProfileManager.getUserProfile(this);
        // Null when the intent lacks the careem_action extra, including when START_STICKY
        // recreates the service with a null intent.
        mCareemAction = extractCareemAction(intent);
        // Posts the foreground notification before the null check, so the error branch below
        // already has a builder and a manager to update.
        initServiceAndNotifyFinding();
        if (mCareemAction != null) {
            mCareemRideRequestAsyncTask = new CareemRideRequestAsyncTask(this, mCareemAction,
                    false, mCareemAction.isRideEstimateHandled(), this);
            mCareemRideRequestAsyncTask.execute();
        } else {
            notifyGeneralError();
            // Set so that, once the error reply has been spoken, onSpeechFinish sees 11 and stops
            // the service.
            lastStatusFlag = 11;
        }

        // START_STICKY asks the system to recreate the service if it is killed. Such a restart
        // arrives with a null intent and ends in the general-error path above.
        return START_STICKY;
    }

    /**
     * Returns the parcelled ride action, or null when the intent or the extra is missing.
     */
    private CareemAction extractCareemAction(Intent intent) {

        if (intent != null && intent.hasExtra("careem_action")) {
            return intent.getParcelableExtra("careem_action");
        } else {
            return null;
        }
    }

    /**
     * When the app's task is removed, a one-shot alarm restarts this service with the current
     * action 1000 ms later. Following the ride then resumes through onStartCommand.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        // If mCareemAction is null, the extra exists but reads back as null, and the restarted
        // service reports a general error.
        restartService.putExtra("careem_action", mCareemAction);
        // Request code 27 keeps this PendingIntent apart from the others built in this class,
        // which use 28 to 33.
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 27,
                restartService, PendingIntent.FLAG_ONE_SHOT);

        //Restart the service shortly after its task has been removed

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the restart may wait
        // while the device sleeps.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000L, restartServicePI);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {

        mCountDownTimer.cancel();
        // cancel(true) may interrupt a running request, unlike the cancel(false) in
        // onStartCommand, because nothing uses its result once the service is gone.
        if(mCareemRideRequestAsyncTask != null){
            mCareemRideRequestAsyncTask.cancel(true);
        }
        if (mPlayMessage != null) {
            mPlayMessage.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPostExecute(CareemRideAsyncTaskResponse response) {
        Integer eta = 0;
        if (response != null) {
            // ride status code reported by the request task
            int statusFlag = response.getStatusFlag();
            // Stored before the switch, so any speech started inside it is judged by this code
            // when it ends.
            lastStatusFlag = statusFlag;
            // Code 6 and any code not listed here start no timer, so polling ends; setFlags still
            // records code 6.
            switch (statusFlag) {

                // Code 1 updates nothing on screen and just polls again.
                case 1: {

                    mCountDownTimer.start();
                    break;
                }

                // Codes 2 and 3 show the driver as coming, and code 4 shows the driver as here.
                // All three keep polling.
                case 2: {

                    notifyRideHere(response, false);
                    mCountDownTimer.start();
                    break;
                }
                case 3: {

                    notifyRideHere(response, false);
                    mCountDownTimer.start();
                    break;
                }
                case 4: {

                    notifyRideHere(response, true);
                    mCountDownTimer.start();
                    break;
                }
                // Code 5 schedules no further poll; once its reply ends, onSpeechFinish stops the
                // service.
                case 5: {

                    notifyStarted();
                    break;
                }
                // driverCancelledFlag still holds the previous result here, so the notice is shown
                // only on the first of consecutive 7 or 14 results.
                case 7:
                case 14: {
                    if (!driverCancelledFlag) {
                        notifyDriverCancelled();
                    }
                    mCountDownTimer.start();
                    break;
                }
                // Only code 10 increments noDriverAvailableCounter in setFlags. Codes 8 and 9
                // compare against whatever value it already holds and leave it unchanged.
                case 8:
                case 9:
                case 10: {
                    if (noDriverAvailableCounter >= NO_DRIVER_AVAILABLE_MAX) {
                        notifyNoDrivers();
                    } else {
                        mCountDownTimer.start();
                    }
                    break;
                }
                // Example: results 11, 11, 11, 11 see counter values 0, 1, 2 and 3. The first
                // three restart the timer, and the fourth reaches GENERAL_ERROR_MAX and shows the
                // error.
                case 11: {
                    if (generalErrorCounter >= GENERAL_ERROR_MAX) {
                        notifyGeneralError();
                    } else {
                        mCountDownTimer.start();
                    }
                    break;
                }
                // A surge needs the user's consent, so polling stops here; onSpeechFinish later
                // opens the surge screen.
                case 12: {
                    mCountDownTimer.cancel();
                    notifySurge(response);
                    break;
                }
                // Code 13 carries the first estimate. Marking it handled makes every later poll
                // pass true to the request task.
                case 13: {

                    eta = response.getEtaInitial();
                    mCareemAction.setRideEstimateHandled(true);
                    notifyPickUpAndProcessing(eta);
                    mCountDownTimer.start();
                    break;
                }
                // Same retry scheme as code 11, counted with networkErrorCounter.
                case 15: {
                    if (networkErrorCounter >= NETWORK_ERROR_MAX) {
                        notifyNetworkError();
                    } else {
                        mCountDownTimer.start();
                    }
                    break;
                }
            }

            // Must run after the switch, because the notify methods compare this result against
            // the flags of the previous one.
            setFlags(statusFlag);
        }

    }

    /**
     * Records the given code by setting its one matching flag and clearing all the others. It also
     * updates the counters: the counter for a repeated failure code grows, and every other handled
     * code resets them. Codes 8, 9 and any code without a case leave flags and counters unchanged.
     */
    private void setFlags(int statusFlag) {
        switch (statusFlag) {
            case 1: {
                upcommingFlag = true;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }

            case 2:
            case 3: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = true;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            case 4: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = true;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            case 5: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = true;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            // Code 6 is recorded here even though onPostExecute has no case for it.
            case 6: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = true;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            case 7:
            case 14: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = true;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            case 10: {

                upcommingFlag = false;
                rejectedNoDriversFlag = true;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                // Grows only on consecutive code-10 results; any other handled code sets it back
                // to zero.
                noDriverAvailableCounter++;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }

            case 11: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = true;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter++;
                break;
            }

            case 12: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = true;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            case 13: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = true;
                successfullyCancelledFlag = false;
                networkErrorFlag = false;

                noDriverAvailableCounter = 0;
                networkErrorCounter = 0;
                generalErrorCounter = 0;
                break;
            }
            case 15: {

                upcommingFlag = false;
                rejectedNoDriversFlag = false;
                driverAssignedFlag = false;
                tripStartedFlag = false;
                driverCancelledFlag = false;
                driverHereFlag = false;
                tripEndedFlag = false;
                generalErrorFlag = false;
                surgePromptFlag = false;
                pickUpAndProcessingFlag = false;
                successfullyCancelledFlag = false;
                networkErrorFlag = true;

                noDriverAvailableCounter = 0;
                networkErrorCounter++;
                generalErrorCounter = 0;
                break;
            }
        }
    }

    /**
     * Creates the high-importance channel on Android O and newer, where notifications need one. It
     * then builds the shared builder as an ongoing, indeterminate progress notice with a cancel
     * action, and promotes notification 14 to the foreground.
     */
    private void initServiceAndNotifyFinding() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with the same id does not add a second one, so each start
            // can call this.
            NotificationChannel channel = new NotificationChannel("Rafiq - Careem", "Rafiq - Careem", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }

        mBuilder = new NotificationCompat.Builder(getApplicationContext(), "Rafiq - Careem")
                .setOngoing(true)
                .setAutoCancel(false)
                .setLargeIcon(null)
                .setContentIntent(generateCareemAppPendingIntent())
                .setSmallIcon(R.drawable.notificaion_app_icon)
                .setContentTitle(getString(R.string.careem_processing_title))
                .setSubText(getString(R.string.rafiq_careem))
                .setColor(GeneralConstants.getRafiQPrimaryColorInt())
                .addAction(R.drawable.ic_close_notif, getString(R.string.cancel_init),
                        generateCancelPendingIntent())
                .setProgress(100, 0, true);

        Notification notification = mBuilder.build();
        // Id 16 carries final outcomes and id 14 the live progress. Removing 16 here clears the
        // outcome of an earlier ride.
        mNotificationManager.cancel(16);
        mNotificationManager.notify(14, notification);
        startForeground(14, notification);
    }

    /**
     * A null estimate is shown as 0. The reply is read only when the previous result was not also
     * 13: results 13 then 13 update the minutes twice but speak once.
     */
    private void notifyPickUpAndProcessing(Integer etaInitial) {
        if (etaInitial == null) {
            etaInitial = 0;
        }

        // Example: an estimate of 4 gives the processing title, then " - 4 ", then the minute
        // string.
        String title = getString(R.string.careem_processing_title) + " - " + etaInitial + " " + getString(R.string.minute);
        String text = getString(R.string.careem_closest_car) + " " +
                etaInitial + " " + getString(R.string.minute) + " " + getString(R.string.careem_away_word);

        mBuilder.setContentTitle(title)
                .setContentText(text)
                .setProgress(100, 0, true)
                .setLargeIcon(null);

        Notification notification = mBuilder.build();
        mNotificationManager.notify(14, notification);

        if (!pickUpAndProcessingFlag) {
            ArrayList<ReplyItem> replies = ReplySelector.getCareemReply(mUserProfile,
                    19, " ", etaInitial);
            mPlayMessage.read(replies);
        }
    }

    private void notifySurge(CareemRideAsyncTaskResponse response) {

        // Stores the surge id and multiplier on the action before any PendingIntent is built, so
        // the surge screen receives them in the parcelled extra.
        mCareemAction.setSurgeConfirmationId(response.getSurgeConfirmationID());
        mCareemAction.setSurgeValue(response.getSurgeMultiplier());
        mCareemAction.setRideEstimatePrompted(true);

        // mActions is the builder's own action list; clearing it drops the cancel action before
        // the confirm action is added.
        mBuilder.mActions.clear();
        mBuilder.setContentTitle(getString(R.string.careem_confirm_surge_title))
                .setContentText(getString(R.string.careem_confirm_surge_description))
                .setProgress(0, 0, false)
                .addAction(R.drawable.ic_done_notif, getString(R.string.careem_confrim_surge),
                        generateCareemSurgePendingIntent())
                .setContentIntent(generateCareemSurgePendingIntent())
                .setLargeIcon(null)
                .setAutoCancel(true)
                .setOngoing(false);
        ReplyItem replies = ReplySelector.getCareemReply(mUserProfile, mCareemAction,
                11);
        mPlayMessage.read(replies);

        Notification notification = mBuilder.build();
        // The prompt replaces the progress notice under id 16, which is not ongoing and is
        // dismissed when tapped.
        mNotificationManager.cancel(14);
        mNotificationManager.notify(16, notification);

    }


    /**
     * FLAG_CANCEL_CURRENT replaces any earlier intent with request code 28, so the activity gets
     * the action as it stands at this call.
     */
    private PendingIntent generateCareemSurgePendingIntent() {
        Intent surgeIntent = new Intent(this, CareemSurgeActivity.class);
        surgeIntent.putExtra("careem_action_key", mCareemAction);
        surgeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getApplicationContext(), 28,
                surgeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Resets both estimate flags before the repeat intent parcels the action, so a repeated
     * request carries them as false. It then posts a dismissible notice under id 16 offering only
     * a repeat action.
     */
    private void notifyNoDrivers() {

        if (mCareemAction != null) {
            mCareemAction.setRideEstimateHandled(false);
            mCareemAction.setRideEstimatePrompted(false);
        }


        mBuilder.mActions.clear();
        mBuilder.setContentTitle(getString(R.string.careem_ride_no_driver_title))
                .setContentText(getString(R.string.careem_ride_no_driver_text))
                .setProgress(0, 0, false)
                .addAction(R.drawable.ic_refresh_notif, getString(R.string.careem_repeate),
                        generateRepeatePendingIntent())
                .setLargeIcon(null)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        mNotificationManager.cancel(14);
        mNotificationManager.notify(16, notification);
        ReplyItem replies = ReplySelector.getCareemReply(mUserProfile, mCareemAction, 12);
        mPlayMessage.read(replies);

    }

    /**
     * Builds the title from the arrival or coming string plus the ETA; an ETA of 7 appends " - 7 "
     * and the minute and away strings. The text is the captain label, the first word of the driver
     * name, then make, model and plate, joined by " - ". The driver part is skipped when driver
     * details are null, and the vehicle part when vehicle details are null.
     */
    private void notifyRideHere(CareemRideAsyncTaskResponse response, boolean driverHere) {

        StringBuilder title = new StringBuilder();
        StringBuilder text = new StringBuilder();


        Booking booking = response.getBooking();
        String phoneNumber = null;
        // booking is used without a null check, so a response with code 2, 3 or 4 must carry one.
        DriverDetails driverDetails = booking.getDriverDetails();
        // Plate used in the spoken reply; it stays a single space when no vehicle or plate is
        // known.
        String plate = " ";
        if (driverDetails != null) {
            if (driverHere) {
                title.append(getString(R.string.careem_driver_here));
            } else {
                title.append(getString(R.string.careem_comming));
            }

            text.append(getString(R.string.careem_captain));
            text.append(" ");
            String name = driverDetails.getDriverName();
            if (name != null && !name.isEmpty()) {
                name = name.split(" ")[0];
            }
            text.append(name);
            text.append(" - ");
            phoneNumber = driverDetails.getDriverNumber();
        }

        Integer eta = response.getEta();
        int etaInt = 0;
        if (eta != null) {
            etaInt = eta;
            title.append(" - ");
            title.append(eta);
            title.append(" ");
            title.append(getString(R.string.minute));
            title.append(" ");
            title.append(getString(R.string.careem_away_word));
        }


        VehicleDetails vehicleDetails = booking.getVehicleDetails();
        if (vehicleDetails != null) {
            plate = vehicleDetails.getLicensePlate();
            plate = plate == null ? " " : plate;
            text.append(vehicleDetails.getMake());
            text.append(" ");
            text.append(vehicleDetails.getModel());
            text.append(" - ");
            text.append(vehicleDetails.getLicensePlate());
        }

        // The large icon changes only when a bitmap arrives; otherwise the icon already on the
        // builder stays.
        Bitmap bitmap = response.getBitmap();
        if (bitmap != null) {
            mBuilder.setLargeIcon(bitmap);
        }


        mBuilder.setContentTitle(title.toString())
                .setContentText(text.toString())
                .setProgress(0, 0, false)
                .setOngoing(true);

        // Speaks the driver-assigned reply only on the first code 2 or 3 after a different code,
        // because setFlags sets driverAssignedFlag afterwards. The call and cancel actions replace
        // the old ones only when a phone number exists.
        if (!driverAssignedFlag && !driverHere) {
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                mBuilder.mActions.clear();
                mBuilder.addAction(R.drawable.ic_phone_notif, getString(R.string.ride_call_driver),
                        generateDriverCallPendingIntent(phoneNumber))
                        .addAction(R.drawable.ic_close_notif, getString(R.string.cancel_init),
                                generateCancelPendingIntent());

            }

            ArrayList<ReplyItem> replies = ReplySelector.getCareemReply(mUserProfile, 17, plate, etaInt);
            mPlayMessage.read(replies);
        }
        // Speaks the arrival reply only on the first code 4 in a row; driverHereFlag still holds
        // the previous result.
        if (!driverHereFlag && driverHere) {
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                mBuilder.mActions.clear();
                mBuilder.addAction(R.drawable.ic_phone_notif, getString(R.string.ride_call_driver),
                        generateDriverCallPendingIntent(phoneNumber))
                        .addAction(R.drawable.ic_close_notif, getString(R.string.cancel_init),
                                generateCancelPendingIntent());
            }

            ArrayList<ReplyItem> replies = ReplySelector.getCareemReply(mUserProfile, 18, plate, etaInt);
            mPlayMessage.read(replies);
        }

        Notification notification = mBuilder.build();
        mNotificationManager.notify(14, notification);
    }

    /**
     * ACTION_CALL places the call directly when CALL_PHONE is granted; otherwise ACTION_DIAL only
     * opens the dialer with the number filled in.
     */
    private PendingIntent generateDriverCallPendingIntent(String phoneNumber) {
        Intent callIntent;
        if (checkCallPermission()) {
            callIntent = new Intent(Intent.ACTION_CALL);
        } else {
            callIntent = new Intent(Intent.ACTION_DIAL);
        }

        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getApplicationContext(), 29,
                callIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private boolean checkCallPermission() {
        int res = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        // Any result other than PERMISSION_DENIED counts as granted.
        return res != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Broadcast to CareemReceiver with action_key 1 and the current action. The repeat intent
     * below uses action_key 2 and its own request code, so the two PendingIntents do not replace
     * each other.
     */
    private PendingIntent generateCancelPendingIntent() {

        Intent cancelIntent = new Intent(this, CareemReceiver.class);
        cancelIntent.putExtra("action_key", 1);
        cancelIntent.putExtra("careem_action", mCareemAction);
        return PendingIntent.getBroadcast(getApplicationContext(), 30,
                cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent generateRepeatePendingIntent() {
        Intent repeateIntent = new Intent(this, CareemReceiver.class);
        repeateIntent.putExtra("action_key", 2);
        repeateIntent.putExtra("careem_action", mCareemAction);
        return PendingIntent.getBroadcast(getApplicationContext(), 31,
                repeateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is visible to
     * this app, which is taken to mean not installed.
     */
    private boolean isCareemInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("com.careem.acma", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tapping the notice opens Careem through its URL scheme when it is installed, and this app's
     * splash screen otherwise. Both branches use request code 32.
     */
    private PendingIntent generateCareemAppPendingIntent() {
        if (isCareemInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(CAREEM_RIDE_URL));
            // NEW_TASK together with CLEAR_TASK starts the target in a fresh task, removing any
            // task it already had.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return PendingIntent.getActivity(getApplicationContext(), 32,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            return generateOpenRafiQPendingIntent();
        }
    }

    private PendingIntent generateOpenRafiQPendingIntent() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(getApplicationContext(), 32,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Same call-or-dial choice as the driver call, but for a fixed customer-service number.
     */
    private PendingIntent generateCareemCutsomerServicePendingIntent() {
        Intent callIntent;
        if (checkCallPermission()) {
            callIntent = new Intent(Intent.ACTION_CALL);
        } else {
            callIntent = new Intent(Intent.ACTION_DIAL);
        }

        String phoneNumber = "+20238272828";
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getApplicationContext(), 33,
                callIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Unlike the other failure notices, this one stays ongoing under id 14 with no actions,
     * because onPostExecute also restarts the timer after it.
     */
    private void notifyDriverCancelled() {

        if (mCareemAction != null) {
            mCareemAction.setRideEstimateHandled(false);
            mCareemAction.setRideEstimatePrompted(false);
        }


        mBuilder.mActions.clear();
        mBuilder.setContentTitle(getString(R.string.careem_ride_driver_cancelled_title))
                .setContentText(getString(R.string.careem_ride_driver_cancelled_text))
                .setProgress(0, 0, false)
                .setLargeIcon(null)
                .setOngoing(true);

        Notification notification = mBuilder.build();
        mNotificationManager.notify(14, notification);
        ReplyItem replies = ReplySelector.getCareemReply(mUserProfile, mCareemAction,
                13);
        mPlayMessage.read(replies);

    }

    /**
     * Final notice for code 5: it moves to id 16 as not ongoing and resets the estimate flags.
     * After its reply is spoken, onSpeechFinish stops the service.
     */
    private void notifyStarted() {

        if (mCareemAction != null) {
            mCareemAction.setRideEstimateHandled(false);
            mCareemAction.setRideEstimatePrompted(false);
        }


        mBuilder.mActions.clear();
        mBuilder.setContentTitle(getString(R.string.careem_ride_in_progresss_title))
                .setContentText(getString(R.string.careem_ride_in_progresss_text))
                .setProgress(0, 0, false)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        mNotificationManager.cancel(14);
        mNotificationManager.notify(16, notification);
        ReplyItem replies = ReplySelector.getCareemReply(mUserProfile, mCareemAction,
                14);
        mPlayMessage.read(replies);

    }

    /**
     * Offers repeat and customer-service actions. The estimate flags are reset before the repeat
     * intent is built, so a retried request carries both as false.
     */
    private void notifyGeneralError() {

        if (mCareemAction != null) {
            mCareemAction.setRideEstimateHandled(false);
            mCareemAction.setRideEstimatePrompted(false);
        }


        mBuilder.mActions.clear();
        mBuilder.setContentTitle(getString(R.string.careem_ride_general_error_title))
                .setContentText(getString(R.string.careem_ride_general_error_text))
                .setProgress(0, 0, false)
                .addAction(R.drawable.ic_refresh_notif, getString(R.string.careem_repeate),
                        generateRepeatePendingIntent())
                .addAction(R.drawable.ic_careem, getString(R.string.careem_customer_service),
                        generateCareemCutsomerServicePendingIntent())
                .setLargeIcon(null)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        mNotificationManager.cancel(14);
        mNotificationManager.notify(16, notification);
        ReplyItem replies = ReplySelector.getCareemReply(mUserProfile, mCareemAction,
                15);
        mPlayMessage.read(replies);

    }

    /**
     * Built like the general error but without a repeat action; only customer service is offered.
     */
    private void notifyNetworkError() {

        if (mCareemAction != null) {
            mCareemAction.setRideEstimateHandled(false);
            mCareemAction.setRideEstimatePrompted(false);
        }


        mBuilder.mActions.clear();
        mBuilder.setContentTitle(getString(R.string.careem_network_error_title))
                .setContentText(getString(R.string.careem_network_error_text))
                .addAction(R.drawable.ic_careem, getString(R.string.careem_customer_service),
                        generateCareemCutsomerServicePendingIntent())
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        mNotificationManager.cancel(14);
        mNotificationManager.notify(16, notification);
        ReplyItem replies = ReplySelector.getCareemReply(mUserProfile, mCareemAction,
                16);
        mPlayMessage.read(replies);

    }

    @Override
    public void onSpeechFinish() {
        // lastStatusFlag holds the last status code, or 11 when no action arrived. It decides whether
        // the service stops once speech ends. Codes not listed here leave the service running, so
        // polling can continue.
        switch (lastStatusFlag) {
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15: {
                stopSelf();
                break;
            }
            // The surge screen opens only after the prompt has been spoken, and then the service
            // stops. The screen receives the action holding the surge data stored by notifySurge.
            case 12: {
                Intent intent = new Intent(this, CareemSurgeActivity.class);
                intent.putExtra("careem_action_key", mCareemAction);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
                break;
            }
        }
    }

    /**
     * Interface callbacks that have no effect in this service.
     */
    @Override
    public void displaySnackBar(int message) {

    }

    @Override
    public void onDataReady() {

    }
}
