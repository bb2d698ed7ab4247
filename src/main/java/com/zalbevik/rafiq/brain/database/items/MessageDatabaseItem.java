package com.zalbevik.rafiq.brain.database.items;

/**
 * A message shown to the user: its type, text, when it was made and when it arrived, and
 * whether it was read.
 */
public class MessageDatabaseItem {

    private final String id;
    /**
     * Matched against the type column by getAllMessagesByType and deleteAllMessagesByType.
     */
    private final int type;
    private final String text;
    /**
     * Times are strings; deletes by generation or received time match them exactly.
     */
    private final String generationTime;
    private final String receivedTime;
    /**
     * The object is immutable, so setMessageReadStatus and setAllMessagesAsRead leave items
     * already loaded unchanged.
     */
    private final boolean read;

    public MessageDatabaseItem(String id, int type, String text, String generationTime, String receivedTime,
                               boolean read) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.generationTime = generationTime;
        this.receivedTime = receivedTime;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getGenerationTime() {
        return generationTime;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public boolean isRead() {
        return read;
    }
}
