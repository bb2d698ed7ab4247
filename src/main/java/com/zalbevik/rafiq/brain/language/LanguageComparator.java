package com.zalbevik.rafiq.brain.language;

/**
 * How alike two words or phrases are, after Arabic normalisation.
 */
public class LanguageComparator {

    /**
     * 100 for texts that are the same after adjustString, down to 0 for texts with nothing in
     * common: 100 minus the edit distance as a percentage of the longer text.
     */
    public int compare(String first, String second) {
        // Both texts are normalised first, so spellings that differ only in hamza seats, marks or
        // taa marbota score 100.
        String a = LanguageUtils.adjustString(first);
        String b = LanguageUtils.adjustString(second);
        int longest = Math.max(a.length(), b.length());
        // Two texts that are empty after normalising count as the same; the check also keeps the
        // division below from dividing by zero.
        if (longest == 0) {
            return 100;
        }
        // Multiplying before dividing keeps the precision; integer division then truncates. For
        // example, distance 1 over 3 letters gives 100 - 33 = 67.
        return 100 - 100 * editDistance(a, b) / longest;
    }

    /**
     * Levenshtein distance kept in two rows of length b + 1, so memory grows with b only.
     */
    private static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            // Turning the first i letters of a into an empty string costs i deletions.
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            // After the swap, previous holds the row just filled. That is why the result is read
            // from previous, and why an empty a returns b.length().
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    /**
     * True when the text has letters and all of them are Arabic; spaces, digits and punctuation
     * are not counted.
     */
    public static boolean isArabicText(String text) {
        boolean hasLetter = false;
        for (char c : text.toCharArray()) {
            if (Character.isLetter(c)) {
                // Letters from the Arabic presentation-form blocks are other blocks, so they count
                // as not Arabic.
                if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.ARABIC) {
                    return false;
                }
                hasLetter = true;
            }
        }
        // This is false for empty text and for text with no letters at all.
        return hasLetter;
    }
}
