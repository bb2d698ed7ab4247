package com.zalbevik.rafiq.conversation;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;

import java.util.ArrayList;

/**
 * What a conversation shows on the screen that holds it (the home chat or the assistant sheet).
 */
public interface ConversationCallback {

    /**
     * True when loading is over (the loading bubble goes), false to show it.
     */
    void onLoading(boolean loadingIsFinished);

    /**
     * True when the recogniser starts listening, false when it stops.
     */
    void onListeningForUser(boolean listeningStarted);

    void onError(String errorMessage);

    /**
     * The same as onError(String), but given as a string resource id.
     */
    void onError(int errorRes);

    void onUseCasesPushed();

    /**
     * The user's sentence, once it is final.
     */
    void onResult(TextItem textItem, boolean usePartialsAsUser, boolean replaceRecommendations);

    void onPartialResult(TextItem textItem);

    /**
     * The current sound level in dB while the user speaks, for the visualiser.
     */
    void onSpeaking(float rmsdB);

    /**
     * One reply item; onRafiqReply takes several at once.
     */
    void onRafiqTextReply(BaseChatItem baseChatItem, boolean isRecommendationInitialState);

    void onRafiqReply(ArrayList<BaseChatItem> baseChatItems, boolean isRecommendationInitialState);

    void deliverDefaultRecommendations();

    /**
     * These recommendations replace the defaults shown by deliverDefaultRecommendations.
     */
    void deliverRecommendations(RecommendationChatItem recommendationChatItem);

    void disableFirstInstanceOfBaseChatItem(int itemType);

    void onConversationFinished();

    void conversationChangeFragment(int fragmentId);

    void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId);

    void deliverProgress(int progress);

    void onOnBoardingDone();

    void changeInputLayout(int layoutId);
}
