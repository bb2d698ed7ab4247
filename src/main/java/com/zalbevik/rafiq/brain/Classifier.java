/*
 * Turns a sentence into a command number plus candidate apps and contacts. identify splits the
 * sentence on spaces and looks the words up through DatabaseManager. By type, it searches the
 * dictionary both exactly and with vowels ignored, and searches the app and contact tables, then
 * packs the hits into an IdentifierResult. classify flattens each matched Word's relations and
 * scores commands by weighted sums. It breaks ties by a fixed priority list and returns a
 * ClassifierResult with the words grouped by their relation rank to the chosen command. When no
 * command scores high enough, the result falls back to GOOGLE_SEARCH with status 3.
 */
package com.zalbevik.rafiq.brain;

import android.content.Context;

import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

/**
 * Holds no per-call state besides the database handle, but the repeated counts of app and contact
 * items returned by the database are raised in place during matching.
 */
@SuppressWarnings("ConstantConditions")
public class Classifier {

    private static final String TAG = Classifier.class.getSimpleName();

    /**
     * Minimum summed weight a command needs in getConfidentCommands to be accepted at all; every
     * command tied at the top that reaches it passes.
     */
    private static final int ACCEPTABLE_COUNT = 4;
    private static final int KEYWORD_WEIGHT = 6;
    private static final int LOCAL_LEARNED_REQUEST_WEIGHT = 2;
    private static final int LOCAL_LEARNED_RESPONSE_WEIGHT = 4;
    private static final int NORMAL_WORD_WEIGHT = 3;
    private static final int LEARNED_WORD_WEIGHT = 5;
    private Context mContext;
    /**
     * All dictionary, app and contact lookups go through this manager, built once per Classifier
     * from the given context.
     */
    private DatabaseManager mDatabaseManager;

    public Classifier(Context context) {
        mContext = context;
        mDatabaseManager = new DatabaseManager(context);
    }

    /**
     * Collects candidate apps for the raw words by three lookups: plain name, transcription, and
     * transcription with vowels ignored. Each lookup's list is deduplicated on its own and then
     * appended, so the same app can appear up to three times here; getPossibleApps later keeps the
     * highest repeated count and deduplicates again. The retry with LanguageUtils variations
     * appends the hits of every word rather than stopping at the first word that matches.
     */
    private ArrayList<AppDatabaseItemCV4> identifyApps(ArrayList<String> words) {
        ArrayList<AppDatabaseItemCV4> applications = detectApps(words, false, false);
        ArrayList<AppDatabaseItemCV4> applicationsTrans = detectApps(words, true, false);
        ArrayList<AppDatabaseItemCV4> applicationsNoVowelsTrans = detectApps(words, true, true);
        ArrayList<AppDatabaseItemCV4> apps = new ArrayList<>();
        if (applications != null && applications.size() > 0)
            apps.addAll(removeRepeatedApps(applications));
        if (applicationsTrans != null && applicationsTrans.size() > 0)
            apps.addAll(removeRepeatedApps(applicationsTrans));
        if (applicationsNoVowelsTrans != null && applicationsNoVowelsTrans.size() > 0)
            apps.addAll(removeRepeatedApps(applicationsNoVowelsTrans));
        if (apps.size() == 0) //When there are no possible apps found, try the other possible forms of each word.
            for (String word : words) {
                // The variations of one word are passed together as one word list, so detectApps
                // raises an app's repeated count when several variations of the same word match
                // it.
                ArrayList<String> wordVariations = LanguageUtils.getPossibleOtherWords(word);
                applications = detectApps(wordVariations, false, false);
                applicationsTrans = detectApps(wordVariations, true, false);
                applicationsNoVowelsTrans = detectApps(wordVariations, true, true);
                if (applications != null && applications.size() > 0)
                    apps.addAll(removeRepeatedApps(applications));
                if (applicationsTrans != null && applicationsTrans.size() > 0)
                    apps.addAll(removeRepeatedApps(applicationsTrans));
                if (applicationsNoVowelsTrans != null && applicationsNoVowelsTrans.size() > 0)
                    apps.addAll(removeRepeatedApps(applicationsNoVowelsTrans));
            }
        return apps;
    }

