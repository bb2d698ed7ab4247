package com.zalbevik.rafiq.brain.database.items;

/**
 * A joke the data server lists, and whether it was told already.
 */
public class JokeDatabaseItem {

    private String id;
    private String text;
    /**
     * There is no setter. setJokeUsed changes only the stored row, so this object keeps its old
     * flag.
     */
    private boolean used;

    public JokeDatabaseItem(String id, String text, boolean used) {
        this.id = id;
        this.text = text;
        this.used = used;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isUsed() {
        return used;
    }
}
