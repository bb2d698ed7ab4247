/*
 * A read-only snapshot of the user's details: every field is final and set once in the
 * constructor, and each getter only returns its field, so a later change to the stored details
 * shows only in a newly built instance.
 */
package com.zalbevik.rafiq.user_profile;

/**
 * What Rafiq knows about its user, as UserProfileManager read it from the preferences. Gender codes
 * are Constants.UserConstants.Gender; the accent is "egyptian" or "saudi"; an email of " " means
 * none.
 */
public class UserProfile
{
    private final String firstArabicName;
    private final int gender;
    private final String selectedAccent;
    private final String email;
    private final String birthDate;
    private final String uid;
    private final String phoneNumber;
    /**
     * Kept exactly as passed; this class sets no range on it and computes nothing from the other
     * fields.
     */
    private final int profileCompletion;
    private final boolean hasApprovedContactsPermission;
    private final boolean hasContributedYaRafiQ;

    /**
     * Package-private, so only classes of this package can build one. Nothing is checked: nulls
     * and any int pass through to the getters unchanged. Six of the arguments are Strings, so
     * swapping two of them, such as email and birthDate, still compiles.
     */
    UserProfile(String firstArabicName, int gender, String selectedAccent, String email,
                String birthDate, String uid, String phoneNumber, int profileCompletion,
                boolean hasApprovedContactsPermission, boolean hasContributedYaRafiQ)
    {
        this.firstArabicName = firstArabicName;
        this.gender = gender;
        this.selectedAccent = selectedAccent;
        this.email = email;
        this.birthDate = birthDate;
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.profileCompletion = profileCompletion;
        this.hasApprovedContactsPermission = hasApprovedContactsPermission;
        this.hasContributedYaRafiQ = hasContributedYaRafiQ;
    }

    public String getFirstArabicName()
    {
        return firstArabicName;
    }

    public int getGender()
    {
        return gender;
    }

    public String getSelectedAccent()
    {
        return selectedAccent;
    }

    public String getEmail()
    {
        return email;
    }

    public String getBirthDate()
    {
        return birthDate;
    }

    public String getUid()
    {
        return uid;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public int getProfileCompletion()
    {
        return profileCompletion;
    }

    public boolean isHasApprovedContactsPermission()
    {
        return hasApprovedContactsPermission;
    }

    public boolean isHasContributedYaRafiQ()
    {
        return hasContributedYaRafiQ;
    }
}
