/*
 * Walks InitializationActivity's slides under Robolectric. It presses next on the how-to-use
 * slide, runs the looper, then presses allow. It checks that the five permissions were requested
 * in this order, then answers the request with all of them granted. After that it expects
 * "init_done" set in the default preferences, MainActivity started and the wizard finishing.
 */
package com.zalbevik.rafiq.starting.intro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitializationActivityTest {

    @Test
    public void theSlidesAskForThePermissionsAndEndInTheMainScreen() {
        InitializationActivity wizard = Robolectric.setupActivity(InitializationActivity.class);
        wizard.findViewById(R.id.how_to_use_next_button).performClick();
        // Runs the work the click posted to the main looper before the allow button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.permission_allow_button).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(wizard).getLastRequestedPermission();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
        // assertArrayEquals compares element by element, so the order of the request matters as
        // well as its contents.
        assertArrayEquals(asked, request.requestedPermissions);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric records the request but does not answer it, so the test delivers the result
        // itself. It uses the same request code and one PERMISSION_GRANTED per permission.
        wizard.onRequestPermissionsResult(request.requestCode, asked, granted);

        assertTrue(PreferenceManager.getDefaultSharedPreferences(wizard).getBoolean("init_done", false));
        // getNextStartedActivity gives null when nothing was started, and the chained call would
        // then fail the test.
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }
}
