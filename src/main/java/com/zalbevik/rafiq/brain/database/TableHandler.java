package com.zalbevik.rafiq.brain.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One table of the app's local data, kept in its own SQLite file named after the table.
 * Subclasses give the columns and turn items into rows and back; a row with the same primary
 * key is replaced. Each operation closes the database when it is done, as callers make new
 * handlers freely and never close them.
 */
public abstract class TableHandler<T> extends SQLiteOpenHelper {

    /**
     * Raising this rebuilds the table empty in every file, through onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private final String mTable;
    private final String mColumns;

    protected TableHandler(Context context, String table, String columns) {
        // One file per table, named after it: the apps table lives in "apps.db".
        super(context, table + ".db", null, DATABASE_VERSION);
        mTable = table;
        mColumns = columns;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + mTable + " (" + mColumns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data; the rows come back only through later inserts.
        db.execSQL("DROP TABLE IF EXISTS " + mTable);
        onCreate(db);
    }

    protected abstract ContentValues toValues(T item);

    protected abstract T fromCursor(Cursor cursor);

    protected void insert(T item) {
        // Wrapped in a one-item list so that single inserts share the transaction and the
        // replace-on-conflict rule.
        insertAll(new ArrayList<>(Collections.singletonList(item)));
    }

    protected void insertAll(ArrayList<T> items) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole list goes in one transaction, so a failure on any item rolls back every row of
        // it.
        db.beginTransaction();
        try {
            for (T item : items) {
                db.insertWithOnConflict(mTable, null, toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The database is closed even on failure; the next call reopens it.
            close();
        }
    }

    protected ArrayList<T> query(String selection, String... selectionArgs) {
        ArrayList<T> items = new ArrayList<>();
        // try-with-resources closes the cursor before close() shuts the database.
        try (Cursor cursor = getReadableDatabase().query(mTable, null, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                items.add(fromCursor(cursor));
            }
        } finally {
            close();
        }
        return items;
    }

    /**
     * The first row that matches, or null.
     */
    protected T querySingle(String selection, String... selectionArgs) {
        // Reads every match only to take the first.
        ArrayList<T> items = query(selection, selectionArgs);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The rows whose column holds the word as one of its space-separated words.
     */
    protected ArrayList<T> queryByWord(String column, String word) {
        // Padding with spaces on both sides makes only whole words match: " map " is found in "
        // google map " but not in " google maps ". Matching is case-sensitive, and a null column
        // never matches.
        return query("instr(' ' || " + column + " || ' ', ?) > 0", " " + word + " ");
    }

    protected void update(ContentValues values, String selection, String... selectionArgs) {
        try {
            getWritableDatabase().update(mTable, values, selection, selectionArgs);
        } finally {
            close();
        }
    }

    protected void setFlag(String column, boolean value, String selection, String... selectionArgs) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0; getFlag reads any nonzero value as true.
        values.put(column, value);
        update(values, selection, selectionArgs);
    }

    protected void delete(String selection, String... selectionArgs) {
        try {
            // A null selection deletes every row.
            getWritableDatabase().delete(mTable, selection, selectionArgs);
        } finally {
            close();
        }
    }

    protected static String getText(Cursor cursor, String column) {
        // Throws when the column name is not in the table.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected static int getNumber(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    protected static boolean getFlag(Cursor cursor, String column) {
        return getNumber(cursor, column) != 0;
    }
}
