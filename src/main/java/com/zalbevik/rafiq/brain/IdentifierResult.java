/*
 * Carries the result of one identification pass, for one dictionary type, from Classifier.identify
 * to the classification step. It keeps the sentence, the words matched by exact spelling and those
 * matched only without vowels, and the apps and contacts whose names appear in the sentence. The
 * lists are held exactly as they were passed in, without copying, so changes made by a caller show
 * through the getters.
 */
package com.zalbevik.rafiq.brain;

import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;

import java.util.ArrayList;

/**
 * What Classifier.identify found in a sentence for one dictionary type: the dictionary words
 * (exact and vowel-less) and the apps and contacts named in it.
 */
public class IdentifierResult {

    private final String mSentence;
    private final ArrayList<Word> mOriginalWords;
    /**
     * Words that matched only after their Arabic vowels were removed.
     */
    private final ArrayList<Word> mNoVowelWords;
    /**
     * Apps that some word of the sentence named.
     */
    private final ArrayList<AppDatabaseItemCV4> mAppDatabaseItems;
    private final ArrayList<ContactsDatabaseItemCV4> mContactDatabaseItems;
    /**
     * The dictionary type this pass searched.
     */
    private final String mType;

    public IdentifierResult(String sentence, ArrayList<Word> originalWords, ArrayList<Word> noVowelWords,
                            ArrayList<AppDatabaseItemCV4> appDatabaseItems,
                            ArrayList<ContactsDatabaseItemCV4> contactDatabaseItems, String type) {
        mSentence = sentence;
        mOriginalWords = originalWords;
        mNoVowelWords = noVowelWords;
        mAppDatabaseItems = appDatabaseItems;
        mContactDatabaseItems = contactDatabaseItems;
        mType = type;
    }

    public String getSentence() {
        return mSentence;
    }

    public ArrayList<Word> getOriginalWords() {
        return mOriginalWords;
    }

    public ArrayList<Word> getNoVowelWords() {
        return mNoVowelWords;
    }

    public ArrayList<AppDatabaseItemCV4> getAppDatabaseItems() {
        return mAppDatabaseItems;
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactDatabaseItems() {
        return mContactDatabaseItems;
    }
}
