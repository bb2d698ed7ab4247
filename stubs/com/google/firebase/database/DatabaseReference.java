// Part of the Realtime Database replacement in stubs/ (see FirebaseDatabase): a path into the JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    static final Gson GSON = new Gson();

    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    /**
     * No key is checked here, unlike Firebase, whose child() throws a DatabaseException for a path
     * containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String path) {
        StringBuilder builder = new StringBuilder(mPath);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                builder.append(builder.length() == 0 ? "" : "/").append(part);
            }
        }
        return new DatabaseReference(mDatabase, builder.toString());
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    JsonElement read() {
        JsonElement node = mDatabase.mRoot;
        if (mPath.isEmpty()) {
            return node;
        }
        for (String part : mPath.split("/")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(part);
        }
        return node;
    }

    /**
     * The write ends before this returns, and nothing is returned, unlike Firebase, whose setValue
     * gives a Task that completes when the write is done.
     */
    public void setValue(Object value) {
        synchronized (mDatabase) {
            JsonElement element = value == null ? null : GSON.toJsonTree(value);
            if (mPath.isEmpty()) {
                mDatabase.mRoot = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } else {
                String[] parts = mPath.split("/");
                JsonObject node = mDatabase.mRoot;
                for (int i = 0; i < parts.length - 1; i++) {
                    JsonElement next = node.get(parts[i]);
                    if (next == null || !next.isJsonObject()) {
                        next = new JsonObject();
                        node.add(parts[i], next);
                    }
                    node = next.getAsJsonObject();
                }
                if (element == null) {
                    node.remove(parts[parts.length - 1]);
                } else {
                    node.add(parts[parts.length - 1], element);
                }
            }
        }
        // every listener on this path, above it or below it sees the change
        for (Registration registration : new java.util.ArrayList<>(mDatabase.mRegistrations)) {
            String other = registration.mReference.mPath;
            if (other.isEmpty() || mPath.isEmpty() || other.equals(mPath)
                    || mPath.startsWith(other + "/") || other.startsWith(mPath + "/")) {
                registration.fire();
            }
        }
    }

    /**
     * onCancelled is never called here, unlike Firebase, which calls it when the listener is
     * refused, such as on a permission error.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(this, listener, false);
        mDatabase.mRegistrations.add(registration);
        registration.fire();
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Registration registration = new Registration(this, listener, true);
        mDatabase.mRegistrations.add(registration);
        registration.fire();
    }

    static class Registration {
        final DatabaseReference mReference;
        final ValueEventListener mListener;
        final boolean mSingle;

        Registration(DatabaseReference reference, ValueEventListener listener, boolean single) {
            mReference = reference;
            mListener = listener;
            mSingle = single;
        }

        void fire() {
            if (mSingle) {
                mReference.mDatabase.mRegistrations.remove(this);
            }
            mReference.mDatabase.mMainHandler.post(() -> {
                JsonElement value;
                synchronized (mReference.mDatabase) {
                    JsonElement current = mReference.read();
                    value = current == null ? null : current.deepCopy();
                }
                mListener.onDataChange(new DataSnapshot(mReference, value));
            });
        }
    }
}
