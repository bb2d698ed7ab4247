/*
 * Stores video channels keyed by id and tracks which ones were used through an integer flag.
 * Readers fetch the unused channels, and updateChannelData writes a changed channel's row back.
 * setAllChannelsNotUsed clears the flag on all rows so the channels can be offered again.
 */
package com.zalbevik.rafiq.brain.database.database.entertainment_videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.items.EntertainmentChannelDatabaseItem;

import java.util.ArrayList;

public class EntertainmentVideosHandler extends TableHandler<EntertainmentChannelDatabaseItem> {

    public EntertainmentVideosHandler(Context context) {
        super(context, "entertainment_videos", "id TEXT PRIMARY KEY, name TEXT, url TEXT, used INTEGER");
    }

    @Override
    protected ContentValues toValues(EntertainmentChannelDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("url", item.getUrl());
        // On Android a boolean put into ContentValues is bound to SQLite as 1 or 0, and the "used
        // = ?" selection with "0" relies on that.
        values.put("used", item.isUsed());
        return values;
    }

    @Override
    protected EntertainmentChannelDatabaseItem fromCursor(Cursor cursor) {
        return new EntertainmentChannelDatabaseItem(getText(cursor, "id"), getText(cursor, "name"),
                getText(cursor, "url"), getFlag(cursor, "used"));
    }

    public void addEntertainmentChannelArrayList(ArrayList<EntertainmentChannelDatabaseItem> items) {
        insertAll(items);
    }

    public ArrayList<EntertainmentChannelDatabaseItem> getAllUnusedChannels() {
        return query("used = ?", "0");
    }

    /**
     * Writes the channel's row as the item now holds it.
     */
    public void updateChannelData(EntertainmentChannelDatabaseItem item) {
        // Reuses toValues, so every column, id included, is rewritten from the item.
        update(toValues(item), "id = ?", item.getId());
    }

    public void setAllChannelsNotUsed() {
        setFlag("used", false, null);
    }

    public void deleteAllItems() {
        delete(null);
    }
}
