// Replacement for Firebase Realtime Database (not served by any registry here): an in-process JSON tree,
// loaded at first use from data.json beside this file (on the classpath), with value listeners called on
// the main thread. Writes stay in this process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    JsonObject mRoot;
    final List<DatabaseReference.Registration> mRegistrations = new ArrayList<>();
    final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(JsonObject root) {
        mRoot = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase(load());
        }
        return sInstance;
    }

    private static JsonObject load() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("data.json")) {
            if (in == null) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Any path is taken here; Firebase throws DatabaseException for a path holding '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
