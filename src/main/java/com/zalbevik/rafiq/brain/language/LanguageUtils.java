package com.zalbevik.rafiq.brain.language;

import com.zalbevik.rafiq.brain.database.constants.Constants;

import java.util.ArrayList;

/**
 * Arabic normalisation for matching spoken or typed words against stored ones.
 */
public class LanguageUtils {

    /**
     * Every listed prefix that matches gives its own stem, not just the first. For example,
     * "والكتاب" gives both "كتاب" and "الكتاب".
     */
    private static final String[] PREFIXES = {"وال", "بال", "فال", "كال", "لل", "ال", "و", "ب", "ف", "ل"};
    /**
     * Only one suffix is removed from a stem, never two in a row.
     */
    private static final String[] SUFFIXES = {"ها", "هم", "نا", "ات", "ين", "ون", "لي", "ني"};

    /**
     * One spelling for letters that are written several ways: the alef forms become a bare alef,
     * alef maqsura becomes yaa, taa marbota becomes haa, hamza seats become their letter, and
     * the short-vowel marks and the stretching dash are dropped.
     */
    public static String adjustString(String text) {
        // Only the two ends are trimmed, so spaces inside a phrase stay.
        return text.replaceAll("[\u064B-\u0652\u0670\u0640]", "")
                .replaceAll("[\u0622\u0623\u0625\u0671]", Constants.LanguageConstants.ALEF)
                .replace("\u0649", Constants.LanguageConstants.YAA)
                .replace("\u0626", Constants.LanguageConstants.YAA)
                .replace("\u0624", Constants.LanguageConstants.WAWO)
                .replace(Constants.LanguageConstants.TAA_MARBOTA, Constants.LanguageConstants.HAA)
                .trim();
    }

    /**
     * Adjusts every word and leaves out the ones that end up empty.
     */
    public static ArrayList<String> adjustStringArrayList(ArrayList<String> words) {
        ArrayList<String> adjusted = new ArrayList<>();
        for (String word : words) {
            String adjustedWord = adjustString(word);
            // A word made only of marks or spaces ends up empty and is dropped.
            if (!adjustedWord.isEmpty()) {
                adjusted.add(adjustedWord);
            }
        }
        return adjusted;
    }

    /**
     * The adjusted text without its long vowels (alef, waw, yaa), e.g. "كاميرا" gives "كمر".
     */
    public static String removeArabicVowels(String text) {
        // Adjusting first turns the hamza and madda alefs into a bare alef, so they are removed
        // too. For example, "أحمد" gives "حمد".
        return adjustString(text).replaceAll("[" + Constants.LanguageConstants.ALEF
                + Constants.LanguageConstants.WAWO + Constants.LanguageConstants.YAA + "]", "");
    }

    /**
     * Other forms the word may stand for: without a leading article or joined particle, without a
     * trailing pronoun or plural ending, and without both. At least two letters stay.
     */
    public static ArrayList<String> getPossibleOtherWords(String word) {
        ArrayList<String> stems = new ArrayList<>();
        for (String prefix : PREFIXES) {
            if (word.startsWith(prefix) && word.length() - prefix.length() >= 2) {
                stems.add(word.substring(prefix.length()));
            }
        }
        // words starts with the prefix stems only. The word itself joins stems after this copy, so
        // it is stripped of suffixes but never returned as it is.
        ArrayList<String> words = new ArrayList<>(stems);
        stems.add(word);
        // For example, "وكتابها" gives "كتابها", "كتاب" and "وكتاب".
        for (String stem : stems) {
            for (String suffix : SUFFIXES) {
                if (stem.endsWith(suffix) && stem.length() - suffix.length() >= 2) {
                    words.add(stem.substring(0, stem.length() - suffix.length()));
                }
            }
        }
        return words;
    }
}