    /**
     * Same three lookups as identifyApps but for contacts, without per-list deduplication and
     * without a retry on word variations, so a sentence with no direct match gives an empty list.
     */
    private ArrayList<ContactsDatabaseItemCV4> identifyContacts(ArrayList<String> words) {
        ArrayList<ContactsDatabaseItemCV4> contacts = detectContacts(words, false, false);
        ArrayList<ContactsDatabaseItemCV4> contactsTrans = detectContacts(words, true, false);
        ArrayList<ContactsDatabaseItemCV4> contactsNoVowelsTrans = detectContacts(words, true, true);
        ArrayList<ContactsDatabaseItemCV4> possibleContacts = new ArrayList<>();
        if (contacts != null && contacts.size() > 0) {
            possibleContacts.addAll(contacts);
        }
        if (contactsTrans != null && contactsTrans.size() > 0) {
            possibleContacts.addAll(contactsTrans);
        }
        if (contactsNoVowelsTrans != null && contactsNoVowelsTrans.size() > 0) {
            possibleContacts.addAll(contactsNoVowelsTrans);
        }
        return possibleContacts;
    }

    /**
     * Splits on single spaces, so repeated spaces give empty strings and an empty sentence gives
     * one empty word; a null sentence or null type throws. App and contact lookups use these raw
     * words, while dictionary lookups use the words adjusted by LanguageUtils.
     */
    public IdentifierResult identify(String sentence, String type) {
        ArrayList<String> rawWords = new ArrayList<>(Arrays.asList(sentence.split(" ")));
        ArrayList<String> words = LanguageUtils.adjustStringArrayList(rawWords);
        ArrayList<Word> allWords = new ArrayList<>();
        ArrayList<Word> allWordsNoVowel = new ArrayList<>();
        ArrayList<ContactsDatabaseItemCV4> possibleContacts = new ArrayList<>();
        ArrayList<AppDatabaseItemCV4> possibleApps = new ArrayList<>();

        // The type picks the lookups: "__Contacts" and "__Apps" fill only their own list and leave
        // both word lists empty, "General" runs the general dictionary plus apps and contacts, and
        // any other type is used as the dictionary type with no app or contact lookup.
        switch (type) {
            case "__Contacts":
                possibleContacts = identifyContacts(rawWords);
                possibleContacts = getPossibleContacts(possibleContacts);
                break;
            case "__Apps":
                possibleApps = identifyApps(rawWords);
                possibleApps = getPossibleApps(possibleApps);
                break;
            case "General":
                allWords = detectDictionaryWords("General", words, false);
                allWordsNoVowel = detectDictionaryWords("General", words, true);
                possibleContacts = identifyContacts(rawWords);
                possibleApps = identifyApps(rawWords);
                possibleContacts = getPossibleContacts(possibleContacts);
                possibleApps = getPossibleApps(possibleApps);
                break;
            default:
                allWords = detectDictionaryWords(type, words, false);
                allWordsNoVowel = detectDictionaryWords(type, words, true);
                break;
        }

        return new IdentifierResult(sentence, allWords, allWordsNoVowel, possibleApps, possibleContacts, type);

    }

    /**
     * Same as classify(identify(sentence, "General")), so all three lookups run.
     */
    public ClassifierResult classify(String sentence) {
        IdentifierResult identifierResult = identify(sentence, "General");
        ArrayList<Word> words = identifierResult.getOriginalWords();
        ArrayList<Word> wordsNoVowel = identifierResult.getNoVowelWords();
        ArrayList<Relation> relationsArrayList = buildRelationsArrayList(words);
        ArrayList<Relation> relationsArrayListNoVowel = buildRelationsArrayList(wordsNoVowel);
        return decide(sentence, words, relationsArrayList, relationsArrayListNoVowel
                , identifierResult.getContactDatabaseItems()
                , identifierResult.getAppDatabaseItems());
    }

