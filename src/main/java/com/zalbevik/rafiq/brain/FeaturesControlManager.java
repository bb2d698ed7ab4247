/*
 * Mirrors six on/off feature switches from the Firebase Realtime Database node
 * Values/Features_Control into the app's default SharedPreferences, so other code can read them
 * back without a network call. An instance must have checkForFlags called to start listening. From
 * then on, the listener rewrites the stored booleans on the first snapshot and again on every
 * later change to the node. The static getters only read the preferences, so they work without an
 * instance and return false for any switch that has not been written yet.
 */
package com.zalbevik.rafiq.brain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FeaturesControlManager {

    private static final String TAG = "FeaturesControlManager";

    /**
     * Every switch is read as a direct child of this node, addressed by the fixed child names in
     * onDataChange.
     */
    private final DatabaseReference databaseReference;

    /**
     * Shares the default preferences file with the static getters below, which is how a value
     * written by the listener reaches them.
     */
    private final SharedPreferences sharedPreferences;

    public FeaturesControlManager(Context context) {
        databaseReference = FirebaseDatabase.getInstance().getReference("Values").child("Features_Control");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * addValueEventListener keeps the listener registered, so onDataChange fires once with the
     * current node and again on each change. Each call registers one more listener, and every
     * snapshot is then applied once per registration.
     */
    public void checkForFlags() {

        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // All six reads run before any write. If one child holds a value that cannot be
                // converted to Integer, the catch below swallows the exception and none of the six
                // preferences changes for that snapshot.
                try {
                    Integer uberControlVal = snapshot.child("uber").getValue(Integer.class);
                    Integer careemControlVal = snapshot.child("careem").getValue(Integer.class);
                    Integer filkhedmaControlVal = snapshot.child("filkhedma").getValue(Integer.class);
                    Integer coreV5ControlVal = snapshot.child("core_v5").getValue(Integer.class);
                    Integer waffarhaControlVal = snapshot.child("waffarha2").getValue(Integer.class);
                    Integer rowahControlVal = snapshot.child("rowah").getValue(Integer.class);

                    // A missing child gives null and leaves the stored preference as it was. Only
                    // the exact value 1 turns a switch on; 0, 2 or -1 all store false. The same
                    // rule repeats for the other five children. Example: a snapshot whose first
                    // child is 1 and second is 0 stores true and false for those two keys and
                    // leaves the other four untouched.
                    if (uberControlVal != null) {
                        if (uberControlVal == 1) {
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so a getter called right after sees the new
                            // value.
                            sharedPreferences.edit().putBoolean("uber_feature_control", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("uber_feature_control", false).apply();
                        }
                    }

                    if (careemControlVal != null) {
                        if (careemControlVal == 1) {
                            sharedPreferences.edit().putBoolean("careem_feature_control", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("careem_feature_control", false).apply();
                        }
                    }

                    if (filkhedmaControlVal != null) {
                        if (filkhedmaControlVal == 1) {
                            sharedPreferences.edit().putBoolean("filkhedma_feature_control", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("filkhedma_feature_control", false).apply();
                        }
                    }

                    if (coreV5ControlVal != null) {
                        if (coreV5ControlVal == 1) {
                            sharedPreferences.edit().putBoolean("core_v5_control", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("core_v5_control", false).apply();
                        }
                    }

                    if (waffarhaControlVal != null) {
                        if (waffarhaControlVal == 1) {
                            sharedPreferences.edit().putBoolean("waffarha_control", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("waffarha_control", false).apply();
                        }
                    }

                    if (rowahControlVal != null) {
                        if (rowahControlVal == 1) {
                            sharedPreferences.edit().putBoolean("rowah_control", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("rowah_control", false).apply();
                        }
                    }
                } catch (Exception ignored) {}
            }

            // Nothing is written on cancellation, so the getters keep returning the last stored
            // values.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * The key each getter reads must match, character for character, the key written in
     * onDataChange. The false default means a switch stays off until a snapshot holding 1 for it
     * has arrived.
     */
    public static boolean getUberFlag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("uber_feature_control", false);
    }

    public static boolean getCareemFlag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("careem_feature_control", false);
    }

    public static boolean getFilkhedmaFlag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("filkhedma_feature_control", false);
    }

    public static boolean getCoreV5Status(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("core_v5_control", false);
    }

    public static boolean getWaffarhaFlag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("waffarha_control", false);
    }

    public static boolean getRowahFlag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rowah_control", false);
    }

}
