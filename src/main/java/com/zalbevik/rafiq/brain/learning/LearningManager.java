package com.zalbevik.rafiq.brain.learning;

import android.content.Context;
import android.util.Log;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

import java.util.ArrayList;

/**
 * Learns from the answers the user is offered: each word of a choice that answers a command (a
 * TextAction with that command, e.g. a brand for the buyer) is related in the dictionary to the
 * command with rank 4, the learned rank. Its weight alone is enough for the classifier, so a new
 * sentence that names the choice is taken for that command next time.
 */
public class LearningManager {

    private static final String TAG = "LearningManager";
    private static final int LEARNED_RANK = 4;

    private DatabaseManager mDatabaseManager;

    public LearningManager(Context context) {
        mDatabaseManager = new DatabaseManager(context);
    }

    /**
     * The items shown in the chat: the choices of their suggestion rows are learned.
     */
    public void learn(ArrayList<BaseChatItem> baseChatItems) {
        // A null list is ignored.
        if (baseChatItems != null) {
            for (BaseChatItem baseChatItem : baseChatItems) {
                if (baseChatItem instanceof RecommendationChatItem) {
                    learnChoices((RecommendationChatItem) baseChatItem);
                }
            }
        }
    }

    /**
     * The choices a generator offers for its command; the key says what they are.
     */
    public void learn(RecommendationChatItem recommendationChatItem, String key, int command) {
        // The command is only logged here; each choice is learned for the command its own
        // TextAction carries.
        Log.d(TAG, "learn " + key + " for command " + command);
        learnChoices(recommendationChatItem);
    }

    private void learnChoices(RecommendationChatItem recommendationChatItem) {
        for (RecommendationItem recommendationItem : recommendationChatItem.getRecommendationItems()) {
            BaseAction baseAction = recommendationItem.getBaseAction();
            // Only actions that already carry their command are learned; the ones still to be
            // classified have nothing to teach.
            if (baseAction instanceof TextAction && !((TextAction) baseAction).isNeedClassification()) {
                TextAction textAction = (TextAction) baseAction;
                // Repeated spaces give empty pieces; those fail the letter check in learnWord and
                // are skipped.
                for (String word : textAction.getText().split(Constants.DatabaseConstants.SPACE)) {
                    learnWord(LanguageUtils.adjustString(word), textAction.getCommand());
                }
            }
        }
    }

    /**
     * Only words with letters are learned, so prices and counts are not.
     */
    private void learnWord(String word, int command) {
        // \p{L} matches a letter of any script, so Latin brand names are learned as well.
        if (!word.matches(".*\\p{L}.*")) {
            return;
        }
        // For example, command 12 gives the relation "12-4".
        String relation = command + Constants.DatabaseConstants.DASH + LEARNED_RANK;
        DictionaryDatabaseItemCV4 known = mDatabaseManager.getSingleDictionaryItem("General", word);
        String relations = relation;
        if (known != null) {
            for (String pair : known.getRelations().split(Constants.DatabaseConstants.COMMA)) {
                // The same relation already stored means nothing is written, so learning a choice
                // again never grows the list. The same command with another rank does not match,
                // so both ranks stay.
                if (pair.trim().equals(relation)) {
                    return;
                }
            }
            // The new relation is appended, so the list written back keeps every earlier relation
            // of the word.
            relations = known.getRelations() + Constants.DatabaseConstants.COMMA + relation;
        }
        ArrayList<DictionaryDatabaseItemCV4> items = new ArrayList<>();
        items.add(new DictionaryDatabaseItemCV4(word, relations, null));
        mDatabaseManager.addDictionaryItemArrayList("General", items);
    }
}
