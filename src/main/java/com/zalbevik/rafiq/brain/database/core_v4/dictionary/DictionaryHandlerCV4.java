/*
 * Stores the General dictionary in one SQLite table that maps each word to its relations string.
 * Lookups use either the adjusted word or its vowel-less form. Adding a word replaces any stored
 * entry with the same adjusted form.
 */
package com.zalbevik.rafiq.brain.database.core_v4.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;

import java.util.ArrayList;

/**
 * The General dictionary. Words are stored adjusted (LanguageUtils.adjustString), beside their
 * vowel-less form.
 */
public class DictionaryHandlerCV4 extends TableHandler<DictionaryDatabaseItemCV4> {

    public DictionaryHandlerCV4(Context context) {
        // word is the primary key, so two entries whose adjusted forms are equal share one row,
        // and the later one wins.
        super(context, "dictionary", "word TEXT PRIMARY KEY, word_no_vowels TEXT, relations TEXT");
    }

    @Override
    protected ContentValues toValues(DictionaryDatabaseItemCV4 item) {
        ContentValues values = new ContentValues();
        values.put("word", LanguageUtils.adjustString(item.getWord()));
        // The vowel-less form is taken from the word as given, not from its adjusted form.
        values.put("word_no_vowels", LanguageUtils.removeArabicVowels(item.getWord()));
        values.put("relations", item.getRelations());
        return values;
    }

    @Override
    protected DictionaryDatabaseItemCV4 fromCursor(Cursor cursor) {
        // The returned word is the adjusted form, and the dictionary name is null.
        return new DictionaryDatabaseItemCV4(getText(cursor, "word"), getText(cursor, "relations"), null);
    }

    public DictionaryDatabaseItemCV4 getSingleDictionaryItem(String word) {
        // Uses plain equality with the stored adjusted form, so the caller passes an adjusted
        // word; returns null when there is no match.
        return querySingle("word = ?", word);
    }

    public ArrayList<DictionaryDatabaseItemCV4> getSingleDictionaryItemNoVowels(String wordNoVowels) {
        // Several words can share one vowel-less form, so every match is returned. The caller
        // removes the vowels beforehand.
        return query("word_no_vowels = ?", wordNoVowels);
    }

    public void addDictionaryItemArrayList(ArrayList<DictionaryDatabaseItemCV4> items) {
        insertAll(items);
    }

    public void deleteAllDictionary() {
        // A null selection clears the whole table.
        delete(null);
    }
}
