/*
 * Runs a Saudi Amazon product search for a buyer action and turns the results into a chat message.
 * perform stores the action and starts an AmazonSearchAsyncTask with this object as its callback.
 * The task's onPostExecute picks a horizontal carousel or a vertical list from mCallingComponent,
 * and either path, or displayError, sends the message through mPerformersInterface. isPerformed is
 * cleared on each perform and set only after results are delivered. onSpeechFinish later reports
 * that flag together with the stored action, so it expects perform to have run first.
 */
package com.zalbevik.rafiq.action_performer.performers.buyer.saudi;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.AmazonBuyerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.integrations.saudi.amazon.AmazonSearchAsyncTask;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AmazonBuyerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalAmazonChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

public class SaudiAmazonBuyerPerformer extends MainPerformer implements AsyncTaskInterface {

    private static final String TAG = "SaAmazonBuyerPerformer";

    /**
     * False from the start of each search until a non-empty result message has been delivered;
     * displayError leaves it false, so onSpeechFinish then reports failure.
     */
    private boolean isPerformed;

    /**
     * Kept from perform so the async callback and onSpeechFinish build replies and report on the
     * same action; it stays null until perform has handled a BUYER action.
     */
    private AmazonBuyerAction amazonBuyerAction;

    public SaudiAmazonBuyerPerformer(Context c, int callingComponent, PerformersInterface performersInterface) {
        super(c, callingComponent, performersInterface);


    }

    @Override
    public void perform(BaseAction action) {
        // Actions of any other type are ignored: no search starts, and isPerformed and the stored
        // action keep their previous values.
        if (action.getActionType() == Constants.Commands.BUYER){
            isPerformed = false;
            amazonBuyerAction = (AmazonBuyerAction) action;
            new AmazonSearchAsyncTask(mContext, amazonBuyerAction.getSearchName(), this).
                    execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSpeechFinish() {
        if (isPerformed){
            mPerformersInterface.onSingleActionPerformed(amazonBuyerAction, true);
        }
        else{
            mPerformersInterface.onSingleActionPerformed(amazonBuyerAction, false);
        }
    }

    @Override
    public void onPostExecute(ArrayList<BaseChatItem> chatItems) {
        if (chatItems != null){
            // The layout depends on the component that created this performer: 1 takes the
            // horizontal path, 3, 4 and 7 take the vertical list, and any other value gets an
            // error reply even when results exist.
            switch (mCallingComponent){
                case 1:

                    displayHorizontalResults(chatItems);

                    break;
                case 7:
                case 3:
                case 4:
                    displayVerticalResults(chatItems);
                    break;
                default:
                    displayError();
            }

        }
        else{
            displayError();
        }
    }

    private void displayHorizontalResults(ArrayList<BaseChatItem> chatItems){
        mPerformersInterface.onPerformerLoading(true);

        if (chatItems != null) {
            // A single result is shown as a plain list instead of a carousel; an empty list falls
            // to the last else branch and gets an error reply.
            if (chatItems.size() == 1) {
                displayVerticalResults(chatItems);
            }
            else if (chatItems.size() > 1){
                ReplyItem replyItem = ReplySelector.getBuyerReply(
                        mUserProfile,
                        amazonBuyerAction,
                        3
                );

                // Only items whose type equals AmazonBuyerItem.ITEM_TYPE survive, so the carousel
                // may hold fewer entries than chatItems.
                ArrayList<AmazonBuyerItem> amazonBuyerItems = convertToAmazonBuyerItems(chatItems);

                HorizontalAmazonChatItem horizontalAmazonChatItem = new HorizontalAmazonChatItem(
                        amazonBuyerItems
                );
                // The carousel travels as one chat element wrapping all products, unlike the
                // vertical path, which sends each item as its own element.
                ArrayList<BaseChatItem> elements = new ArrayList<>();
                elements.add(horizontalAmazonChatItem);

                mPerformersInterface.deliverMessageWithSingleReply(
                        elements,
                        replyItem,
                        Constants.Commands.BUYER,
                        false
                );

                isPerformed = true;
            }
            else {
                displayError();
            }

        } else
            displayError();
    }

    private void displayVerticalResults(ArrayList<BaseChatItem> chatItems) {
        mPerformersInterface.onPerformerLoading(true);

        if (chatItems != null) {
            if (chatItems.size() > 0) {
                ReplyItem replyItem = ReplySelector.getBuyerReply(
                        mUserProfile,
                        amazonBuyerAction,
                        3
                );

                mPerformersInterface.deliverMessageWithSingleReply(
                        chatItems,
                        replyItem,
                        Constants.Commands.BUYER,
                        false
                );

                isPerformed = true;
            }
            else {
                displayError();
            }

        } else
            displayError();
    }

    /**
     * Null entries and items of other types are skipped, e.g. [buyerItem, null, otherItem] yields
     * a one-element list.
     */
    private ArrayList<AmazonBuyerItem> convertToAmazonBuyerItems(ArrayList<BaseChatItem> items){
        ArrayList<AmazonBuyerItem> buyerItems = new ArrayList<>();

        for (BaseChatItem item: items){
            if (item != null){
                if (item.getItemType() == AmazonBuyerItem.ITEM_TYPE){
                    buyerItems.add((AmazonBuyerItem) item);
                }
            }
        }

        return buyerItems;
    }

    private void displayError(){
        ReplyItem replyItem = ReplySelector.getErrorReply(
                mUserProfile, amazonBuyerAction,
                3
        );

        // An empty element list and true as the last argument set this reply apart from the
        // success deliveries, which pass false; isPerformed is not touched here.
        mPerformersInterface.deliverMessageWithSingleReply(
                new ArrayList<>(),
                replyItem,
                Constants.Commands.BUYER,
                true
        );


    }

    @Override
    public RecommendationChatItem generateRecommendationChatItem() {
        return null;
    }

}
