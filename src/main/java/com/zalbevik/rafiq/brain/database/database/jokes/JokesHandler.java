/*
 * Stores jokes keyed by id with a used flag. setJokeUsed marks one joke after it is told,
 * getAllUnUsedJokes returns the ones left, and setAllJokesNotUsed resets every row so all jokes
 * count as unused again.
 */
package com.zalbevik.rafiq.brain.database.database.jokes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.items.JokeDatabaseItem;

import java.util.ArrayList;

public class JokesHandler extends TableHandler<JokeDatabaseItem> {

    public JokesHandler(Context context) {
        super(context, "jokes", "id TEXT PRIMARY KEY, text TEXT, used INTEGER");
    }

    @Override
    protected ContentValues toValues(JokeDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("text", item.getText());
        values.put("used", item.isUsed());
        return values;
    }

    @Override
    protected JokeDatabaseItem fromCursor(Cursor cursor) {
        return new JokeDatabaseItem(getText(cursor, "id"), getText(cursor, "text"), getFlag(cursor, "used"));
    }

    public void setAllJokesNotUsed() {
        setFlag("used", false, null);
    }

    public void setJokeUsed(String id) {
        // Sets the flag only on the row with this id; an id that matches no row changes nothing.
        setFlag("used", true, "id = ?", id);
    }

    public ArrayList<JokeDatabaseItem> getAllJokes() {
        return query(null);
    }

    public ArrayList<JokeDatabaseItem> getAllUnUsedJokes() {
        // The column holds the integer 0 for unused jokes, and SQLite's integer affinity makes the
        // bound text "0" compare equal to it.
        return query("used = ?", "0");
    }

    public void addJokesArrayList(ArrayList<JokeDatabaseItem> items) {
        insertAll(items);
    }

    public void deleteAllItems() {
        delete(null);
    }
}
