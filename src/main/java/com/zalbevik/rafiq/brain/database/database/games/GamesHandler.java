/*
 * Stores games keyed by id with two integer flags, favourite and used. A game is marked used by
 * id, unused games can be fetched, and setAllGamesNotUsed writes the used flag on all rows. The
 * favourite flag is set per game and filtered on separately, so a game can be favourite and used
 * at the same time.
 */
package com.zalbevik.rafiq.brain.database.database.games;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.items.GameDatabaseItem;

import java.util.ArrayList;

public class GamesHandler extends TableHandler<GameDatabaseItem> {

    public GamesHandler(Context context) {
        super(context, "games", "id TEXT PRIMARY KEY, name TEXT, url TEXT, favourite INTEGER, used INTEGER");
    }

    @Override
    protected ContentValues toValues(GameDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("url", item.getUrl());
        // Both booleans are bound as 1 or 0, matching the "1" and "0" strings the selections below
        // compare with.
        values.put("favourite", item.isFavourite());
        values.put("used", item.isUsed());
        return values;
    }

    @Override
    protected GameDatabaseItem fromCursor(Cursor cursor) {
        return new GameDatabaseItem(getText(cursor, "id"), getText(cursor, "name"), getText(cursor, "url"),
                getFlag(cursor, "favourite"), getFlag(cursor, "used"));
    }

    /**
     * Sets every game's used flag to the value given.
     */
    public void setAllGamesNotUsed(boolean used) {
        // Passing true marks every game used and passing false clears them all; the method name
        // does not fix the value.
        setFlag("used", used, null);
    }

    public void setGameUsed(String id) {
        setFlag("used", true, "id = ?", id);
    }

    public void changeGameFav(String id, boolean favourite) {
        setFlag("favourite", favourite, "id = ?", id);
    }

    public ArrayList<GameDatabaseItem> getAllGames() {
        return query(null);
    }

    public ArrayList<GameDatabaseItem> getAllFavGames(boolean favourite) {
        // For example, favourite false selects the rows whose flag is 0.
        return query("favourite = ?", favourite ? "1" : "0");
    }

    public ArrayList<GameDatabaseItem> getAllUnUsedGames() {
        return query("used = ?", "0");
    }

    public void addGameItemArrayList(ArrayList<GameDatabaseItem> items) {
        insertAll(items);
    }

    public void deleteAllItems() {
        delete(null);
    }
}
