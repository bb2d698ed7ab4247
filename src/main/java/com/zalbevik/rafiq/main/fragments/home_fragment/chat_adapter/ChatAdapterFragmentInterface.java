package com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * What the chat list asks of the screen that shows it: taps on its items come back here.
 */
public interface ChatAdapterFragmentInterface {

    /**
     * The duration is a Snackbar.LENGTH_* value.
     */
    void displaySnackbarMessage(int messageRes, int duration);

    void changeFragment(int fragmentId);

    void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem);

    void addBaseChatItems(ArrayList<BaseChatItem> baseChatItems, boolean scrollToBottom);

    /**
     * fillChoices wires every suggestion button to this.
     */
    void performActionFromRecommendation(RecommendationItem recommendationItem);

    /**
     * Card taps and the offers pointer button call this, passing the item the link came from.
     */
    void openLinkInternally(String url, BaseChatItem baseChatItem);

    void displayNormalMessage(ReplyItem replyItem);
}
