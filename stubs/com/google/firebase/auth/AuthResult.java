// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): the result of an anonymous sign-in, which
// carries no provider credential.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }

    public AuthCredential getCredential() {
        return null;
    }
}
