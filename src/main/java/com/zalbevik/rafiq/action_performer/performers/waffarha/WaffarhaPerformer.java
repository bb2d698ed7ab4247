/*
 * Fetches the newest Waffarha offers and shows each one as a chat item under one reply. perform
 * stores the action and asks WaffarhaManager for page 0, passing this performer as the Retrofit
 * callback. Later, onResponse or onFailure reads that stored action, so it must be set before the
 * request goes out. A missing body and an empty offers list both take the same error path as a
 * network failure.
 */
package com.zalbevik.rafiq.action_performer.performers.waffarha;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.WaffarhaAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.integrations.egypt.waffarha.WaffarhaManager;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaOffer;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaOffersResponse;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WaffarhaOfferChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the first page of Waffarha's newest offers.
 */
public class WaffarhaPerformer extends BasicPerformer implements Callback<WaffarhaOffersResponse> {

    private static final String TAG = "WaffarhaPerformer";

    /**
     * Kept from perform until the callback arrives. Each perform overwrites it, so the callbacks
     * always report against the most recently set action.
     */
    private WaffarhaAction mWaffarhaAction;

    public WaffarhaPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        mWaffarhaAction = (WaffarhaAction) action;
        // Page index 0 is requested. The answer comes back through this object's onResponse or
        // onFailure.
        new WaffarhaManager().getRecentOffers(0, this);
    }

    @Override
    public void onResponse(Call<WaffarhaOffersResponse> call, Response<WaffarhaOffersResponse> response) {
        // A non-2xx Retrofit response has a null body, so it lands here too. Either case reports
        // an error, and the chat never gets an empty offers message.
        if (response.body() == null || response.body().getWaffarhaOffers().isEmpty()) {
            deliverErrorAndReport(mWaffarhaAction);
            return;
        }
        // Each WaffarhaOffer is wrapped in its own WaffarhaOfferChatItem, in the order the
        // response lists them.
        ArrayList<BaseChatItem> offerItems = new ArrayList<>();
        for (WaffarhaOffer waffarhaOffer : response.body().getWaffarhaOffers()) {
            offerItems.add(new WaffarhaOfferChatItem(waffarhaOffer));
        }
        // All the offers go out as one message with a single reply, which ReplySelector picks for
        // this action and user profile.
        mPerformersInterface.deliverMessageWithSingleReply(offerItems,
                ReplySelector.getWaffarhaReply(mUserProfile, mWaffarhaAction, 1), Constants.Commands.WAFFARHA, false);
        // Success is reported only after the message has been handed over for delivery.
        mPerformersInterface.onSingleActionPerformed(mWaffarhaAction, true);
    }

    @Override
    public void onFailure(Call<WaffarhaOffersResponse> call, Throwable t) {
        // A transport failure ends exactly as a bad response does.
        deliverErrorAndReport(mWaffarhaAction);
    }
}
