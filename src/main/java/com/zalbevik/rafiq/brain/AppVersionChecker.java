/*
 * Reads two version thresholds once from Firebase Realtime Database and turns them into booleans
 * kept in the default SharedPreferences. checkForFlags only starts the read. The flags are written
 * later, when the listener fires. So isForceUpdate reports whatever the latest finished check
 * stored, which may be from an earlier start. A threshold missing from the database leaves the
 * matching flag unchanged, and a cancelled read changes nothing.
 */
package com.zalbevik.rafiq.brain;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Compares the installed version code with the versions the remote "Values/FORCE_UPDATE" node
 * holds: below "app_force_update" the app must be updated, below "app_new_version_available" a
 * newer version exists. Both answers are kept in default SharedPreferences for the next start.
 */
public class AppVersionChecker {

    private static final String TAG = "AppVersionChecker";

    private final Context mContext;
    private final DatabaseReference mDatabaseReference;
    private final SharedPreferences mSharedPreferences;

    public AppVersionChecker(Context context) {
        mContext = context;
        // Points at the child named by FORCE_UPDATE under the top-level "Values" node.
        mDatabaseReference = FirebaseDatabase.getInstance().getReference("Values")
                .child(Constants.StartUpConstants.FORCE_UPDATE);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * What the last checkForFlags() found; false until one has run.
     */
    public static boolean isForceUpdate(Context context) {
        // Static, so it can be asked without building a checker or touching the database.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(Constants.StartUpConstants.IS_FORCED_UPDATED, false);
    }

    public void checkForFlags() {
        // A single-value listener fetches the node once and then stops. Changes made remotely
        // afterwards are not seen until checkForFlags runs again.
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue(Integer.class) returns null when the child is absent, which the null
                // checks below rely on.
                Integer forcedVersion = snapshot.child(Constants.StartUpConstants.APP_FORCE_UPDATE).getValue(Integer.class);
                Integer newestVersion = snapshot.child(Constants.StartUpConstants.SHOW_NEW_APP_VERSION_AVAILABLE).getValue(Integer.class);
                // Example: installed 42 and forced 45 stores true. Forced 42 stores false, because
                // equal is not below.
                int installedVersion = getInstalledVersionCode();
                // An absent child leaves the stored answer as it was.
                if (forcedVersion != null) {
                    // Each flag gets its own edit, and apply writes it in the background without
                    // blocking the callback.
                    mSharedPreferences.edit().putBoolean(Constants.StartUpConstants.IS_FORCED_UPDATED,
                            installedVersion < forcedVersion).apply();
                }
                if (newestVersion != null) {
                    mSharedPreferences.edit().putBoolean(Constants.StartUpConstants.SHOW_NEW_APP_VERSION_AVAILABLE,
                            installedVersion < newestVersion).apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Nothing is stored here, so the flags from an earlier check remain.
                Log.e(TAG, "onCancelled: " + error.getMessage());
            }
        });
    }

    /**
     * PackageInfo.versionCode is deprecated on newer Android versions but still returns the int
     * version code.
     */
    @SuppressWarnings("deprecation")
    private int getInstalledVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getInstalledVersionCode: " + e.getMessage());
            // Falls back to 0, so any positive threshold then compares as newer than the installed
            // app and both flags come out true.
            return 0;
        }
    }
}
