package com.zalbevik.rafiq.action_generator.generators.buyer;

import android.content.Context;

import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.OneQuestionGenerator;
import com.zalbevik.rafiq.actions.AmazonBuyerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

/**
 * The Saudi buyer: the product named with the request, or the answer to "what do you want to
 * buy?" (buyer reply 1), is searched on Amazon.
 */
public class SaudiAmazonGenerator extends OneQuestionGenerator {

    /**
     * One action per generator: the same object is handed to ReplySelector for the question and
     * returned as the action.
     */
    private AmazonBuyerAction mAmazonBuyerAction = new AmazonBuyerAction();

    public SaudiAmazonGenerator(Context context, GeneratorsInterface generatorsInterface) {
        super(context, generatorsInterface, Constants.Commands.BUYER);
    }

    @Override
    protected ReplyItem getQuestion() {
        return ReplySelector.getBuyerReply(mUserProfile, mAmazonBuyerAction, 1);
    }

    @Override
    protected BaseAction buildAction(String text) {
        // A later answer sets the search name on that same object, which may already have been
        // returned.
        mAmazonBuyerAction.setSearchName(text);
        return mAmazonBuyerAction;
    }
}
