/*
 * Checks what UserProfileManager.getUserProfile returns, first with nothing stored and then after
 * storeUserProfile has run. The accent is written straight into the default preferences under
 * SELECTED_ACCENT, not passed to storeUserProfile. The profile read back must still carry it,
 * along with the stored name, birth date, email, gender, uid and the two flags.
 */
package com.zalbevik.rafiq.user_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.brain.database.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserProfileManagerTest {

    @Test
    public void storedProfileComesBackWithTheSelectedAccent() {
        // Robolectric gives each test a fresh application with empty preferences, which the
        // default values checked next depend on.
        Context context = RuntimeEnvironment.getApplication();
        // before anything is stored: a profile all the same, with no email and the Egyptian accent
        UserProfile empty = UserProfileManager.getUserProfile(context);
        assertEquals(" ", empty.getEmail());
        assertEquals("egyptian", empty.getSelectedAccent());

        // the accent as the accent selection screen keeps it
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Constants.UserConstants.SELECTED_ACCENT, "saudi").apply();

        // as OnBoardingActivity.storeDataAndMoveIn calls it
        new UserProfileManager(context).storeUserProfile("Ahmed", "أحمد", "", "01 Jan, 1990",
                "ahmed@example.com", Constants.UserConstants.Gender.MALE, "Egypt", "", " ",
                "old-uid", "uid-1", true, false);

        UserProfile profile = UserProfileManager.getUserProfile(context);
        assertEquals("أحمد", profile.getFirstArabicName());
        assertEquals("01 Jan, 1990", profile.getBirthDate());
        assertEquals("ahmed@example.com", profile.getEmail());
        assertEquals(Constants.UserConstants.Gender.MALE, profile.getGender());
        // Of the two uid-like arguments, the eleventh ("uid-1"), not the tenth ("old-uid"), is the
        // one expected back as the uid.
        assertEquals("uid-1", profile.getUid());
        // The last two booleans passed, true then false, are expected back as the contributed flag
        // and the contacts-permission flag, in that order.
        assertTrue(profile.isHasContributedYaRafiQ());
        assertFalse(profile.isHasApprovedContactsPermission());
        // The accent was only ever written to the default preferences, so this holds only if the
        // profile reads it from there.
        assertEquals("saudi", profile.getSelectedAccent());
    }
}
