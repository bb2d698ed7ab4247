/*
 * Base for tables of stored chat items: a subclass gives only a table name, and this class fixes
 * the two text columns and converts between ChatHistoryDatabaseItem and a row.
 */
package com.zalbevik.rafiq.brain.database.database.chat_history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.items.ChatHistoryDatabaseItem;

/**
 * A table of encoded chat items with their times, read back in the order they were added.
 */
public abstract class ChatItemsTable extends TableHandler<ChatHistoryDatabaseItem> {

    protected ChatItemsTable(Context context, String table) {
        // There is no primary key, so several rows may share a time.
        super(context, table, "time TEXT, item TEXT");
    }

    @Override
    protected ContentValues toValues(ChatHistoryDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("time", item.getTime());
        values.put("item", item.getEncodedItem());
        return values;
    }

    @Override
    protected ChatHistoryDatabaseItem fromCursor(Cursor cursor) {
        // The constructor takes the encoded item first and the time second, the reverse of the
        // column order.
        return new ChatHistoryDatabaseItem(getText(cursor, "item"), getText(cursor, "time"));
    }
}
