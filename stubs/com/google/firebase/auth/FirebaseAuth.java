// Stand-in for Firebase Auth (not served by any registry here). Anonymous sign-in gives a local user whose
// uid is made on the device and kept in the app's SharedPreferences (a new user needs the device's network, as
// Firebase's servers make it, and fails without one); every other way of signing in fails
// with a FirebaseException (phone verification completes: see PhoneAuthProvider). Results are play-services Tasks, whose listeners run on the main thread.
package com.google.firebase.auth;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.UUID;

public class FirebaseAuth {
    private static final String PREFERENCES_NAME = "firebase_auth";
    private static final String KEY_UID = "anonymous_uid";
    private static FirebaseAuth sInstance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    static <T> Task<T> unavailable(String what) {
        return Tasks.forException(new FirebaseException(what + " is not available"));
    }

    private SharedPreferences getPreferences() {
        return ActivityThread.currentApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        String uid = getPreferences().getString(KEY_UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInAnonymously() {
        if (getCurrentUser() == null) {
            NetworkInfo network = ((ConnectivityManager) ActivityThread.currentApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return unavailable("Anonymous sign-in without a network");
            }
            getPreferences().edit().putString(KEY_UID, UUID.randomUUID().toString()).apply();
        }
        return Tasks.forResult(new AuthResult());
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return unavailable("Sign-in with a provider");
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return unavailable("Email sign-in");
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return unavailable("Password reset");
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return unavailable("Sign-in with a provider");
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    /**
     * Does nothing in this stub; in Firebase Auth it makes the emails and texts that Firebase
     * sends use the app's language.
     */
    public void useAppLanguage() {
    }
}
