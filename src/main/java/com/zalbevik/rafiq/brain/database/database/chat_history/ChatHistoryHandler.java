/*
 * Persists home chat items in the "chat_history" table through ChatItemsTable: adds single items
 * or lists, reads all of them back, and deletes either everything or the rows with one time.
 */
package com.zalbevik.rafiq.brain.database.database.chat_history;

import android.content.Context;

import com.zalbevik.rafiq.brain.database.items.ChatHistoryDatabaseItem;

import java.util.ArrayList;

/**
 * The home chat's items, kept between launches.
 */
public class ChatHistoryHandler extends ChatItemsTable {

    public ChatHistoryHandler(Context context) {
        super(context, "chat_history");
    }

    public void addChatHistoryItem(ChatHistoryDatabaseItem item) {
        insert(item);
    }

    public void addChatHistoryArrayList(ArrayList<ChatHistoryDatabaseItem> items) {
        insertAll(items);
    }

    public ArrayList<ChatHistoryDatabaseItem> getAllChatHistoryItems() {
        return query(null);
    }

    public void deleteAllChatHistoryItems() {
        delete(null);
    }

    /**
     * The time text must match exactly, and every row with that time is removed, because time is
     * not a key in this table.
     */
    public void deleteChatHistoryItemByTime(String time) {
        delete("time = ?", time);
    }
}
