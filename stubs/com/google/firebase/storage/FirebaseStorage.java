// Replacement for Firebase Storage (not served by any registry here): a reference is a path under a local
// folder, named by the Java system property firebase.storage.dir (default target/storage, relative to the
// working directory); downloading copies the file from there.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage sInstance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage();
        }
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
