/*
 * perform starts a DealsAsyncTask on the address from SouqOffersFetcher. onPostExecute either
 * sends the error reply or delivers the deal items with the offers reply and sets mIsShown.
 * onSpeechFinish then acts only while mIsShown is set: it clears the flag, switches to the deals
 * fragment and reports success. The flag is the only link between the two callbacks, and it puts
 * the screen change after the delivery.
 */
package com.zalbevik.rafiq.action_performer.performers.offers_and_discounts;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.main.FragmentIds;
import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.performers.offers_and_discounts.egypt.SouqOffersFetcher;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.main.fragments.deals_fragment.DealsAsyncTask;
import com.zalbevik.rafiq.main.fragments.deals_fragment.DealsAsyncTaskInterface;
import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

/**
 * Shows the best Souq deals, then, once the reply has been spoken, opens the deals screen, so the
 * change of screen does not cut the reply off.
 */
public class OffersPerformer extends MainPerformer implements DealsAsyncTaskInterface {

    private static final String TAG = "OffersPerformer";

    private BaseAction mOffersAction;
    /**
     * True only between a successful delivery and the next speech finish.
     */
    private boolean mIsShown;

    public OffersPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        mOffersAction = action;
        // Cleared at the start of a request, so a speech finish that comes before the deals arrive
        // does not change the screen.
        mIsShown = false;
        new DealsAsyncTask(mContext, this, new SouqOffersFetcher(mContext).generateSouqURL(), "", 2).execute();
    }

    @Override
    public void onPostExecute(ArrayList<BaseChatItem> baseChatItems, ArrayList<DealsFilterItem> filterItems) {
        // An empty result is handled like a failed one and reports through the error path.
        if (baseChatItems == null || baseChatItems.isEmpty()) {
            deliverErrorAndReport(mOffersAction);
            return;
        }
        mIsShown = true;
        mPerformersInterface.deliverMessageWithSingleReply(baseChatItems, ReplySelector.getOffersReply(mUserProfile), Constants.Commands.OFFERS_AND_DISCOUNTS, false);
    }

    @Override
    public void onSpeechFinish() {
        if (mIsShown) {
            // Cleared before acting, so a second onSpeechFinish neither changes the fragment nor
            // reports the action again.
            mIsShown = false;
            mPerformersInterface.changeFragment(FragmentIds.DEALS);
            mPerformersInterface.onSingleActionPerformed(mOffersAction, true);
        }
    }

    @Override
    protected RecommendationChatItem generateRecommendationChatItem() {
        // This performer adds no recommendation item.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