    /**
     * Scores an IdentifierResult built by identify with any type. If it came from "__Contacts" or
     * "__Apps", its word lists are empty, so no relations exist and decide falls back to
     * GOOGLE_SEARCH with status 3 while still passing the found contacts or apps through.
     */
    public ClassifierResult classify(IdentifierResult identifierResult) {
        ArrayList<Word> words = identifierResult.getOriginalWords();
        ArrayList<Word> wordsNoVowel = identifierResult.getNoVowelWords();
        ArrayList<Relation> relationsArrayList = buildRelationsArrayList(words);
        ArrayList<Relation> relationsArrayListNoVowel = buildRelationsArrayList(wordsNoVowel);
        return decide(identifierResult.getSentence(), words, relationsArrayList
                , relationsArrayListNoVowel
                , identifierResult.getContactDatabaseItems()
                , identifierResult.getAppDatabaseItems());
    }

    /**
     * Chooses the command from the full-vowel relations first and consults the vowel-less
     * relations only when the first give no confident command. Status stays 0 on an accepted match
     * and becomes 3 whenever the result falls back to GOOGLE_SEARCH. The rank lists are built from
     * the full-vowel words, even when the command came from the vowel-less relations.
     */
    private ClassifierResult decide(String sentence
            , ArrayList<Word> words
            , ArrayList<Relation> relationsList
            , ArrayList<Relation> relationsNoVowelList
            , ArrayList<ContactsDatabaseItemCV4> possibleContacts
            , ArrayList<AppDatabaseItemCV4> possibleApps) {

        int status = 0;
        int command;

        ArrayList<Integer> potentialCommands = getConfidentCommands(relationsList);
        int combinedCommands = potentialCommands.size();
        int contactCommands = possibleContacts.size();
        int appCommands = possibleApps.size();

        String extraDetails = "";

        if (combinedCommands != 0) {
            command = selectCommandToBePerformed(potentialCommands);
        } else {
            // The vowel-less pass is only a fallback; its scores are never added to the full-vowel
            // scores.
            ArrayList<Integer> potentialCommandsExceptional = getConfidentCommands(relationsNoVowelList);
            if (potentialCommandsExceptional.size() > 0) {
                command = selectCommandToBePerformed(potentialCommandsExceptional);
            } else {
                command = Constants.Commands.GOOGLE_SEARCH;
                status = 3;
            }
        }

        //Commands above 110 are only accepted when they are use cases
        if (command > Constants.Commands.MAX_COMMAND_SIZE_LOCAL && !Constants.Commands.isUseCase(command)) {
            // A confident match can still end here as GOOGLE_SEARCH with status 3 when its command
            // is out of the local range and not a use case.
            command = Constants.Commands.GOOGLE_SEARCH;
            status = 3;
        }
        // Splits the words by their relation rank to the chosen command into rank 1, 2 and 3
        // lists; a word with any other rank for that command lands in none of them.
        ArrayList<Word> rank1Words = generateWordsArrayList(words, command, 1);

        ArrayList<Word> rank2Words = generateWordsArrayList(words, command, 2);

        ArrayList<Word> rank3Words = generateWordsArrayList(words, command, 3);

        return new ClassifierResult(sentence, command, status
                , words, rank1Words, rank2Words, rank3Words, extraDetails
                , possibleApps, possibleContacts);
    }

    /**
     * Keeps the input order; a word whose relation rank for the command differs from rank is
     * skipped, so the result may be empty.
     */
    private ArrayList<Word> generateWordsArrayList(ArrayList<Word> words, int command, int rank) {
        ArrayList<Word> out = new ArrayList<>();
        for (Word w : words) {
            if (w.getRelationRank(command) == rank) {
                out.add(w);
            }
        }
        return out;
    }

