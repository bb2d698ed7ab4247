package com.zalbevik.rafiq.brain.database.items;

/**
 * A chat item as stored: its encoded form and its time (the item's epoch time).
 */
public class ChatHistoryDatabaseItem {

    private final String encodedItem;
    private final String time;

    public ChatHistoryDatabaseItem(String encodedItem, String time) {
        this.encodedItem = encodedItem;
        // The time is a string, matched as exact text when chat history rows are deleted by time.
        this.time = time;
    }

    public String getEncodedItem() {
        return encodedItem;
    }

    public String getTime() {
        return time;
    }
}
