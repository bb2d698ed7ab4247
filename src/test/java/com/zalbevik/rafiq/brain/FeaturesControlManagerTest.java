/*
 * Checks that FeaturesControlManager copies remote feature flags into local state and then keeps
 * listening. After the first read, filkhedma and waffarha2 are on and uber is off. Later server
 * writes take effect once the main looper idles. A value of 1 turns a flag on and 2 turns it off,
 * while a removed child leaves the stored flag as it was.
 */
package com.zalbevik.rafiq.brain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesControlManagerTest {

    @Test
    public void remoteFlagsAreStoredAndAMissingChildLeavesTheFlag() {
        Context context = RuntimeEnvironment.getApplication();
        new FeaturesControlManager(context).checkForFlags();
        shadowOf(Looper.getMainLooper()).idle();
        // data.json: filkhedma 1, waffarha2 1, uber 0
        assertTrue(FeaturesControlManager.getFilkhedmaFlag(context));
        assertTrue(FeaturesControlManager.getWaffarhaFlag(context));
        assertFalse(FeaturesControlManager.getUberFlag(context));

        // a later change on the server is written through; 2 is not 1, so it turns the flag off
        FirebaseDatabase.getInstance().getReference("Values/Features_Control/filkhedma").setValue(2);
        FirebaseDatabase.getInstance().getReference("Values/Features_Control/uber").setValue(1);
        // Removing waffarha2 on the server leaves its local flag true, as the last assertion
        // shows.
        FirebaseDatabase.getInstance().getReference("Values/Features_Control/waffarha2").setValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FeaturesControlManager.getFilkhedmaFlag(context));
        assertTrue(FeaturesControlManager.getUberFlag(context));
        assertTrue(FeaturesControlManager.getWaffarhaFlag(context));
    }
}