    /**
     * Sums a weight per command over all relations: rank 1 adds 6, rank 2 adds 3, rank 4 (a word
     * learned from a chosen answer) adds 4, and any other rank adds nothing. Only the top-scoring
     * commands are returned, and only if that score is at least ACCEPTABLE_COUNT (4). One keyword
     * scores 6 and passes, and a keyword plus a normal word scores 9. A single learned word scores
     * 4 and passes. A single normal word scores 3 and fails, so the result is empty. Ties at the
     * top are all returned.
     */
    private ArrayList<Integer> getConfidentCommands(ArrayList<Relation> relationArrayList) {

        ArrayList<Integer> out = new ArrayList<>();
        // No relations means no word matched the dictionary; the empty result makes decide move on
        // to its next option.
        if (relationArrayList.size() == 0) {
            return out;
        }

        HashMap<Integer, Integer> finalRelations = new HashMap<>();

        for (Relation relation : relationArrayList) {
            int command = relation.getCommand();
            int rank = relation.getRelationRank();
            // A command seen for the first time starts at 0. A rank outside the three cases still
            // creates an entry, worth 0, which can never reach ACCEPTABLE_COUNT. Example:
            // relations (A, keyword), (B, normal), (B, normal) give A=6 and B=6, so both are
            // returned and the tie goes to selectCommandToBePerformed.
            Integer value = finalRelations.get(command);
            if (value == null) {
                value = 0;
            }
            switch (rank) {
                case Constants.RelationConstants.KEYWORD:
                    //Keyword
                    value += KEYWORD_WEIGHT;
                    break;
                case Constants.RelationConstants.NORMAL:
                    //Normal
                    value += NORMAL_WORD_WEIGHT;
                    break;
                case 4:
                    //Local
                    value += LOCAL_LEARNED_RESPONSE_WEIGHT;
                    break;
            }
            // Removing before putting leaves the same map as a plain put, replacing this command's
            // previous sum.
            finalRelations.remove(command);
            finalRelations.put(command, value);
        }

        // Strict greater-than keeps the first maximum seen; the next loop then collects every
        // command whose sum equals it.
        Map.Entry<Integer, Integer> highestValue = null;
        for (Map.Entry<Integer, Integer> entry : finalRelations.entrySet()) {
            if (highestValue == null || entry.getValue().compareTo(highestValue.getValue()) > 0) {
                highestValue = entry;
            }
        }

        // Commands come out in HashMap iteration order, which is unspecified, so callers should
        // not rely on the list order.
        for (Map.Entry<Integer, Integer> entry : finalRelations.entrySet()) {
            if (entry.getValue() >= ACCEPTABLE_COUNT) {
                if (highestValue != null) {
                    if (entry.getValue().compareTo(highestValue.getValue()) == 0) {
                        out.add(entry.getKey());
                    }
                }
            }
        }

        return out;
    }

