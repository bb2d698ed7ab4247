/*
 * Gives the "briefing" table, which has ChatItemsTable's time and item columns, methods to add
 * items one at a time or as a list, read them all and clear them.
 */
package com.zalbevik.rafiq.brain.database.database.briefing;

import android.content.Context;

import com.zalbevik.rafiq.brain.database.database.chat_history.ChatItemsTable;
import com.zalbevik.rafiq.brain.database.items.ChatHistoryDatabaseItem;

import java.util.ArrayList;

/**
 * The chat items of the prepared daily briefing.
 */
public class BriefingHandler extends ChatItemsTable {

    public BriefingHandler(Context context) {
        super(context, "briefing");
    }

    public void addItem(ChatHistoryDatabaseItem item) {
        insert(item);
    }

    public void addItemArrayList(ArrayList<ChatHistoryDatabaseItem> items) {
        insertAll(items);
    }

    public ArrayList<ChatHistoryDatabaseItem> getAllItems() {
        return query(null);
    }

    /**
     * No selection is given, so every stored briefing item is removed.
     */
    public void deleteAllItems() {
        delete(null);
    }
}
