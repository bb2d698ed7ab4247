/*
 * Stores short stories keyed by id, each with a title, text and used flag. setStoryUsed marks one
 * story, getAllUnUsedStories lists the stories not yet marked, and setAllStoriesNotUsed clears the
 * flag on all rows.
 */
package com.zalbevik.rafiq.brain.database.database.stories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.items.StoryDatabaseItem;

import java.util.ArrayList;

public class StoriesHandler extends TableHandler<StoryDatabaseItem> {

    public StoriesHandler(Context context) {
        super(context, "stories", "id TEXT PRIMARY KEY, title TEXT, text TEXT, used INTEGER");
    }

    @Override
    protected ContentValues toValues(StoryDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("text", item.getText());
        // Stored as 1 or 0, so the "used = ?" selection with "0" in getAllUnUsedStories finds the
        // stories still to tell.
        values.put("used", item.isUsed());
        return values;
    }

    @Override
    protected StoryDatabaseItem fromCursor(Cursor cursor) {
        return new StoryDatabaseItem(getText(cursor, "id"), getText(cursor, "title"), getText(cursor, "text"),
                getFlag(cursor, "used"));
    }

    public void setAllStoriesNotUsed() {
        // With a null selection the reset touches every row, not only the used ones.
        setFlag("used", false, null);
    }

    public void setStoryUsed(String id) {
        // Marks one story by id; calling it again on the same id leaves the flag true.
        setFlag("used", true, "id = ?", id);
    }

    public ArrayList<StoryDatabaseItem> getAllStories() {
        return query(null);
    }

    public ArrayList<StoryDatabaseItem> getAllUnUsedStories() {
        return query("used = ?", "0");
    }

    public void addStoryArrayList(ArrayList<StoryDatabaseItem> items) {
        insertAll(items);
    }

    public void deleteAllItems() {
        delete(null);
    }
}
