/*
 * Stores installed apps in their own SQLite table. Each label and transcription is kept twice,
 * once as written and once with Arabic vowels removed, so a spoken word can match either form.
 * Writes replace any row with the same uid. The four lookups search one column each through
 * queryByWord and return every app whose text holds the given word as a whole space-separated
 * word.
 */
package com.zalbevik.rafiq.brain.database.core_v4.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalbevik.rafiq.brain.database.TableHandler;
import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;

import java.util.ArrayList;

/**
 * The installed apps. Each lookup takes one word and finds the apps whose name (or
 * transcription, with or without vowels) holds that word.
 */
public class AppsHandlerCV4 extends TableHandler<AppDatabaseItemCV4> {

    public AppsHandlerCV4(Context context) {
        // Because uid is the primary key, adding an app whose uid is already stored replaces that
        // row.
        super(context, "apps", "uid INTEGER PRIMARY KEY, name TEXT, name_no_vowels TEXT, "
                + "transcription TEXT, transcription_no_vowels TEXT, package_name TEXT");
    }

    @Override
    protected ContentValues toValues(AppDatabaseItemCV4 item) {
        ContentValues values = new ContentValues();
        values.put("uid", item.getAppUID());
        values.put("name", item.getAppName());
        // The vowel-less columns are filled only at write time; fromCursor does not read them
        // back.
        values.put("name_no_vowels", LanguageUtils.removeArabicVowels(item.getAppName()));
        values.put("transcription", item.getAppTranscription());
        values.put("transcription_no_vowels", LanguageUtils.removeArabicVowels(item.getAppTranscription()));
        values.put("package_name", item.getPackageName());
        return values;
    }

    @Override
    protected AppDatabaseItemCV4 fromCursor(Cursor cursor) {
        // Items read here start with a repeated count of 0.
        return new AppDatabaseItemCV4(getNumber(cursor, "uid"), getText(cursor, "name"),
                getText(cursor, "transcription"), getText(cursor, "package_name"));
    }

    public void addAppItem(AppDatabaseItemCV4 item) {
        insert(item);
    }

    public void addAppItemArrayList(ArrayList<AppDatabaseItemCV4> items) {
        insertAll(items);
    }

    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByName(String name) {
        // Matches whole words only. For a stored name "Google Maps", the word "Maps" matches but
        // "Map" does not.
        return queryByWord("name", name);
    }

    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByNameNoVowels(String nameNoVowels) {
        // Vowels are not removed here, so the caller passes the word already without them.
        return queryByWord("name_no_vowels", nameNoVowels);
    }

    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByNameTranscription(String transcription) {
        return queryByWord("transcription", transcription);
    }

    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByNameNoVowelsTranscription(String transcriptionNoVowels) {
        return queryByWord("transcription_no_vowels", transcriptionNoVowels);
    }

    public void deleteSingleAppItem(int appUID) {
        delete("uid = ?", String.valueOf(appUID));
    }

    public void deleteAllAppItems() {
        // A null selection removes every row.
        delete(null);
    }
}
