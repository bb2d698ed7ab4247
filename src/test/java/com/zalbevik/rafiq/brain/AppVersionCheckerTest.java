/*
 * Checks the forced-update rule against the installed versionCode of 1. The test writes the
 * required version to the database, checkForFlags reads it once the main looper idles, and
 * isForceUpdate reports the stored result. A required version of 1 does not force an update, but 2
 * does. Going back to 1 clears it again, so each check replaces the previous result.
 */
package com.zalbevik.rafiq.brain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckerTest {

    /**
     * Idling runs the database callback before the stored result is read, otherwise the previous
     * value would be returned.
     */
    private static boolean check(Context context) {
        new AppVersionChecker(context).checkForFlags();
        shadowOf(Looper.getMainLooper()).idle();
        return AppVersionChecker.isForceUpdate(context);
    }

    @Test
    public void onlyAnInstalledVersionBelowTheForcedOneMustUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseReference forced = FirebaseDatabase.getInstance().getReference("Values/FORCE_UPDATE/app_force_update");
        // the manifest's versionCode is 1
        forced.setValue(1);
        assertFalse(check(context));
        forced.setValue(2);
        assertTrue(check(context));
        forced.setValue(1);
        assertFalse(check(context));
    }
}