    /**
     * Picks one command from the tied top scorers. A single candidate is returned as is, except
     * UBER_EATS, which becomes TALABAT. Several candidates are resolved by the first match in the
     * chain below, so its order decides which intent wins; for example WEATHER and MAPS tied gives
     * MAPS. If none is listed, one is drawn at random, so the result can vary between runs. An
     * empty list gives GOOGLE_SEARCH.
     */
    private int selectCommandToBePerformed(ArrayList<Integer> potentialCommands) {
        if (potentialCommands.size() == 1) { //If there is only one command
            if (potentialCommands.contains(Constants.Commands.UBER_EATS)) {
                return Constants.Commands.TALABAT;
            } else {
                return potentialCommands.get(0);
            }
        } else if (potentialCommands.size() > 1) {
            //Several commands tie, pick one by a fixed priority order
            if (potentialCommands.contains(Constants.Commands.TRANSLATE)) {
                return Constants.Commands.TRANSLATE;
            } else if (potentialCommands.contains(Constants.Commands.MESSAGES)) {
                return Constants.Commands.MESSAGES;
            } else if (potentialCommands.contains(Constants.Commands.UBER)) {
                return Constants.Commands.UBER;
            } else if (potentialCommands.contains(Constants.Commands.DIALER)) {
                return Constants.Commands.DIALER;
            } else if (potentialCommands.contains(Constants.Commands.CAREEM)) {
                return Constants.Commands.CAREEM;
            } else if (potentialCommands.contains(Constants.Commands.TALABAT) || potentialCommands.contains(Constants.Commands.UBER_EATS)) {
                return Constants.Commands.TALABAT;
            } else if (potentialCommands.contains(Constants.Commands.GOOGLE_TRENDS)) {
                return Constants.Commands.GOOGLE_TRENDS;
            } else if (potentialCommands.contains(Constants.Commands.FOOD_RECIPES)) {
                return Constants.Commands.FOOD_RECIPES;
            } else if (potentialCommands.contains(Constants.Commands.STORY)) {
                return Constants.Commands.STORY;
            } else if (potentialCommands.contains(Constants.Commands.GOOGLE_SEARCH)) {
                return Constants.Commands.GOOGLE_SEARCH;
            } else if (potentialCommands.contains(Constants.Commands.ALARM)) {
                return Constants.Commands.ALARM;
            } else if (potentialCommands.contains(Constants.Commands.DATE_TIME)) {
                return Constants.Commands.DATE_TIME;
            } else if (potentialCommands.contains(Constants.Commands.BUYER)) {
                return Constants.Commands.BUYER;
            } else if (potentialCommands.contains(Constants.Commands.GAMES)) {
                return Constants.Commands.GAMES;
            } else if (potentialCommands.contains(Constants.Commands.FOOTBALL_MATCHES)) {
                return Constants.Commands.FOOTBALL_MATCHES;
            } else if (potentialCommands.contains(Constants.Commands.CURRENCY_RATE)) {
                return Constants.Commands.CURRENCY_RATE;
            } else if (potentialCommands.contains(Constants.Commands.BALANCE_RECHARGE)) {
                return Constants.Commands.BALANCE_RECHARGE;
            } else if (potentialCommands.contains(Constants.Commands.MAPS)) {
                return Constants.Commands.MAPS;
            } else if (potentialCommands.contains(Constants.Commands.WEATHER)) {
                return Constants.Commands.WEATHER;
            } else if (potentialCommands.contains(Constants.Commands.ABILITIES)) {
                return Constants.Commands.ABILITIES;
            } else if (potentialCommands.contains(Constants.Commands.BRIEFING)) {
                return Constants.Commands.BRIEFING;
            } else if (potentialCommands.contains(Constants.Commands.HOW_ARE_YOU)) {
                return Constants.Commands.HOW_ARE_YOU;
            } else if (potentialCommands.contains(Constants.Commands.GREETING)) {
                return Constants.Commands.GREETING;
            } else if (potentialCommands.contains(Constants.Commands.GOOD_EVENING)) {
                return Constants.Commands.GOOD_EVENING;
            } else if (potentialCommands.contains(Constants.Commands.GOOD_MORNING)) {
                return Constants.Commands.GOOD_MORNING;
            } else if (potentialCommands.contains(Constants.Commands.CORONA)) {
                return Constants.Commands.CORONA;
            } else if (potentialCommands.contains(Constants.Commands.NEWS)) {
                return Constants.Commands.NEWS;
            } else if (potentialCommands.contains(Constants.Commands.WAFFARHA)) {
                return Constants.Commands.WAFFARHA;
            } else if (potentialCommands.contains(Constants.Commands.OFFERS_AND_DISCOUNTS)) {
                return Constants.Commands.OFFERS_AND_DISCOUNTS;
            } else if (potentialCommands.contains(Constants.Commands.BAD_MOOD)) {
                return Constants.Commands.BAD_MOOD;
            } else if (potentialCommands.contains(Constants.Commands.PHONE_STATE)) {
                return Constants.Commands.PHONE_STATE;
            } else if (potentialCommands.contains(Constants.Commands.APP_OPENER)) {
                return Constants.Commands.APP_OPENER;
            } else if (potentialCommands.contains(Constants.Commands.JOKES)) {
                return Constants.Commands.JOKES;
            } else if (potentialCommands.contains(Constants.Commands.STORY)) {
                return Constants.Commands.STORY;
            } else if (potentialCommands.contains(Constants.Commands.ENTERTAINMENT_VIDEOS)) {
                return Constants.Commands.ENTERTAINMENT_VIDEOS;
            } else {
                // A new Random is drawn per call; with three unlisted commands tied, each has a
                // one in three chance.
                return potentialCommands.get(new Random().nextInt(potentialCommands.size()));
            }
        } else {
            return Constants.Commands.GOOGLE_SEARCH;
        }
    }

