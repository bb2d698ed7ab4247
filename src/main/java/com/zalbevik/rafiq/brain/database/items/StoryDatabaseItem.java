package com.zalbevik.rafiq.brain.database.items;

/**
 * A short story the data server lists, and whether it was told already.
 */
public class StoryDatabaseItem {

    private String id;
    private String title;
    private String text;
    /**
     * There is no setter. setStoryUsed changes only the stored row, so a loaded item keeps its old
     * flag.
     */
    private boolean used;

    public StoryDatabaseItem(String id, String title, String text, boolean used) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.used = used;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isUsed() {
        return used;
    }
}
