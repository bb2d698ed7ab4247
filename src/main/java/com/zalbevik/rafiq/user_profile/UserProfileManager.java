package com.zalbevik.rafiq.user_profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.brain.database.constants.Constants.UserConstants;
import com.zalbevik.rafiq.utils.AccentManager;

/**
 * Keeps the user's profile in the default SharedPreferences, under the keys of
 * Constants.UserConstants, and reads it back as a UserProfile.
 */
public class UserProfileManager
{
    /**
     * The same default preferences file that getUserProfile and AccentManager read, so values
     * written here are visible to both.
     */
    private final SharedPreferences mSharedPreferences;

    public UserProfileManager(Context context)
    {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void storeUUIDLocally(String uid)
    {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this already sees the new value.
        mSharedPreferences.edit().putString(UserConstants.USER_UID, uid).apply();
    }

    public void setVerifiedPhoneNumber(String phoneNumber)
    {
        mSharedPreferences.edit().putString(UserConstants.VERIFIED_PHONE_NUMBER, phoneNumber).apply();
    }

    /**
     * Stores the profile the onboarding collected. The sign-in provider, the unnamed eighth value
     * and the messaging token have no key of their own and are not kept.
     */
    public void storeUserProfile(String displayName, String firstArabicName, String signInProvider,
                                 String birthDate, String email, int gender, String country,
                                 String other, String avatarUrl, String fcmToken, String userId,
                                 boolean hasContributedYaRafiQ, boolean hasApprovedContactsPermission)
    {
        // One editor and one apply, so readers see either none of these keys or all of them.
        // USER_UID is the key storeUUIDLocally also writes, and whichever call runs last wins.
        mSharedPreferences.edit()
                .putString(UserConstants.USER_NAME, displayName)
                .putString(UserConstants.FIRST_ARABIC_NAME, firstArabicName)
                .putString(UserConstants.BIRTH_DATE, birthDate)
                .putString(UserConstants.USER_EMAIL, email)
                .putInt(UserConstants.GENDER, gender)
                .putString(UserConstants.COUNTRY, country)
                .putString(UserConstants.USER_PHOTO_URL, avatarUrl)
                .putString(UserConstants.USER_UID, userId)
                .putBoolean(UserConstants.HAS_CONTRIBUTED_YA_RAFIQ, hasContributedYaRafiQ)
                .putBoolean(UserConstants.HAS_APPROVED_CONTACTS_PERMISSION, hasApprovedContactsPermission)
                .apply();
    }

    /**
     * Never null: values not stored yet come back as "" (the email as " "), gender UNKNOWN, and
     * false.
     */
    public static UserProfile getUserProfile(Context context)
    {
        // Static so it can be called with only a Context. It reads the same default file an
        // instance writes, so no instance is needed.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new UserProfile(
                preferences.getString(UserConstants.FIRST_ARABIC_NAME, ""),
                preferences.getInt(UserConstants.GENDER, UserConstants.Gender.UNKNOWN),
                AccentManager.getSelectedAccent(context),
                preferences.getString(UserConstants.USER_EMAIL, " "),
                preferences.getString(UserConstants.BIRTH_DATE, ""),
                preferences.getString(UserConstants.USER_UID, ""),
                preferences.getString(UserConstants.VERIFIED_PHONE_NUMBER, ""),
                preferences.getInt(UserConstants.PROFILE_COMPLETION, 0),
                preferences.getBoolean(UserConstants.HAS_APPROVED_CONTACTS_PERMISSION, false),
                preferences.getBoolean(UserConstants.HAS_CONTRIBUTED_YA_RAFIQ, false));
    }
}
