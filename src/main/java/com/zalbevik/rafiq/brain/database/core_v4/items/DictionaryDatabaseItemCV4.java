package com.zalbevik.rafiq.brain.database.core_v4.items;

/**
 * A dictionary word and its relations to commands, written "command-rank" and separated by
 * commas, e.g. "12-1,22-2". The dictionary name is set for question dictionaries and null in
 * the General one.
 */
public class DictionaryDatabaseItemCV4 {

    /**
     * All three fields are final and set only in the constructor, so an item never changes once
     * built.
     */
    private final String word;
    /**
     * Kept as the raw comma-separated string; nothing here splits it into command and rank pairs.
     */
    private final String relations;
    private final String dictionary;

    public DictionaryDatabaseItemCV4(String word, String relations, String dictionary) {
        this.word = word;
        this.relations = relations;
        this.dictionary = dictionary;
    }

    public String getWord() {
        return word;
    }

    public String getRelations() {
        return relations;
    }

    public String getDictionary() {
        return dictionary;
    }
}
