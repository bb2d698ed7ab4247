// Part of the Firebase Storage replacement in stubs/ (see FirebaseStorage): a download's progress listener.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
