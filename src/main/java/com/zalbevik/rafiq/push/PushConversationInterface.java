package com.zalbevik.rafiq.push;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * What PushManager hands to the conversation: what Rafiq says or does on his own, and the end of
 * it.
 */
public interface PushConversationInterface {

    /**
     * PushManager's day greeting always passes true for shouldEnableRecommendation.
     */
    void deliverPushMessage(ReplyItem message, boolean shouldEnableRecommendation);

    void deliverPushMessage(ArrayList<BaseChatItem> baseChatItems, ReplyItem message,
                            boolean shouldEnableRecommendation);

    void deliverPushAction(BaseAction baseAction, boolean shouldEnableRecommendation);

    /**
     * PushManager sends this at most once per push, and not at all after stopPushing.
     */
    void onPushDone();

    void onFirstLaunchOfDay(String message);
}
