/*
 * Keeps one version string per local table name in the "versions" table, with table_name as the
 * primary key. toValues and fromCursor map items to rows and back. The public methods pass their
 * selections to the inherited insert, query and delete helpers, so the column names in the
 * constructor must match the ones used in the mapping and in the "table_name = ?" selections.
 */
package com.zalbevik.rafiq.brain.database.core_v4.versions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.core_v4.items.VersionsDatabaseItem;

import java.util.ArrayList;

/**
 * One row per local table: the version of the data it holds. Adding a table's version again
 * replaces the old one.
 */
public class VersionsHandler extends TableHandler<VersionsDatabaseItem> {

    public VersionsHandler(Context context) {
        super(context, "versions", "table_name TEXT PRIMARY KEY, table_version TEXT");
    }

    @Override
    protected ContentValues toValues(VersionsDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("table_name", item.getTableName());
        values.put("table_version", item.getTableVersion());
        return values;
    }

    @Override
    protected VersionsDatabaseItem fromCursor(Cursor cursor) {
        return new VersionsDatabaseItem(getText(cursor, "table_name"), getText(cursor, "table_version"));
    }

    public void addVersionsItem(VersionsDatabaseItem item) {
        insert(item);
    }

    public VersionsDatabaseItem getSingleVersionItem(String tableName) {
        // The selection is on the primary key, so at most one row can match.
        return querySingle("table_name = ?", tableName);
    }

    public void addVersionsItemArrayList(ArrayList<VersionsDatabaseItem> items) {
        insertAll(items);
    }

    public ArrayList<VersionsDatabaseItem> getAllVersionsItems() {
        return query(null);
    }

    public void deleteAllItems() {
        delete(null);
    }

    public void deleteSingleItem(String tableName) {
        delete("table_name = ?", tableName);
    }
}
