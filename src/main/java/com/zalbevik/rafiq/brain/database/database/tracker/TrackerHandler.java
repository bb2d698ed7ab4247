/*
 * Records each command run as a row keyed by its time, with confirmed and done flags. An item is
 * inserted when a command is tracked, and updateItemConfirmed later rewrites both flags of the row
 * it finds by that time. Readers fetch items by done state, either for all commands or for one
 * command.
 */
package com.zalbevik.rafiq.brain.database.database.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.recommender.tracker.TrackerItem;

import java.util.ArrayList;

/**
 * The commands the user ran, kept for recommendations.
 */
public class TrackerHandler extends TableHandler<TrackerItem> {

    public TrackerHandler(Context context) {
        // time is the primary key, so two items with the same time text cannot both be stored.
        super(context, "tracker", "time TEXT PRIMARY KEY, command INTEGER, confirmed INTEGER, done INTEGER");
    }

    @Override
    protected ContentValues toValues(TrackerItem item) {
        ContentValues values = new ContentValues();
        values.put("time", item.getTime());
        values.put("command", item.getCommand());
        values.put("confirmed", item.isConfirmed());
        values.put("done", item.isDone());
        return values;
    }

    @Override
    protected TrackerItem fromCursor(Cursor cursor) {
        return new TrackerItem(getText(cursor, "time"), getNumber(cursor, "command"),
                getFlag(cursor, "confirmed"), getFlag(cursor, "done"));
    }

    public ArrayList<TrackerItem> getAllTrackerItems(boolean done) {
        return query("done = ?", done ? "1" : "0");
    }

    public ArrayList<TrackerItem> getAllTrackerItemsForCommand(int command, boolean done) {
        // Both conditions must hold: command 5 with done false selects rows where command is 5 and
        // done is 0.
        return query("command = ? AND done = ?", String.valueOf(command), done ? "1" : "0");
    }

    public void addSingleTrackerItem(TrackerItem item) {
        insert(item);
    }

    /**
     * Stores whether the item was confirmed, and with update whether it is done.
     */
    public void updateItemConfirmed(TrackerItem item, boolean confirmed, boolean update) {
        ContentValues values = new ContentValues();
        values.put("confirmed", confirmed);
        // done takes the value of the update argument, not a value read from the item.
        values.put("done", update);
        update(values, "time = ?", item.getTime());
    }

    public void addTrackerItems(ArrayList<TrackerItem> items) {
        insertAll(items);
    }
}
