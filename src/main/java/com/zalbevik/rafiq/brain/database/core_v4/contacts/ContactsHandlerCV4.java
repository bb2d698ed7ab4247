/*
 * Stores the phone's contacts in their own SQLite table. Each name and transcription is kept
 * twice, once as written and once with Arabic vowels removed. Writes replace any row with the same
 * contact id. The four lookups search one column each through queryByWord and return every contact
 * whose text holds the given word as a whole space-separated word.
 */
package com.zalbevik.rafiq.brain.database.core_v4.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;

import java.util.ArrayList;

/**
 * The phone's contacts. Each lookup takes one word and finds the contacts whose name (or
 * transcription, with or without vowels) holds that word.
 */
public class ContactsHandlerCV4 extends TableHandler<ContactsDatabaseItemCV4> {

    public ContactsHandlerCV4(Context context) {
        // contact_id is the text primary key, so adding a contact whose id is already stored
        // replaces that row.
        super(context, "contacts", "contact_id TEXT PRIMARY KEY, name TEXT, name_no_vowels TEXT, "
                + "transcription TEXT, transcription_no_vowels TEXT, number TEXT");
    }

    @Override
    protected ContentValues toValues(ContactsDatabaseItemCV4 item) {
        ContentValues values = new ContentValues();
        values.put("contact_id", item.getContactID());
        values.put("name", item.getName());
        // The vowel-less columns are filled only at write time; fromCursor does not read them
        // back.
        values.put("name_no_vowels", LanguageUtils.removeArabicVowels(item.getName()));
        values.put("transcription", item.getTranscription());
        values.put("transcription_no_vowels", LanguageUtils.removeArabicVowels(item.getTranscription()));
        values.put("number", item.getNumber());
        return values;
    }

    @Override
    protected ContactsDatabaseItemCV4 fromCursor(Cursor cursor) {
        // Items read here start with a repeated count of 0.
        return new ContactsDatabaseItemCV4(getText(cursor, "contact_id"), getText(cursor, "name"),
                getText(cursor, "transcription"), getText(cursor, "number"));
    }

    public void addContactItem(ContactsDatabaseItemCV4 item) {
        insert(item);
    }

    public void addContactItemArrayList(ArrayList<ContactsDatabaseItemCV4> items) {
        insertAll(items);
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByName(String name) {
        // Matches whole words only. For a stored name "Ali Hasan", the word "Ali" matches but "Al"
        // does not.
        return queryByWord("name", name);
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByNameNoVowels(String nameNoVowels) {
        // The caller passes the word already without vowels, since no stripping happens here.
        return queryByWord("name_no_vowels", nameNoVowels);
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByNameTranscription(String transcription) {
        return queryByWord("transcription", transcription);
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByNameNoVowelsTranscription(String transcriptionNoVowels) {
        return queryByWord("transcription_no_vowels", transcriptionNoVowels);
    }

    public void deleteSingleContactItem(String name) {
        // This matches on the exact name, not the contact id, so every row with that name is
        // removed.
        delete("name = ?", name);
    }

    public void deleteAllContactItems() {
        // A null selection removes every row.
        delete(null);
    }
}
