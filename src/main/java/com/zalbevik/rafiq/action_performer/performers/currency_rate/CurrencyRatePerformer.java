package com.zalbevik.rafiq.action_performer.performers.currency_rate;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.CurrencyRateAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

/**
 * Shows today's rates of the currencies the user named (all of them when none is named): the
 * Saudi rates in riyal for the Saudi accent, the Egyptian rates in pound otherwise.
 */
public class CurrencyRatePerformer extends BasicPerformer implements AsyncTaskInterface {

    private static final String TAG = "CurrencyRatePerformer";

    private CurrencyRateAction mCurrencyRateAction;

    public CurrencyRatePerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // Kept for onPostExecute, which runs after the task finishes.
        mCurrencyRateAction = (CurrencyRateAction) action;
        // Any accent other than "saudi" gets the Egyptian rates.
        if (mUserProfile.getSelectedAccent().equals("saudi")) {
            // The currencies the user named go to the task, which picks their rates.
            new SaudiCurrencyAsyncTask(mContext, this, mCurrencyRateAction.getMatchingStrings()).execute();
        } else {
            new EgyptCurrencyAsyncTask(mContext, this, mCurrencyRateAction.getMatchingStrings()).execute();
        }
    }

    /**
     * The tasks hand on an empty list when the rates page could not be read.
     */
    @Override
    public void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
        // An empty list is the failure signal: error reply and report.
        if (baseChatItems.isEmpty()) {
            deliverErrorAndReport(mCurrencyRateAction);
            return;
        }
        // The reply takes no action, and the command type is fixed to CURRENCY_RATE instead of
        // being read from the action.
        mPerformersInterface.deliverMessageWithSingleReply(baseChatItems, ReplySelector.getCurrencyRateReply(mUserProfile), Constants.Commands.CURRENCY_RATE, false);
        mPerformersInterface.onSingleActionPerformed(mCurrencyRateAction, true);
    }
}
