/*
 * Runs Classifier.classify on a worker thread and passes the ClassifierResult to the callback on
 * the main thread, so the caller's UI never waits on the lookup.
 */
package com.zalbevik.rafiq.brain;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Classifies one sentence off the main thread and hands the result to the interface on the main
 * thread.
 */
public class BrainClassifyAsyncTask extends AsyncTask<Void, Void, ClassifierResult> {

    /**
     * Held until doInBackground runs, where it builds the Classifier.
     */
    private final Context mContext;
    private final String mText;
    private final BrainClassifierAsyncTaskInterface mBrainClassifierAsyncTaskInterface;

    public BrainClassifyAsyncTask(Context context, String text,
                                  BrainClassifierAsyncTaskInterface brainClassifierAsyncTaskInterface) {
        mContext = context;
        mText = text;
        mBrainClassifierAsyncTaskInterface = brainClassifierAsyncTaskInterface;
    }

    @Override
    protected ClassifierResult doInBackground(Void... params) {
        // A new Classifier is built for each task, so no classifier state is shared between tasks.
        return new Classifier(mContext).classify(mText);
    }

    @Override
    protected void onPostExecute(ClassifierResult result) {
        // Runs on the main thread after doInBackground returns and hands its result over
        // unchanged.
        mBrainClassifierAsyncTaskInterface.onClassificationDone(result);
    }
}
