// Part of the Firebase Storage replacement in stubs/ (see FirebaseStorage): a path under the local storage
// folder, read when a download starts.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String mPath;

    StorageReference(String path) {
        mPath = path;
    }

    /**
     * An empty pathString is taken here; Firebase throws IllegalArgumentException for it.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(mPath.isEmpty() ? pathString : mPath + "/" + pathString);
    }

    public String getPath() {
        return "/" + mPath;
    }

    public FileDownloadTask getFile(File destinationFile) {
        File folder = new File(System.getProperty("firebase.storage.dir", "target/storage"));
        return new FileDownloadTask(new File(folder, mPath), destinationFile);
    }
}
