/*
 * Turns a buyer action into product chat items. Saudi Amazon actions go whole to the nested
 * SaudiAmazonBuyerPerformer, and any other action is searched on Souq asynchronously with this
 * class as the Retrofit callback. The action is kept in mBuyerAction because the callbacks, the
 * item conversion and onSpeechFinish all read it after perform returns, so a second perform before
 * a response arrives replaces it. Each Souq answer ends either in an error report or in a
 * delivered message followed by a successful onSingleActionPerformed.
 */
package com.zalbevik.rafiq.action_performer.performers.buyer;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_generator.base.GeneratorConstants;
import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.performers.buyer.saudi.SaudiAmazonBuyerPerformer;
import com.zalbevik.rafiq.actions.AmazonBuyerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BuyerAction;
import com.zalbevik.rafiq.integrations.egypt.souq.SouqManager;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.SouqUnitModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses.SouqResponseContainer;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalSouqChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqBuyerItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the products of a finished purchase question: an AmazonBuyerAction (Saudi) goes to
 * SaudiAmazonBuyerPerformer, a BuyerAction (Egypt) is searched on Souq with the filters its search
 * URL holds. The main app shows several products side by side, other components one under another.
 */
public class BuyerPerformer extends MainPerformer implements Callback<SouqResponseContainer> {

    private static final String TAG = "BuyerPerformer";

    /**
     * Built once with the same context, component and interface, so Saudi results reach the same
     * chat.
     */
    private SaudiAmazonBuyerPerformer mSaudiAmazonBuyerPerformer;
    /**
     * Typed as BaseAction so it can hold either action kind; the Souq path casts it to BuyerAction
     * where it needs Souq fields.
     */
    private BaseAction mBuyerAction;

    public BuyerPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
        mSaudiAmazonBuyerPerformer = new SaudiAmazonBuyerPerformer(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        mBuyerAction = action;
        if (action instanceof AmazonBuyerAction) {
            mSaudiAmazonBuyerPerformer.perform(action);
        } else {
            // The search URL already carries the filters, and "bm" is passed as given; the answer
            // arrives later in onResponse or onFailure.
            new SouqManager(mContext).search(((BuyerAction) action).getSearchURL(), "bm", this);
        }
    }

    @Override
    public void onResponse(Call<SouqResponseContainer> call, Response<SouqResponseContainer> response) {
        // A missing body or an empty product list counts as failure, the same as a network error
        // in onFailure.
        if (response.body() == null || response.body().getSouqResponse().getSouqUnitModelList().isEmpty()) {
            deliverErrorAndReport(mBuyerAction);
            return;
        }
        ArrayList<SouqBuyerItem> souqBuyerItems = new ArrayList<>();
        for (SouqUnitModel souqUnitModel : response.body().getSouqResponse().getSouqUnitModelList()) {
            souqBuyerItems.add(convertToSouqBuyerItem(souqUnitModel));
        }
        ArrayList<BaseChatItem> chatItems = new ArrayList<>();
        // Component 1 with two or more products gets one horizontal item holding them all; a
        // single product, or any other component, gets each product as its own item. For example,
        // three products give one chat item in component 1 and three in component 2.
        if (mCallingComponent == 1 && souqBuyerItems.size() > 1) {
            chatItems.add(new HorizontalSouqChatItem(souqBuyerItems));
        } else {
            chatItems.addAll(souqBuyerItems);
        }
        // Buyer reply 3 goes with the products, and the action is reported successful only after
        // that message is delivered.
        mPerformersInterface.deliverMessageWithSingleReply(chatItems,
                ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 3), mBuyerAction.getActionType(), false);
        mPerformersInterface.onSingleActionPerformed(mBuyerAction, true);
    }

    @Override
    public void onFailure(Call<SouqResponseContainer> call, Throwable t) {
        deliverErrorAndReport(mBuyerAction);
    }

    /**
     * Links to the product's short address tagged as a search result, and turns a percentage
     * rating ("86%") into stars out of 5 (-1 when there is none).
     */
    private SouqBuyerItem convertToSouqBuyerItem(SouqUnitModel souqUnitModel) {
        String url = GeneratorConstants.Buyer.getShorterVersionOfUrl(souqUnitModel.getItemId());
        try {
            url = GeneratorConstants.Buyer.addAffiliateDCM(url, "search");
        } catch (UnsupportedEncodingException e) {
            // the untagged address still leads to the product
        }
        // "86%" gives 86 * 5 / 100 = 4.3 stars; a rating without a trailing percent sign gives -1.
        float rating = souqUnitModel.getRating().endsWith("%")
                ? Float.parseFloat(souqUnitModel.getRating().replace("%", "")) * 5 / 100 : -1;
        // The two zeros and the name-plus-URL text are passed positionally; the currency is read
        // from the action, so this path relies on mBuyerAction being a BuyerAction.
        return new SouqBuyerItem(souqUnitModel.getName(), url, souqUnitModel.getImageUrl(),
                souqUnitModel.getFormattedMarketPrice(), souqUnitModel.getFormattedSouqPrice(), 0, 0,
                ((BuyerAction) mBuyerAction).getCurrency(), rating, souqUnitModel.getRatingCount(),
                souqUnitModel.isFulfilledBySouq(), souqUnitModel.isFreeShipping(), souqUnitModel.getDiscount(),
                souqUnitModel.getName() + "\n" + url, souqUnitModel.getItemTypeLabel(), souqUnitModel.getItemTypeId(),
                souqUnitModel.getManufacturer());
    }

    /**
     * The Saudi performer reports its search once its reply has been spoken.
     */
    @Override
    public void onSpeechFinish() {
        // Souq results need nothing after speech, so only the Saudi path forwards the event.
        if (mBuyerAction instanceof AmazonBuyerAction) {
            mSaudiAmazonBuyerPerformer.onSpeechFinish();
        }
    }

    @Override
    protected RecommendationChatItem generateRecommendationChatItem() {
        // Supplies no recommendation item.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
