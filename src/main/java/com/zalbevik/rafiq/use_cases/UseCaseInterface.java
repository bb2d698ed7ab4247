package com.zalbevik.rafiq.use_cases;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * What UseCaseManager asks of the conversation while it runs a use case's steps.
 */
public interface UseCaseInterface {

    /**
     * message is null when the use case grid itself is delivered.
     */
    void deliverUseCase(ReplyItem message, ArrayList<BaseChatItem> baseChatItems, boolean shouldEnableRecommendation);

    void deliverActionToPerform(BaseAction baseAction);

    /**
     * The action's generator asks what it still needs.
     */
    void deliverActionToCompleteGeneration(BaseAction baseAction);

    /**
     * result is null when a use case step, not the user, asks for the command.
     */
    void deliverCommandToGenerateAction(int actionCommand, ClassifierResult result);

    void askUserForUseCaseReply(ReplyItem replyItem, ArrayList<BaseChatItem> baseChatItems);

    /**
     * Called after the last step is performed.
     */
    void onUseCasePerformed();
}
