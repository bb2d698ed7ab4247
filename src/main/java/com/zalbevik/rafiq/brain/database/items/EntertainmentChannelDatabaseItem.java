package com.zalbevik.rafiq.brain.database.items;

/**
 * A video channel the data server lists, and whether it was offered already.
 */
public class EntertainmentChannelDatabaseItem {

    private String id;
    private String name;
    private String url;
    /**
     * Stored as 1 or 0 by EntertainmentVideosHandler; channels with false are the ones
     * getAllUnusedChannels returns.
     */
    private boolean used;

    public EntertainmentChannelDatabaseItem(String id, String name, String url, boolean used) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.used = used;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUsed() {
        return used;
    }
}
