package com.zalbevik.rafiq.brain;

import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;

import java.util.ArrayList;

/**
 * The command a sentence was classified to. Status 0 is a confident classification, 3 a fall
 * back to command 9 (search). The word lists hold the sentence's dictionary words and, by rank
 * of their relation to the command, those related to it.
 */
public class ClassifierResult {

    private final String mSentence;
    /**
     * Read it together with getStatus: with status 3 this is the search fallback, not a match.
     */
    private final int mCommand;
    private final int mStatus;
    private final ArrayList<Word> mWords;
    private final ArrayList<Word> mRank1Words;
    private final ArrayList<Word> mRank2Words;
    private final ArrayList<Word> mRank3Words;
    private final String mExtraDetails;
    private final ArrayList<AppDatabaseItemCV4> mPossibleApps;
    private final ArrayList<ContactsDatabaseItemCV4> mPossibleContacts;

    /**
     * The lists are kept as given, not copied, so later changes by the caller show through the
     * getters.
     */
    public ClassifierResult(String sentence, int command, int status, ArrayList<Word> words,
                            ArrayList<Word> rank1Words, ArrayList<Word> rank2Words, ArrayList<Word> rank3Words,
                            String extraDetails, ArrayList<AppDatabaseItemCV4> possibleApps,
                            ArrayList<ContactsDatabaseItemCV4> possibleContacts) {
        mSentence = sentence;
        mCommand = command;
        mStatus = status;
        mWords = words;
        mRank1Words = rank1Words;
        mRank2Words = rank2Words;
        mRank3Words = rank3Words;
        mExtraDetails = extraDetails;
        mPossibleApps = possibleApps;
        mPossibleContacts = possibleContacts;
    }

    public int getCommand() {
        return mCommand;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getSentence() {
        return mSentence;
    }

    /**
     * This is the same list the result holds, so changing it changes the result.
     */
    public ArrayList<Word> getWords() {
        return mWords;
    }

    /**
     * The apps named in the sentence. Each item's repeated count says how many more words named
     * it.
     */
    public ArrayList<AppDatabaseItemCV4> getPossibleApps() {
        return mPossibleApps;
    }

    public ArrayList<ContactsDatabaseItemCV4> getPossibleContacts() {
        return mPossibleContacts;
    }
}