    /**
     * Keeps only the apps with the highest repeated count, then removes duplicates. Since
     * mostRepeated starts at -1 and any item raises it, the kept list is non-empty whenever the
     * input is, and an empty input gives an empty result. Example: counts 2, 1, 2 keep the two
     * items with count 2, which collapse into one if they are equal.
     */
    private ArrayList<AppDatabaseItemCV4> getPossibleApps(ArrayList<AppDatabaseItemCV4> possibleApps) {
        ArrayList<AppDatabaseItemCV4> finalPossibleApps = new ArrayList<>();
        int mostRepeated = -1;
        for (AppDatabaseItemCV4 app : possibleApps) {
            if (app.getRepeatedCount() > mostRepeated) {
                mostRepeated = app.getRepeatedCount();
            }
        }
        for (AppDatabaseItemCV4 app : possibleApps) {
            if (app.getRepeatedCount() == mostRepeated) {
                finalPossibleApps.add(app);
            }
        }
        if (finalPossibleApps.size() > 0) {
            return removeRepeatedApps(finalPossibleApps);
        } else {
            return removeRepeatedApps(possibleApps);
        }
    }

    /**
     * Same top-count selection and deduplication as getPossibleApps, applied to contacts.
     */
    private ArrayList<ContactsDatabaseItemCV4> getPossibleContacts(ArrayList<ContactsDatabaseItemCV4> possibleContacts) {
        ArrayList<ContactsDatabaseItemCV4> finalPossibleContacts = new ArrayList<>();
        int mostRepeated = -1;
        for (ContactsDatabaseItemCV4 contact : possibleContacts) {
            if (contact.getRepeatedCount() > mostRepeated) {
                mostRepeated = contact.getRepeatedCount();
            }
        }
        for (ContactsDatabaseItemCV4 contact : possibleContacts) {
            if (contact.getRepeatedCount() == mostRepeated) {
                finalPossibleContacts.add(contact);
            }
        }
        if (finalPossibleContacts.size() > 0) {
            return removeRepeatedContacts(finalPossibleContacts);
        } else {
            return removeRepeatedContacts(possibleContacts);
        }
    }

    /**
     * Deduplicates through a HashSet, so equality comes from the item's equals and hashCode and
     * the output order need not match the input order; null gives an empty list.
     */
    private ArrayList<AppDatabaseItemCV4> removeRepeatedApps(ArrayList<AppDatabaseItemCV4> apps) {
        ArrayList<AppDatabaseItemCV4> out = new ArrayList<>();
        if (apps != null) {
            out.addAll(new HashSet<>(apps));
        }
        return out;
    }

    /**
     * Same as removeRepeatedApps, for contacts.
     */
    private ArrayList<ContactsDatabaseItemCV4> removeRepeatedContacts(ArrayList<ContactsDatabaseItemCV4> contacts) {
        ArrayList<ContactsDatabaseItemCV4> out = new ArrayList<>();
        if (contacts != null) {
            out.addAll(new HashSet<>(contacts));
        }
        return out;
    }

