/*
 * Maps explore items to rows of the "explore" table and back. The only write paths add a list or
 * clear the whole table, and reads return every item as a list.
 */
package com.zalbevik.rafiq.brain.database.database.explore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;

import java.util.ArrayList;

/**
 * The explore items; each item's suggested sentences are stored as one JSON array.
 */
public class ExploreHandler extends TableHandler<ExploreItem> {

    /**
     * One shared Gson instance writes and reads the sentences column; it needs no custom adapters
     * because the value is a plain list of strings.
     */
    private static final Gson GSON = new Gson();

    public ExploreHandler(Context context) {
        super(context, "explore", "id TEXT PRIMARY KEY, title TEXT, sentences TEXT");
    }

    @Override
    protected ContentValues toValues(ExploreItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("sentences", GSON.toJson(item.getSentences()));
        return values;
    }

    @Override
    protected ExploreItem fromCursor(Cursor cursor) {
        ArrayList<String> sentences = GSON.fromJson(getText(cursor, "sentences"),
                new TypeToken<ArrayList<String>>() { }.getType());
        return new ExploreItem(getText(cursor, "id"), getText(cursor, "title"), sentences);
    }

    public void addExploreItemsArrayList(ArrayList<ExploreItem> items) {
        insertAll(items);
    }

    public ArrayList<ExploreItem> getAllExploreItems() {
        return query(null);
    }

    public void deleteAllItems() {
        delete(null);
    }
}
