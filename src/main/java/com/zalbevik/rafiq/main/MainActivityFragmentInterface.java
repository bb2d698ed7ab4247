package com.zalbevik.rafiq.main;

import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.message_fragment.message_item.BaseMessageItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

/**
 * What the main screens (home chat, briefing, deals) ask of the activity that hosts them, and what
 * the onboarding drives through the same activity role.
 */
public interface MainActivityFragmentInterface {

    /**
     * The length is a Snackbar.LENGTH_* value.
     */
    void displaySnackBar(int messageRes, int length);

    /**
     * Same as the resource form, for a text that is already resolved; the length is again a
     * Snackbar.LENGTH_* value.
     */
    void displaySnackBar(String message, int length);

    void changeMainButtonIcon(int drawableId);

    void animateAudioVisualizers(float volume, boolean animate);

    void deliverRecommendationItem(RecommendationItem recommendationItem);

    /**
     * Switches to the fragment with this id and passes it the chat item it is to show.
     */
    void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem);

    void handleExploreItem(ExploreItem exploreItem);

    void openLinkInternally(String url, BaseChatItem baseChatItem);

    /**
     * Same as the chat-item form, for a link met inside a message item.
     */
    void openLinkInternally(String url, BaseMessageItem baseMessageItem);

    void setCurrentFragment(int fragmentId);

    void deliverProgress(int progress);

    void setActivityOrientation(int orientation);

    void suggestVoiceActivation(boolean suggest);

    void handleTextCommand();

    /**
     * The onboarding's input layouts, 0 to 7.
     */
    void onBoardingChangeInputLayout(int inputType);

    /**
     * The flag tells whether loading has finished or is still going on.
     */
    void onLoading(boolean loadingIsFinished);

    void onOnboardingDone();

    void setWhiteAppBarText(String text);

    void onMessageFragmentOpened();

    /**
     * The answer comes back through ActivityFragmentAdsInterface.onAdsReady.
     */
    void requestNativeAd(int kind, int count);
}
