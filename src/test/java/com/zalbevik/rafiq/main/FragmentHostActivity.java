package com.zalbevik.rafiq.main;

import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.message_fragment.message_item.BaseMessageItem;
import com.zalbevik.rafiq.main.navigation.NavigationHostActivity;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

/**
 * The test host (a container for one screen, the snackbar messages it shows) in the role the main
 * screens ask of MainActivity, until MainActivity exists; the other calls are ignored (no ads are
 * answered).
 */
public class FragmentHostActivity extends NavigationHostActivity implements MainActivityFragmentInterface {

    @Override
    public void displaySnackBar(int messageRes, int length) {
        snackBars.add(messageRes);
    }

    @Override
    public void displaySnackBar(String message, int length) {
    }

    @Override
    public void changeMainButtonIcon(int drawableId) {
    }

    @Override
    public void animateAudioVisualizers(float volume, boolean animate) {
    }

    @Override
    public void deliverRecommendationItem(RecommendationItem recommendationItem) {
    }

    @Override
    public void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem) {
    }

    @Override
    public void handleExploreItem(ExploreItem exploreItem) {
    }

    @Override
    public void openLinkInternally(String url, BaseChatItem baseChatItem) {
    }

    @Override
    public void openLinkInternally(String url, BaseMessageItem baseMessageItem) {
    }

    @Override
    public void setCurrentFragment(int fragmentId) {
    }

    @Override
    public void deliverProgress(int progress) {
    }

    @Override
    public void setActivityOrientation(int orientation) {
    }

    @Override
    public void suggestVoiceActivation(boolean suggest) {
    }

    @Override
    public void handleTextCommand() {
    }

    @Override
    public void onBoardingChangeInputLayout(int inputType) {
    }

    @Override
    public void onLoading(boolean loadingIsFinished) {
    }

    @Override
    public void onOnboardingDone() {
    }

    @Override
    public void setWhiteAppBarText(String text) {
    }

    @Override
    public void onMessageFragmentOpened() {
    }

    @Override
    public void requestNativeAd(int kind, int count) {
    }
}
