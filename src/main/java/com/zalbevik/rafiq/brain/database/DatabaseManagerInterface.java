package com.zalbevik.rafiq.brain.database;

/**
 * Listeners learn the outcome as one flag, not as a count of tables.
 */
public interface DatabaseManagerInterface {

    /**
     * True after an update changed local tables; false when none was needed or it failed.
     */
    void onDatabaseUpdated(boolean isDataChanged);
}
