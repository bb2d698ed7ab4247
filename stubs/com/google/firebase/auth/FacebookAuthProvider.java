// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): a Facebook credential, with which sign-in
// fails.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential();
    }
}
