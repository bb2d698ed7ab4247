// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): a provider credential; signing in or
// linking with one fails.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
