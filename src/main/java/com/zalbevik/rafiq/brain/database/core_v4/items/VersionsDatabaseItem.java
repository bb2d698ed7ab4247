package com.zalbevik.rafiq.brain.database.core_v4.items;

/**
 * The version of the data a local table holds, as the data server gave it.
 */
public class VersionsDatabaseItem {

    private final String tableName;
    /**
     * Kept as text exactly as received; this item only returns it and never parses it as a number.
     */
    private final String tableVersion;

    public VersionsDatabaseItem(String tableName, String tableVersion) {
        this.tableName = tableName;
        this.tableVersion = tableVersion;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableVersion() {
        return tableVersion;
    }
}
