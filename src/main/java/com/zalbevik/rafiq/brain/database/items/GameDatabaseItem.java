package com.zalbevik.rafiq.brain.database.items;

/**
 * A game the data server lists: its name and link, whether the user marked it favourite and
 * whether it was offered already.
 */
public class GameDatabaseItem {

    private String id;
    private String name;
    private String url;
    /**
     * There is no setter. changeGameFav changes only the stored row, so a loaded item keeps its
     * old value until it is read again.
     */
    private boolean favourite;
    private boolean used;

    public GameDatabaseItem(String id, String name, String url, boolean favourite, boolean used) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.favourite = favourite;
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

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isUsed() {
        return used;
    }
}
