/*
 * Calls a performer makes back to its manager. In the shown performers, each request ends by
 * delivering a reply and then calling onSingleActionPerformed. Screen openers deliver first and
 * report only after the reply has been spoken.
 */
package com.zalbevik.rafiq.action_performer.base;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * What a performer reports back to ActionPerformerManager. lastCMD is the performer's own command
 * id, so the speech-finish call comes back to the same performer.
 */
public interface PerformersInterface {

    /**
     * The shown performers call this after delivering the reply, with isPerformed false when they
     * fell back to an error reply or the app was not installed.
     */
    void onSingleActionPerformed(BaseAction action, boolean isPerformed);

    void deliverRecommendations(RecommendationChatItem recommendationChatItem);

    /**
     * ScreenOpenerPerformer passes isStartMic false here, because it opens a screen once the reply
     * ends.
     */
    void deliverMessageWithSingleReply(ArrayList<BaseChatItem> baseChatItems, ReplyItem replyItem, int lastCMD, boolean isStartMic);

    void deliverMessageWithMultipleReply(ArrayList<BaseChatItem> baseChatItems, ArrayList<ReplyItem> replyItems, int lastCMD, boolean isStartMic);

    void deliverTextMessage(ArrayList<ReplyItem> replyItems, int lastCMD, boolean isStartMic);

    /**
     * MainPerformer passes isStartMic true only when it falls back to the error reply.
     * LocationCheckPerformer passes false while a permission or settings screen is pending, and
     * true on refusal.
     */
    void deliverTextMessage(ReplyItem replyItem, int lastCMD, boolean isStartMic);

    void deliverErrorMessage(ReplyItem replyItem, int lastCMD);

    void addLoading();

    /**
     * AbilitiesPerformer passes fragment 11 here.
     */
    void changeFragment(int fragmentId);

    /**
     * openLinkAndReport sends an OffersPointerItem that holds the link, together with fragment 16.
     */
    void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId);

    void enableRecommendation(boolean isEnabled);

    void openMicrophoneForNextAction();

    void getUserReply(ReplyItem replyItem, int lastCMD);

    void onPerformerLoading(boolean isLoading);
}
