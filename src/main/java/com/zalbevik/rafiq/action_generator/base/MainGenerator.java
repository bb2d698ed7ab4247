package com.zalbevik.rafiq.action_generator.base;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.Word;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.language.LanguageUtils;
import com.zalbevik.rafiq.brain.learning.LearningManager;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base of the generators that complete an action by asking the user. generateAction starts
 * the flow (request code 0) and handleUserReply takes each answer, spoken or picked; both give
 * the action once it is complete and null while questions are still open.
 */
public abstract class MainGenerator {

    protected Context mContext;
    protected GeneratorsInterface mGeneratorsInterface;
    protected UserProfile mUserProfile;
    protected String selectedAccent;
    protected LearningManager mLearningManager;
    /**
     * How many answers the user has given in this flow.
     */
    protected int mReplyCount = 0;

    public MainGenerator(Context context, GeneratorsInterface generatorsInterface) {
        mContext = context;
        mGeneratorsInterface = generatorsInterface;
        // The profile and its accent are read once, when the generator is made, and hold for the
        // whole flow.
        mUserProfile = UserProfileManager.getUserProfile(context);
        selectedAccent = mUserProfile.getSelectedAccent();
        mLearningManager = new LearningManager(context);
    }

    /**
     * Request code 0 starts the flow; the shown generators give null and ask nothing for any other
     * code.
     */
    public abstract BaseAction generateAction(ClassifierResult classifierResult, int actionRequestCode);

    public abstract BaseAction handleUserReply(ClassifierResult classifierResult);

    public abstract BaseAction handleUserReply(TextAction textAction);

    public abstract void onSpeechFinished();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The user's words besides those that ask for the command (its keywords and normal words) and
     * the filler words of asking, in the order said, e.g. "عايز اشتري موبايل" gives "موبايل" for
     * the buyer. Null when no words are left or there is no sentence.
     */
    public static String getAssociatedText(ClassifierResult classifierResult, int command) {
        if (classifierResult == null || classifierResult.getSentence() == null) {
            return null;
        }
        // The indices of the classified words count the sentence's words that adjust to something.
        ArrayList<String> sentenceWords = new ArrayList<>();
        List<String> filler = Arrays.asList(GeneratorConstants.Words.FILLER);
        for (String word : classifierResult.getSentence().split(Constants.DatabaseConstants.SPACE)) {
            String adjusted = LanguageUtils.adjustString(word);
            // Words that adjust to nothing are skipped, so the list lines up with getWordIndex.
            // Filler words are blanked rather than removed, for the same reason.
            if (!adjusted.isEmpty()) {
                sentenceWords.add(filler.contains(adjusted) ? "" : word);
            }
        }
        for (Word word : classifierResult.getWords()) {
            int rank = word.getRelationRank(command);
            if (rank == Constants.RelationConstants.KEYWORD || rank == Constants.RelationConstants.NORMAL) {
                // Relies on getWordIndex counting the same non-empty words; an index beyond them
                // throws IndexOutOfBoundsException.
                sentenceWords.set(word.getWordIndex(), "");
            }
        }
        StringBuilder associatedText = new StringBuilder();
        for (String word : sentenceWords) {
            if (!word.isEmpty()) {
                // The words as said are kept, not their adjusted forms, joined by single spaces.
                associatedText.append(associatedText.length() > 0 ? Constants.DatabaseConstants.SPACE : "").append(word);
            }
        }
        return associatedText.length() > 0 ? associatedText.toString() : null;
    }

    /**
     * Whether the sentence says one of the words, itself or without its article, joined particle or
     * ending, e.g. "بالليل" says "ليل". Both are compared adjusted (e.g. ئ as ي).
     */
    public static boolean saysAnyOf(String sentence, Iterable<String> words) {
        if (sentence == null) {
            return false;
        }
        // Only whole words match, never parts of a word.
        for (String sentenceWord : sentence.split(Constants.DatabaseConstants.SPACE)) {
            String adjusted = LanguageUtils.adjustString(sentenceWord);
            // The word's other forms and the word itself are all tried.
            ArrayList<String> forms = LanguageUtils.getPossibleOtherWords(adjusted);
            forms.add(adjusted);
            for (String word : words) {
                // An empty words list gives false.
                if (forms.contains(LanguageUtils.adjustString(word))) {
                    return true;
                }
            }
        }
        return false;
    }
}
