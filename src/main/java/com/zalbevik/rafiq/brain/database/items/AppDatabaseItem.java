/*
 * Holds an app's uid and converted name for matching; confidence is the only field with a setter,
 * and this class has no getter for it.
 */
package com.zalbevik.rafiq.brain.database.items;

/**
 * An installed app as Checker compares it.
 */
public class AppDatabaseItem {

    private int appUID;
    private String appConvertedName;
    private int confidence;

    public int getAppUID() {
        return appUID;
    }

    public String getAppConvertedName() {
        return appConvertedName;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }
}
