package com.zalbevik.rafiq.starting.login_signup;

/**
 * What the sign-in forms ask of the screen that holds them.
 */
public interface StartingFragmentInterface {

    /**
     * The user is signed in and the form's data is stored.
     */
    void onOperationDone();

    void displaySnackbarMessage(String message);

    /**
     * 2 is the sign-up form.
     */
    void switchFragment(int fragmentId);

    void setLoading(boolean loading);
}
