package com.zalbevik.rafiq.action_generator.base;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * How a generator talks while it completes an action: messages for the command (a terminator ends
 * its session) and questions whose answer comes back to its handleUserReply.
 */
public interface GeneratorsInterface {

    void deliverMessage(ArrayList<BaseChatItem> baseChatItems);

    void deliverMessage(ReplyItem replyItem, int command, boolean isTerminator);

    void deliverMessage(ReplyItem replyItem, int command, boolean isTerminator, AbilitiesItem abilitiesItem);

    /**
     * The command given becomes the one that the next spoken answer goes to.
     */
    void getUserReply(ReplyItem replyItem, int command);

    /**
     * The same, with choices whose taps come back through handleUserReply(TextAction).
     */
    void getUserReply(ReplyItem replyItem, int command, RecommendationChatItem recommendationChatItem);
}
