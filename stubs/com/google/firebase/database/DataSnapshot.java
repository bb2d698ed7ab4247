// Part of the Realtime Database replacement in stubs/ (see FirebaseDatabase): a copy of one node of the tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference mReference;
    private final JsonElement mValue;

    DataSnapshot(DatabaseReference reference, JsonElement value) {
        mReference = reference;
        mValue = value;
    }

    public DataSnapshot child(String path) {
        JsonElement node = mValue;
        for (String part : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
        }
        return new DataSnapshot(mReference.child(path), node);
    }

    public boolean exists() {
        return mValue != null && !mValue.isJsonNull();
    }

    public String getKey() {
        return mReference.getKey();
    }

    /**
     * Children come in the JSON object's insertion order, unlike Firebase, which by default orders
     * them by key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue != null && mValue.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : mValue.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(mReference.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (!exists()) {
            return null;
        }
        return DatabaseReference.GSON.fromJson(mValue, valueType);
    }
}
