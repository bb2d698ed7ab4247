// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): no SMS is sent; verifyPhoneNumber completes the
// verification for the number given, as an instant verification does on a device, by calling
// onVerificationCompleted on the main thread.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static PhoneAuthProvider sInstance;

    private PhoneAuthProvider() {
    }

    public static synchronized PhoneAuthProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneAuthProvider();
        }
        return sInstance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // The number, timeout, unit and activity are ignored, so onCodeSent and
        // onVerificationFailed are never called, unlike Firebase.
        new Handler(Looper.getMainLooper()).post(() ->
                callbacks.onVerificationCompleted(new PhoneAuthCredential()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    public static class ForceResendingToken {
        private ForceResendingToken() {
        }
    }
}
