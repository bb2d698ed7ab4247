/*
 * Holds a contact's id and converted name for matching, plus a confidence score that callers set
 * but this class never reads back.
 */
package com.zalbevik.rafiq.brain.database.items;

/**
 * A contact as Checker compares it.
 */
public class ContactDatabaseItem {

    private String contactID;
    private String convertedNameString;
    private int confidence;

    public String getContactID() {
        return contactID;
    }

    public String getConvertedNameString() {
        return convertedNameString;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }
}
