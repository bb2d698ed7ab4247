/*
 * Callback through which BrainClassifyAsyncTask returns a finished classification on the main
 * thread.
 */
package com.zalbevik.rafiq.brain;

public interface BrainClassifierAsyncTaskInterface {

    void onClassificationDone(ClassifierResult result);
}
