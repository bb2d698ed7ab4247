/*
 * Receives the single outcome of each DatabaseUpdater call.
 */
package com.zalbevik.rafiq.brain.database;

public interface UpdateListener {

    /**
     * The number of tables whose rows were replaced, always above zero.
     */
    void onUpdateDone(int total);

    void onUpdateError();

    void onUpdateNotNeeded();
}
