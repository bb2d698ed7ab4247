// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): never made, since phone verification
// always fails.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private PhoneAuthCredential() {
    }
}
