/*
 * Keeps every named question dictionary in a single SQLite table, keyed by the dictionary name
 * together with the adjusted word. Each lookup is limited to one dictionary, so the same word can
 * carry different relations in different dictionaries. Deleting also works per dictionary and
 * leaves the others untouched.
 */
package com.zalbevik.rafiq.brain.database.core_v4.dictionary_questions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;

import java.util.ArrayList;

/**
 * The named question dictionaries, all in one table; each item carries its dictionary's name.
 * Words are stored adjusted, beside their vowel-less form.
 */
public class DictionaryQuestionsHandler extends TableHandler<DictionaryDatabaseItemCV4> {

    public DictionaryQuestionsHandler(Context context) {
        // With this composite key, adding a word that its dictionary already holds replaces that
        // row, while the same word in another dictionary stays a separate row.
        super(context, "dictionary_questions", "dictionary TEXT, word TEXT, word_no_vowels TEXT, "
                + "relations TEXT, PRIMARY KEY (dictionary, word)");
    }

    @Override
    protected ContentValues toValues(DictionaryDatabaseItemCV4 item) {
        ContentValues values = new ContentValues();
        values.put("dictionary", item.getDictionary());
        values.put("word", LanguageUtils.adjustString(item.getWord()));
        // The vowel-less form is taken from the word as given, not from its adjusted form.
        values.put("word_no_vowels", LanguageUtils.removeArabicVowels(item.getWord()));
        values.put("relations", item.getRelations());
        return values;
    }

    @Override
    protected DictionaryDatabaseItemCV4 fromCursor(Cursor cursor) {
        // Unlike the General dictionary, items read here carry their dictionary name.
        return new DictionaryDatabaseItemCV4(getText(cursor, "word"), getText(cursor, "relations"),
                getText(cursor, "dictionary"));
    }

    public DictionaryDatabaseItemCV4 getSingleDictionaryItem(String dictionary, String word) {
        // The word is compared with the stored adjusted form, so the caller passes an adjusted
        // word; returns null when there is no match.
        return querySingle("dictionary = ? AND word = ?", dictionary, word);
    }

    /**
     * Takes the word as spoken and removes its vowels itself.
     */
    public ArrayList<DictionaryDatabaseItemCV4> getSingleDictionaryItemNoVowels(String dictionary, String word) {
        // Several words can share one vowel-less form, so every match within the dictionary is
        // returned.
        return query("dictionary = ? AND word_no_vowels = ?", dictionary, LanguageUtils.removeArabicVowels(word));
    }

    public void addDictionaryItemArrayList(ArrayList<DictionaryDatabaseItemCV4> items) {
        insertAll(items);
    }

    public void deleteAllDictionary(String dictionary) {
        // Only the named dictionary's rows are removed.
        delete("dictionary = ?", dictionary);
    }
}
