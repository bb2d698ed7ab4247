/*
 * Scores spoken Arabic text against candidate entries with a LanguageComparator to pick likely
 * words, apps and contacts. Each public detect method splits or trims the text, scores every
 * candidate, keeps the indices whose score lies within 10 of the best via getMaxIndices, stamps
 * those scores on the items as confidence, and, for apps and contacts, collapses entries that
 * share an ID. The app and contact paths first read default shared preferences and return an empty
 * list while their first-launch flag is unset or true. Each detect method starts a Firebase
 * Performance trace and stops it before every return, early exits included.
 */
package com.zalbevik.rafiq.brain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.AppDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.ContactDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.DictionaryDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.RelationDatabaseItem;
import com.zalbevik.rafiq.brain.language.LanguageComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Checker {
    private static final String TAG = "Checker";

    /**
     * Shared across classifyWord calls; detectAppItems and detectContactItem build their own
     * comparator instead.
     */
    private LanguageComparator mLanguageComparator;
    private DatabaseManager mDatabaseManager;
    private SharedPreferences mSharedPreference;


    /**
     * The database manager is kept as given; the preferences are the app's default shared
     * preferences for the given context.
     */
    public Checker(DatabaseManager databaseManager, Context context) {
        mDatabaseManager = databaseManager;
        mLanguageComparator = new LanguageComparator();

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Splits on single spaces, so runs of spaces yield empty tokens that are still classified.
     * Each token is classified as a whole word. Tokens longer than 3 characters that start with
     * alef-lam or lam-lam are classified a second time without those two letters, and both results
     * carry the same token index i.
     */
    public ArrayList<Word> detectWords(String spokenText) {
        Trace trace = FirebasePerformance.startTrace("detectWords");

        ArrayList<Word> words = new ArrayList<>();

        ArrayList<String> wordsString = new ArrayList<>(
                Arrays.asList(spokenText.split(" ")));

        for (int i = 0; i < wordsString.size(); i++) {
            String word = wordsString.get(i);

            boolean isWholeWord;
            boolean isNumber = isNumber(word);

            // Track whole word before removing letters;
            isWholeWord = true;
            words.addAll(classifyWord(word, i, isWholeWord, isNumber));

            // Remove 'al' 'il' from the beginning of words.
            if (word.length() > 3) {
                char w1 = word.charAt(0);
                char w2 = word.charAt(1);

                if (w1 == 'ا' && w2 == 'ل') {
                    word = word.substring(2);

                    isWholeWord = false;
                    words.addAll(classifyWord(word, i, isWholeWord, isNumber));
                } else if (w1 == 'ل' && w2 == 'ل') {
                    word = word.substring(2);

                    isWholeWord = false;
                    words.addAll(classifyWord(word, i, isWholeWord, isNumber));
                }
            }
        }
        trace.stop();
        return words;
    }

    /**
     * String.matches must cover the whole word: digits with an optional fractional part, so "12"
     * and "12.5" match while "12." and ".5" do not.
     */
    private boolean isNumber(String word) {
        return word.matches("\\d+(?:\\.\\d+)?");
    }

    public ArrayList<AppDatabaseItem> detectAppItems(String spokenText) {
        Trace trace = FirebasePerformance.startTrace("detectAppItems");

        // Check if it is the first time for try to open any app
        boolean apps_first_launch = mSharedPreference.getBoolean("apps_first_launch", true);
        if (apps_first_launch) {
            ArrayList<AppDatabaseItem> appEntries = new ArrayList<>();
            trace.stop();
            return appEntries;
        }

        ArrayList<AppDatabaseItem> appEntries = new ArrayList<>();
        ArrayList<AppDatabaseItem> selectedEntries = new ArrayList<>();
        ArrayList<AppDatabaseItem> finalEntries = new ArrayList<>();

        String finalString = spokenText;

        // Remove 'al' from the beginning of spokenText.
        if (spokenText.length() > 3) {
            char w1 = spokenText.charAt(0);
            char w2 = spokenText.charAt(1);

            if (w1 == 'ا' && w2 == 'ل') {
                finalString = spokenText.substring(2);
            }
        }

        // Returning here keeps getMaxIndices from calling Collections.max on an empty list, which
        // throws NoSuchElementException.
        if (appEntries.size() == 0) {
            trace.stop();
            return selectedEntries;
        }

        LanguageComparator lc = new LanguageComparator();

        // Compare the spokenText to all entry names
        int sequence;
        ArrayList<Integer> matchValues = new ArrayList<>();
        for (AppDatabaseItem entry : appEntries) {
            if (spokenText.equals(finalString)) {
                sequence = lc.compare( spokenText, entry.getAppConvertedName());
            } else {
                sequence = lc.compare(finalString, entry.getAppConvertedName());
            }
            matchValues.add(sequence);
        }

        // Get the indexes of the max match values in the list
        ArrayList<Integer> maxIndexes = getMaxIndices(matchValues);

        for (int index : maxIndexes) {
            // setConfidence writes the score onto the entry itself, so the score travels with the
            // item into removeRepeatedApps.
            appEntries.get(index).setConfidence(matchValues.get(index));
            selectedEntries.add(appEntries.get(index));
        }
        finalEntries = removeRepeatedApps(selectedEntries);

        trace.stop();
        return finalEntries;
    }

    public ArrayList<ContactDatabaseItem> detectContactItem(String spokenText) {
        Trace trace = FirebasePerformance.startTrace("detectContactItem");

        // Check if it is the first time for try to look up any contact
        boolean contacts_first_launch = mSharedPreference.getBoolean("contacts_first_launch", true);
        // Same first-launch rule as for apps: an unset or true flag yields an empty list.
        if (contacts_first_launch) {
            ArrayList<ContactDatabaseItem> contactEntries = new ArrayList<>();
            trace.stop();
            return contactEntries;
        }

        ArrayList<String> wordsString = new ArrayList<>(
                Arrays.asList(spokenText.split(" ")));

        ArrayList<String> wordsInitial = new ArrayList<>();

        for (String word : wordsString) {
            if (!word.isEmpty()) {
                wordsInitial.add(String.valueOf(word.charAt(0)));
            }
        }

        ArrayList<ContactDatabaseItem> contactEntries = new ArrayList<>();
        ArrayList<ContactDatabaseItem> selectedContactEntries = new ArrayList<>();
        ArrayList<ContactDatabaseItem> finalContactEntries = new ArrayList<>();

        // As with apps, this exit keeps an empty score list away from getMaxIndices.
        if (contactEntries.size() == 0) {
            trace.stop();
            return selectedContactEntries;
        }

        LanguageComparator lc = new LanguageComparator();

        // Compare the spokenText to all entry names
        int sequence;
        ArrayList<Integer> matchValues = new ArrayList<>();
        for (ContactDatabaseItem entry : contactEntries) {
            // The whole phrase, not single words, is compared with each contact's converted name.
            sequence = lc.compare(spokenText, entry.getConvertedNameString());
            matchValues.add(sequence);
        }
        // Get the indexes of the max match values in the list
        ArrayList<Integer> maxIndexes = getMaxIndices(matchValues);


        for (int index : maxIndexes) {
            contactEntries.get(index).setConfidence(matchValues.get(index));
            selectedContactEntries.add(contactEntries.get(index));
        }

        finalContactEntries = removeRepeatedContacts(selectedContactEntries);

        trace.stop();

        return finalContactEntries;
    }

    /**
     * Keeps one entry per contact ID: the first entry in selectedContactEntries that carries it.
     * Output order follows HashSet iteration, not the input order. For example, entries with IDs
     * A, B, A give two items: the first A and B.
     */
    private ArrayList<ContactDatabaseItem> removeRepeatedContacts(ArrayList<ContactDatabaseItem> selectedContactEntries) {
        ArrayList<String> contactIDs = new ArrayList<>();
        ArrayList<ContactDatabaseItem> finalContactEntries = new ArrayList<>();

        for (ContactDatabaseItem contact : selectedContactEntries) {
            contactIDs.add(contact.getContactID());
        }
        Set<String> duplicateRemoverSet = new HashSet<String>();
        duplicateRemoverSet.addAll(contactIDs);
        contactIDs.clear();
        contactIDs.addAll(duplicateRemoverSet);

        for (String contactID : contactIDs) {
            for (ContactDatabaseItem cde : selectedContactEntries) {
                if (cde.getContactID().equals(contactID)) {
                    finalContactEntries.add(cde);
                    break;
                }
            }
        }

        return finalContactEntries;
    }

    /**
     * Same scheme as removeRepeatedContacts, keyed on the app UID and compared as unboxed ints, so
     * equal UIDs match by value.
     */
    private ArrayList<AppDatabaseItem> removeRepeatedApps(ArrayList<AppDatabaseItem> selectedAppEntries) {
        ArrayList<Integer> packageIDs = new ArrayList<>();
        ArrayList<AppDatabaseItem> finalAppEntries = new ArrayList<>();

        for (AppDatabaseItem app : selectedAppEntries) {
            packageIDs.add(app.getAppUID());
        }
        Set<Integer> duplicateRemoverSet = new HashSet<>();
        duplicateRemoverSet.addAll(packageIDs);
        packageIDs.clear();
        packageIDs.addAll(duplicateRemoverSet);

        for (int packageID : packageIDs) {
            for (AppDatabaseItem ade : selectedAppEntries) {
                if (ade.getAppUID() == packageID) {
                    finalAppEntries.add(ade);
                    break;
                }
            }
        }

        return finalAppEntries;
    }

    /**
     * Returns every index whose value is within 10 of the maximum, inclusive, in ascending order;
     * e.g. [90, 82, 75] has max 90 and yields [0, 1], since 82 differs by 8 and 75 by 15. The list
     * must be non-empty, because Collections.max throws on an empty one.
     */
    private ArrayList<Integer> getMaxIndices(ArrayList<Integer> sequences) {
        ArrayList<Integer> maxIndexesList = new ArrayList<>();

        int maxVal = Collections.max(sequences);
        int difMaxVal;
        int sequence;
        for (int i = 0; i < sequences.size(); i++) {
            sequence = sequences.get(i);

            // Never negative, since maxVal is the largest value in the list.
            difMaxVal = maxVal - sequence;
            if (sequence == maxVal || difMaxVal <= 10) {
                maxIndexesList.add(i);
            }
        }
        return maxIndexesList;
    }

    /**
     * Each dictionary item's score is its best match over its keywords. An item with an empty
     * keyword list would make Collections.max throw.
     */
    private ArrayList<Word> classifyWord(String word, int wordIndex, boolean wholeWord, boolean isNumber) {
        ArrayList<Word> words = new ArrayList<>();

        ArrayList<DictionaryDatabaseItem> dictionaryEntries = new ArrayList<>();

        ArrayList<String> keywords;
        ArrayList<Integer> sequences;
        ArrayList<Integer> itemScores = new ArrayList<>();
        for (DictionaryDatabaseItem item : dictionaryEntries) {
            keywords = item.getKeyword();
            sequences = new ArrayList<>();
            for (String key : keywords) {
                sequences.add(mLanguageComparator.compare(word, key));
            }
            itemScores.add(Collections.max(sequences));
        }

        // Empty scores return before getMaxIndices, which cannot take an empty list.
        if (itemScores.isEmpty()) {
            return words;
        }

        // Get the indexes of the max match values in the list
        ArrayList<Integer> indexList = getMaxIndices(itemScores);
        int maxSequence = Collections.max(itemScores);

        ArrayList<Integer> tmp;
        ArrayList<Integer> paramList;

        for (Integer action : indexList) {
            // Turns the zero-based list index into a one-based number before it is looked up in
            // the relations.
            action++;

            paramList = getRelations(action, 1);

            tmp = getRelations(action, 2);
        }

        return words;
    }

    /**
     * Collects the command of every relation whose pair list holds (command, parameter).
     * android.util.Pair compares both members with equals, so the Pair built in the loop matches
     * stored pairs by value.
     */
    private ArrayList<Integer> getRelations(int command, int parameter) {
        ArrayList<Integer> list = new ArrayList<>();
        ArrayList<RelationDatabaseItem> relations = new ArrayList<>();

        RelationDatabaseItem relation;
        Pair<Integer, Integer> pair;
        ArrayList<Pair<Integer, Integer>> pairs;

        for (int i = 0; i < relations.size(); i++) {
            relation = relations.get(i);
            pair = new Pair<>(command, parameter);
            pairs = relation.getRelations();
            if (pairs.contains(pair)) {
                list.add(relation.getCommand());
            }
        }
        return list;
    }

    /**
     * Returns the index of the first largest non-null value, or -1 when the list is empty or holds
     * only nulls. The strict > keeps the earliest index on ties, so [3, 7, 7] gives 1.
     */
    private int getMaxIndex(ArrayList<Integer> list) {
        int index = 0;
        int maxIndex = -1;
        Integer maxValue = null;

        for (Integer value : list) {
            if (value != null && (maxValue == null || value > maxValue)) {
                maxValue = value;
                maxIndex = index;
            }
            index++;
        }
        return maxIndex;
    }
}
