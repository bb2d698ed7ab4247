/*
 * Callbacks by which the performer layer reaches the conversation: chat items with their replies,
 * plain text and error messages, loading state, screen changes, recommendations and the
 * microphone. It covers both what performers report and what the manager itself adds.
 */
package com.zalbevik.rafiq.action_performer;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * What ActionPerformerManager hands on to the conversation that owns it.
 */
public interface ActionPerformerInterface {

    /**
     * Reports the action once a performer has finished with it.
     */
    void onActionPerformed(BaseAction baseAction);

    void addLoading();

    void deliverRecommendations(RecommendationChatItem recommendationChatItem);

    /**
     * Unlike PerformersInterface's calls, these carry a command id and an isTerminator flag rather
     * than isStartMic.
     */
    void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ReplyItem associatedMessage, int command, boolean isTerminator);

    /**
     * Same as the single-reply form, but with a list of replies delivered together with the chat
     * items.
     */
    void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ArrayList<ReplyItem> associatedMessages, int command, boolean isTerminator);

    void deliverPerformerTextMessage(ReplyItem associatedMessage, int command, boolean isTerminator);

    /**
     * The error message travels with a LikeDislikeItem rather than a list of chat items.
     */
    void deliverPerformerErrorMessage(LikeDislikeItem likeDislikeItem, ReplyItem associatedMessage, int command);

    /**
     * Asks the user for an answer on a performer's behalf.
     */
    void getUserReplyForPerformer(ReplyItem replyItem);

    void changeFragment(int fragmentId);

    void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId);

    void enableRecommendation(boolean isEnabled);

    void openMicrophoneForNextAction();

    void onPerformerLoading(boolean isLoading);
}
