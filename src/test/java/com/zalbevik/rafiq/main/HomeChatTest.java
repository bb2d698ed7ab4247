package com.zalbevik.rafiq.main;

import static com.zalbevik.rafiq.action_performer.ServicePerformersTest.install;
import static com.zalbevik.rafiq.action_performer.ServicePerformersTest.installApp;
import static com.zalbevik.rafiq.action_performer.ServicePerformersTest.setGps;
import static com.zalbevik.rafiq.main.MainActivityTest.type;
import static com.zalbevik.rafiq.main.MainActivityTest.withText;
import static com.zalbevik.rafiq.utils.OutsideServicesForTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_performer.performers.careem.CareemRideService;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaUserInfoDialog;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaUserInfoDialogTest;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * Requests typed in the home chat that go on in other screens, apps and services, with the
 * outside services' replacement running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HomeChatTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
    private MainActivity mMain;
    private RecyclerView mChat;

    @Before
    public void setUp() throws IOException {
        OutsideServicesForTests.useWithTheAppsData(mApp);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mChat = mMain.findViewById(R.id.chatting_recycler_view);
    }

    /** Taps the suggestion with this text once the chat shows it. */
    private void tap(String suggestion) throws InterruptedException {
        runUntil(() -> withText(mChat, suggestion) != null);
        withText(mChat, suggestion).performClick();
    }

    /**
     * Runs the ride service that the chat asked for, as Android starts it, until it has booked a
     * ride.
     */
    private ServiceController<CareemRideService> book() throws InterruptedException {
        Intent[] ride = new Intent[1];
        runUntil(() -> {
            for (Intent started; (started = shadowOf(mApp).getNextStartedService()) != null; ) {
                if (CareemRideService.class.getName().equals(started.getComponent().getClassName())) {
                    ride[0] = started;
                }
            }
            return ride[0] != null;
        });
        String before = mPrefs.getString("last_booking_id", " ");
        ServiceController<CareemRideService> service = Robolectric.buildService(CareemRideService.class, ride[0]).create().startCommand(0, 1);
        runUntil(() -> !before.equals(mPrefs.getString("last_booking_id", " ")));
        return service;
    }

    @Test
    public void aFilKhedmaRequestVerifiesThePhoneAndCareemThenBooksRideAfterRide() throws Exception {
        // FilKhedma with its flag on, as the data server ships it: the phone is verified first
        mPrefs.edit().putBoolean("filkhedma_feature_control", true).apply();
        type(mMain, "عايز سباك");
        tap("تركيب خلاط");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof FilKhedmaUserInfoDialog);
        FilKhedmaUserInfoDialog dialog = (FilKhedmaUserInfoDialog) ShadowDialog.getLatestDialog();
        FilKhedmaUserInfoDialogTest.fillAndSubmit(dialog, 0);
        runUntil(() -> !dialog.isShowing());
        assertEquals("01012345678", UserProfileManager.getUserProfile(mApp).getPhoneNumber());

        // Careem with its flag on, the location permission given and the GPS off
        mPrefs.edit().putBoolean("careem_feature_control", true).apply();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        install("com.google.android.gms");
        setGps(false);
        type(mMain, "عايز كريم");
        runUntil(() -> shadowOf(mMain).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        setGps(true);
        shadowOf(mMain).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ServiceController<CareemRideService> first = book();
        String firstRide = mPrefs.getString("last_booking_id", " ");
        // the ride is followed until the trip starts, and the service stops
        runUntil(() -> shadowOf(first.get()).isStoppedBySelf());
        first.destroy();

        type(mMain, "عايز كريم");
        ServiceController<CareemRideService> second = book();
        String secondRide = mPrefs.getString("last_booking_id", " ");
        assertNotEquals(firstRide, secondRide);
        // the driver's notification: its cancel button cancels the ride and stops the service
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil(() -> {
            Notification driver = shadowOf(notifications).getNotification(14);
            return driver != null && driver.actions != null && driver.actions.length == 2;
        });
        shadowOf(notifications).getNotification(14).actions[1].actionIntent.send();
        Intent[] stopped = new Intent[1];
        runUntil(() -> stopped[0] != null || (stopped[0] = shadowOf(mApp).getNextStoppedService()) != null);
        assertEquals(CareemRideService.class.getName(), stopped[0].getComponent().getClassName());
        second.destroy();

        type(mMain, "عايز كريم");
        book();
        assertNotEquals(secondRide, mPrefs.getString("last_booking_id", " "));
    }

    @Test
    public void uberWithItsFlagOnOpensAfterAnAccountIsPicked() throws Exception {
        mPrefs.edit().putBoolean("uber_feature_control", true).apply();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(true);
        ComponentName uber = installApp("com.ubercab", "com.ubercab.Main");

        type(mMain, "عايز اوبر");
        runUntil(() -> shadowOf(mMain).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(mMain).getNextStartedActivityForResult().intent;
        shadowOf(mMain).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "rider@example.com"));
        assertEquals(uber, shadowOf(mMain).getNextStartedActivity().getComponent());
    }
}
