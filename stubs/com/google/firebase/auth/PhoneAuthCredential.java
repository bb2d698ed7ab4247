// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): the credential of a phone number that
// PhoneAuthProvider verified.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    PhoneAuthCredential() {
    }
}
