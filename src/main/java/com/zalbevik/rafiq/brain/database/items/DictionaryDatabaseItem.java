package com.zalbevik.rafiq.brain.database.items;

import java.util.ArrayList;

/**
 * A dictionary entry as Checker compares it: the spellings of one meaning.
 */
public class DictionaryDatabaseItem {

    /**
     * The getter returns this list itself, not a copy.
     */
    private ArrayList<String> keyword;

    public ArrayList<String> getKeyword() {
        return keyword;
    }
}
