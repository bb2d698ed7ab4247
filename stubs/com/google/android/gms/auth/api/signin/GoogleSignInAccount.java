// Part of the Google Sign-In stand-in in stubs/ (see GoogleSignIn): never made, since sign-in always fails.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private GoogleSignInAccount() {
    }

    public String getIdToken() {
        return null;
    }
}
