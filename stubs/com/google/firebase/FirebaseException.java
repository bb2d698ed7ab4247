// Stand-in for com.google.firebase.FirebaseException (Firebase is not served by any registry here): the
// exception that the auth stand-in's failures carry.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
