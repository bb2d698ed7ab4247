/*
 * Test double of ActionPerformerInterface that records deliveries into package-visible lists for
 * assertions. Every deliver variant funnels into the list-based deliverPerformerMessage, so
 * chatItems, replies and commands fill up in delivery order, with one command per message.
 * Questions, fragment changes and the microphone request are kept in their own fields, while the
 * loading and recommendation toggles are ignored.
 */
package com.zalbevik.rafiq.action_performer;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * Records what ActionPerformerManager hands to the conversation: every message's chat items,
 * replies and command, in order, plus questions, screens and reports.
 */
class ActionPerformerRecorder implements ActionPerformerInterface {

    final ArrayList<BaseAction> performed = new ArrayList<>();
    final ArrayList<BaseChatItem> chatItems = new ArrayList<>();
    final ArrayList<ReplyItem> replies = new ArrayList<>();
    /**
     * One entry per message, so its size counts messages even when they carry no chat items.
     */
    final ArrayList<Integer> commands = new ArrayList<>();
    final ArrayList<ReplyItem> questions = new ArrayList<>();
    final ArrayList<Integer> fragments = new ArrayList<>();
    final ArrayList<BaseChatItem> fragmentItems = new ArrayList<>();
    /**
     * Never reset, so it shows whether any call to open the microphone happened.
     */
    boolean microphoneOpened;

    @Override
    public void onActionPerformed(BaseAction baseAction) {
        performed.add(baseAction);
    }

    @Override
    public void addLoading() {
    }

    @Override
    public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        // Adds to chatItems without a command or reply, so chatItems can outnumber commands.
        chatItems.add(recommendationChatItem);
    }

    @Override
    public void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ReplyItem associatedMessage, int command, boolean isTerminator) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        replyItems.add(associatedMessage);
        // Wraps the single reply so both overloads record through one path.
        deliverPerformerMessage(baseChatItems, replyItems, command, isTerminator);
    }

    @Override
    public void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ArrayList<ReplyItem> associatedMessages, int command, boolean isTerminator) {
        // isTerminator is dropped; only the items, replies and command are recorded.
        chatItems.addAll(baseChatItems);
        replies.addAll(associatedMessages);
        commands.add(command);
    }

    @Override
    public void deliverPerformerTextMessage(ReplyItem associatedMessage, int command, boolean isTerminator) {
        // A text-only message adds no chat item but still records its reply and command.
        deliverPerformerMessage(new ArrayList<>(), associatedMessage, command, isTerminator);
    }

    @Override
    public void deliverPerformerErrorMessage(LikeDislikeItem likeDislikeItem, ReplyItem associatedMessage, int command) {
        ArrayList<BaseChatItem> items = new ArrayList<>();
        items.add(likeDislikeItem);
        // An error message is recorded as a terminating message whose only item is the
        // like/dislike item.
        deliverPerformerMessage(items, associatedMessage, command, true);
    }

    @Override
    public void getUserReplyForPerformer(ReplyItem replyItem) {
        questions.add(replyItem);
    }

    @Override
    public void changeFragment(int fragmentId) {
        fragments.add(fragmentId);
    }

    @Override
    public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId) {
        // changeFragment adds only to fragments, so fragments can be longer than fragmentItems.
        fragments.add(fragmentId);
        fragmentItems.add(baseChatItem);
    }

    @Override
    public void enableRecommendation(boolean isEnabled) {
    }

    @Override
    public void openMicrophoneForNextAction() {
        microphoneOpened = true;
    }

    @Override
    public void onPerformerLoading(boolean isLoading) {
    }

    /**
     * The reply texts, in order.
     */
    ArrayList<String> replyTexts() {
        ArrayList<String> texts = new ArrayList<>();
        for (ReplyItem replyItem : replies) {
            // The texts keep the order of replies, so index i matches replies.get(i).
            texts.add(replyItem.getReplyText());
        }
        return texts;
    }
}
