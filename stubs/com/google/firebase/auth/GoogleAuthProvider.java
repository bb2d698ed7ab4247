// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): a Google credential, with which sign-in fails.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * Both tokens are ignored here; Firebase builds the credential from them.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