    /**
     * Looks each word up in the dictionary of the given type and wraps every hit in a Word
     * carrying rank 1 for exact lookups or 2 for vowel-less ones, plus the word's position i. A
     * word with no hit is retried through its LanguageUtils variations, using only the first
     * variation that yields hits. A word with no hit in any form adds nothing, so positions in the
     * result can skip numbers, and one word can produce several Words.
     */
    private ArrayList<Word> detectDictionaryWords(String type, ArrayList<String> words, boolean ignoreVowels) {
        int thisRank;
        ArrayList<Word> wordsArrayList = new ArrayList<>();
        if (ignoreVowels) {
            thisRank = 2;
        } else {
            thisRank = 1;
        }

        for (int i = 0; i < words.size(); i++) {
            String originalWord = words.get(i);
            ArrayList<DictionaryDatabaseItemCV4> temp = getDictionaryItem(type, originalWord, ignoreVowels);
            // getDictionaryItem may return null or an empty list for no match; both lead to the
            // variation retry.
            if (temp == null || temp.size() <= 0) {
                ArrayList<String> wordVariations = LanguageUtils.getPossibleOtherWords(originalWord);
                for (String variation : wordVariations) {
                    temp = getDictionaryItem(type, variation, ignoreVowels);
                    if (temp != null && temp.size() > 0) {
                        for (DictionaryDatabaseItemCV4 dic : temp) {
                            if (dic != null) {
                                wordsArrayList.add(new Word(dic, thisRank, i));
                            }
                        }
                        // Stopping at the first variation with hits keeps one word from being
                        // counted once per matching variation.
                        break;
                    }
                }
            } else {
                for (DictionaryDatabaseItemCV4 dic : temp) {
                    if (dic != null) {
                        wordsArrayList.add(new Word(dic, thisRank, i));
                    }
                }
            }
        }
        return wordsArrayList;
    }

    /**
     * Exact lookups give at most one item wrapped in a list, or null when absent; vowel-less
     * lookups return the database's list unchanged.
     */
    private ArrayList<DictionaryDatabaseItemCV4> getDictionaryItem(String type, String originalWord, boolean ignoreVowels) {
        if (ignoreVowels) {
            return mDatabaseManager.getSingleDictionaryItemNoVowels(type, originalWord);
        } else {
            ArrayList<DictionaryDatabaseItemCV4> out = new ArrayList<>();
            DictionaryDatabaseItemCV4 item = mDatabaseManager.getSingleDictionaryItem(type, originalWord);
            if (item != null) {
                out.add(item);
                return out;
            } else {
                return null;
            }
        }
    }

    /**
     * Runs one of four contact lookups for every word, chosen by the two flags, then merges the
     * per-word lists. Items from the first word are added as they are; a later hit equal to an
     * item already collected raises that item's repeated count in place instead of adding it. Only
     * the items with the highest count are returned. Example: if words 1 and 2 both match X and
     * word 2 also matches Y, X ends one above its starting count, so with equal starting counts
     * only X is returned.
     */
    private ArrayList<ContactsDatabaseItemCV4> detectContacts(ArrayList<String> words, boolean transcription, boolean vowelLess) {
        ArrayList<ContactsDatabaseItemCV4> out = new ArrayList<>();
        ArrayList<ContactsDatabaseItemCV4> finalContacts = new ArrayList<>();

        ArrayList<ArrayList<ContactsDatabaseItemCV4>> names = new ArrayList<>();

        for (String word : words) {
            ArrayList<ContactsDatabaseItemCV4> temp = new ArrayList<>();
            if (!vowelLess && !transcription) {
                temp = mDatabaseManager.getContactItemArrayListByName(word);
            } else if (vowelLess && !transcription) {
                temp = mDatabaseManager.getContactItemArrayListByNameNoVowels(word);
            } else if (!vowelLess && transcription) {
                temp = mDatabaseManager.getContactItemArrayListByNameTranscription(word);
            } else if (vowelLess && transcription) {
                temp = mDatabaseManager.getContactItemArrayListByNameTranscriptionNoVowels(word);
            }
            names.add(temp);
        }
        for (int i = 0; i < names.size(); i++) {
            ArrayList<ContactsDatabaseItemCV4> namesList = names.get(i);
            if (i == 0) {
                out.addAll(namesList);
            } else {
                for (ContactsDatabaseItemCV4 cName : namesList) {
                    if (!out.contains(cName)) {
                        out.add(cName);
                    } else {
                        // Removing and re-inserting at the same index keeps the item's place, so
                        // the list stays in order of first appearance.
                        int indexOfName = out.indexOf(cName);
                        ContactsDatabaseItemCV4 storedContact = out.get(indexOfName);
                        out.remove(indexOfName);
                        storedContact.incrementRepeatedCount();
                        out.add(indexOfName, storedContact);
                    }
                }
            }
        }

        // Starting at -1 means an empty merge returns an empty list, and when all counts are equal
        // every item is kept.
        int mostRepeated = -1;

        for (ContactsDatabaseItemCV4 cItem : out) {
            if (cItem.getRepeatedCount() > mostRepeated)
                mostRepeated = cItem.getRepeatedCount();
        }

        for (ContactsDatabaseItemCV4 cItem : out) {
            if (cItem.getRepeatedCount() == mostRepeated)
                finalContacts.add(cItem);
        }

        return finalContacts;
    }

