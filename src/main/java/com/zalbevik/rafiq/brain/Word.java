package com.zalbevik.rafiq.brain;

import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;

import java.util.ArrayList;

/**
 * A word of the sentence found in a dictionary, with the relations its dictionary entry holds.
 * The rank says how it was found (1 exact spelling, 2 without vowels) and the index is its
 * position among the sentence's adjusted words.
 */
public class Word {

    private final int mRank;
    private final int mWordIndex;
    /**
     * Filled once by the constructor; getRelationsArrayList hands out this same list.
     */
    private final ArrayList<Relation> mRelations = new ArrayList<>();

    public Word(DictionaryDatabaseItemCV4 dictionaryItem, int rank, int wordIndex) {
        mRank = rank;
        mWordIndex = wordIndex;
        // "12-1,22-2": command DASH relation rank, pairs separated by COMMA
        for (String pair : dictionaryItem.getRelations().split(Constants.DatabaseConstants.COMMA)) {
            // Spaces around a pair are trimmed, but not around the dash. An empty relations
            // string, a pair without a dash or a non-number part throws, and the whole Word fails.
            String[] parts = pair.trim().split(Constants.DatabaseConstants.DASH);
            mRelations.add(new Relation(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
        }
    }

    /**
     * The rank of this word's relation to the command, or 0 when it has none.
     */
    public int getRelationRank(int command) {
        // If an entry lists the same command twice, the first relation wins.
        for (Relation relation : mRelations) {
            if (relation.getCommand() == command) {
                return relation.getRelationRank();
            }
        }
        return 0;
    }

    public int getWordIndex() {
        return mWordIndex;
    }

    public ArrayList<Relation> getRelationsArrayList() {
        return mRelations;
    }
}
