/*
 * Stores user messages keyed by id, each with a type, text, generation time, received time and
 * read state. Every write and query of read_state goes through readState, so the same two
 * constants are stored on each path. fromCursor turns the stored number back into a boolean by
 * comparing it with the read constant. Messages can be selected, marked or deleted by id, by type,
 * by either time, or by read state.
 */
package com.zalbevik.rafiq.brain.database.database.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.items.MessageDatabaseItem;

import java.util.ArrayList;

/**
 * The user's messages. The read state is stored as Constants.MessageConstants (1 read, 2 not
 * read).
 */
public class MessagesHandler extends TableHandler<MessageDatabaseItem> {

    public MessagesHandler(Context context) {
        super(context, "messages", "id TEXT PRIMARY KEY, type INTEGER, text TEXT, generation_time TEXT, "
                + "received_time TEXT, read_state INTEGER");
    }

    /**
     * Returns the matching constant as a string, for example true gives the read constant's
     * digits. The INTEGER column stores such text as a number, so queries on the string still
     * match.
     */
    private static String readState(boolean isRead) {
        return String.valueOf(isRead ? Constants.MessageConstants.MESSAGE_STATE_READ
                : Constants.MessageConstants.MESSAGE_STATE_NOT_READ);
    }

    @Override
    protected ContentValues toValues(MessageDatabaseItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("type", item.getType());
        values.put("text", item.getText());
        values.put("generation_time", item.getGenerationTime());
        values.put("received_time", item.getReceivedTime());
        values.put("read_state", readState(item.isRead()));
        return values;
    }

    @Override
    protected MessageDatabaseItem fromCursor(Cursor cursor) {
        return new MessageDatabaseItem(getText(cursor, "id"), getNumber(cursor, "type"), getText(cursor, "text"),
                getText(cursor, "generation_time"), getText(cursor, "received_time"),
                getNumber(cursor, "read_state") == Constants.MessageConstants.MESSAGE_STATE_READ);
    }

    public void addMessageItem(MessageDatabaseItem item) {
        insert(item);
    }

    public void addMessageItemArrayList(ArrayList<MessageDatabaseItem> items) {
        insertAll(items);
    }

    public MessageDatabaseItem getSingleMessageById(String id) {
        return querySingle("id = ?", id);
    }

    public ArrayList<MessageDatabaseItem> getAllMessages() {
        return query(null);
    }

    public ArrayList<MessageDatabaseItem> getAllMessagesByType(int type) {
        return query("type = ?", String.valueOf(type));
    }

    public ArrayList<MessageDatabaseItem> getAllMessagesByReadStatus(boolean isRead) {
        return query("read_state = ?", readState(isRead));
    }

    /**
     * Updates only read_state and leaves the other columns as they are.
     */
    public void setMessageReadStatus(String id, boolean isRead) {
        ContentValues values = new ContentValues();
        values.put("read_state", readState(isRead));
        update(values, "id = ?", id);
    }

    public void setAllMessagesAsRead() {
        ContentValues values = new ContentValues();
        values.put("read_state", readState(true));
        // There is no selection, so every row is set to read, including rows that were already
        // read.
        update(values, null);
    }

    public void deleteSingleMessageItem(String id) {
        delete("id = ?", id);
    }

    public void deleteAllMessagesByType(int type) {
        // Deletes every message of this type, whatever its read state.
        delete("type = ?", String.valueOf(type));
    }

    public void deleteAllMessagesByGenerationTime(String time) {
        // The generation time text must match exactly, and every message with that time is
        // deleted.
        delete("generation_time = ?", time);
    }

    public void deleteAllMessagesByReceivedTime(String time) {
        delete("received_time = ?", time);
    }

    public void deleteAllMessages() {
        delete(null);
    }

    public void deleteAllReadMessages() {
        delete("read_state = ?", readState(true));
    }
}
