// Part of the Firebase Storage replacement in stubs/ (see FirebaseStorage): copies the file at once when it is
// made, then succeeds, or fails with the IOException (e.g. the file is missing). A play-services Task over a
// TaskCompletionSource's task, so listeners run on the main thread; complete and failure listeners removed
// before they run are not called. The copy is done before any listener is added, so there is no progress.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
    private final Task<TaskSnapshot> mTask;
    private final List<Object> mListeners = new ArrayList<>();

    FileDownloadTask(File source, File destination) {
        TaskCompletionSource<TaskSnapshot> completionSource = new TaskCompletionSource<>();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            completionSource.setResult(new TaskSnapshot());
        } catch (IOException e) {
            completionSource.setException(e);
        }
        mTask = completionSource.getTask();
    }

    @Override
    public FileDownloadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        mListeners.add(listener);
        mTask.addOnCompleteListener(task -> {
            if (mListeners.contains(listener)) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    public FileDownloadTask removeOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        mListeners.remove(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        mListeners.add(listener);
        mTask.addOnFailureListener(e -> {
            if (mListeners.contains(listener)) {
                listener.onFailure(e);
            }
        });
        return this;
    }

    /**
     * Removal here only stops listeners added without an executor or activity, unlike Firebase,
     * where removing a listener stops it however it was added.
     */
    public FileDownloadTask removeOnFailureListener(OnFailureListener listener) {
        mListeners.remove(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        return this;
    }

    /**
     * Nothing is cancelled and false is always returned, unlike Firebase, where cancel stops a
     * download still running and returns true when the cancel takes effect.
     */
    public boolean cancel() {
        return false;
    }

    @Override
    public FileDownloadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        mTask.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        mTask.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public boolean isComplete() {
        return mTask.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return mTask.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return mTask.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return mTask.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        return mTask.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return mTask.getException();
    }

    public static class TaskSnapshot {
        private TaskSnapshot() {
        }
    }
}