    /**
     * Same merge and top-count filter as detectContacts, applied to the four app lookups; the
     * raised counts are what getPossibleApps compares later.
     */
    private ArrayList<AppDatabaseItemCV4> detectApps(ArrayList<String> words, boolean transcription, boolean vowelLess) {

        ArrayList<AppDatabaseItemCV4> out = new ArrayList<>();
        ArrayList<AppDatabaseItemCV4> finalApps = new ArrayList<>();

        ArrayList<ArrayList<AppDatabaseItemCV4>> names = new ArrayList<>();

        for (String word : words) {
            ArrayList<AppDatabaseItemCV4> temp = new ArrayList<>();
            if (!vowelLess && !transcription) {
                temp = mDatabaseManager.getAppItemArrayListByName(word);
            } else if (vowelLess && !transcription) {
                temp = mDatabaseManager.getAppItemArrayListByNameNoVowels(word);
            } else if (!vowelLess && transcription) {
                temp = mDatabaseManager.getAppItemArrayListByTranscription(word);
            } else if (vowelLess && transcription) {
                temp = mDatabaseManager.getAppItemArrayListByTranscriptionNoVowels(word);
            }
            names.add(temp);
        }
        for (int i = 0; i < names.size(); i++) {
            ArrayList<AppDatabaseItemCV4> namesList = names.get(i);
            if (i == 0) {
                out.addAll(namesList);
            } else {
                for (AppDatabaseItemCV4 app : namesList) {
                    if (!out.contains(app)) {
                        out.add(app);
                    } else {
                        int indexOfName = out.indexOf(app);
                        AppDatabaseItemCV4 storedApp = out.get(indexOfName);
                        out.remove(indexOfName);
                        storedApp.incrementRepeatedCount();
                        out.add(indexOfName, storedApp);
                    }
                }
            }
        }

        int mostRepeated = -1;

        for (AppDatabaseItemCV4 app : out) {
            if (app.getRepeatedCount() > mostRepeated)
                mostRepeated = app.getRepeatedCount();
        }

        for (AppDatabaseItemCV4 app : out) {
            if (app.getRepeatedCount() == mostRepeated)
                finalApps.add(app);
        }

        return finalApps;
    }

    /**
     * Flattens the relations of every word in order; several words pointing at one command each
     * add their own entry, which is how repeated evidence adds up in getConfidentCommands.
     */
    private ArrayList<Relation> buildRelationsArrayList(ArrayList<Word> words) {
        ArrayList<Relation> out = new ArrayList<>();
        for (Word w : words) {
            out.addAll(w.getRelationsArrayList());
        }
        return out;
    }

}
