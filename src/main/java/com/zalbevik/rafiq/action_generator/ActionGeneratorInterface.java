package com.zalbevik.rafiq.action_generator;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * What ActionGeneratorManager hands on to the conversation that owns it: the action made from the
 * user's words (null when none can be made), the questions asked to complete it and the messages
 * shown on the way.
 */
public interface ActionGeneratorInterface {

    /**
     * Null when the words give no action, or when a picked answer comes for a command whose flow
     * is over.
     */
    void onActionGenerated(BaseAction baseAction);

    void getUserReply(ReplyItem message);

    /**
     * Asks with choices shown under the question; a tapped choice comes back as a TextAction
     * carrying its command and index.
     */
    void getUserReply(ReplyItem message, RecommendationChatItem recommendation);

    /**
     * Asks with several chat items shown alongside the question.
     */
    void getUserReply(ReplyItem message, ArrayList<BaseChatItem> baseChatItems);

    void deliverGeneratorMessage(ArrayList<BaseChatItem> baseChatItems);

    /**
     * A terminator message ends the generator's session for the command.
     */
    void deliverGeneratorMessage(ReplyItem message, int command, boolean isTerminator);

    void deliverGeneratorMessage(ReplyItem message, int command, boolean isTerminator, AbilitiesItem abilitiesItem);

    void deliverGeneratorMessage(ReplyItem message, int command, boolean isTerminator,
                                 ArrayList<AbilitiesItem> abilitiesItemArrayList);

    void onGeneratorLoading(boolean isLoading);

    void disableFirstInstanceOfBaseChatItem(int baseChatItemId);
}
