/*
 * Starts a WeatherAsyncTask with this performer as its listener. When the task hands back its
 * items in onPostExecute, it builds the replies. The action is stored in perform and read again in
 * onPostExecute, so it has to be set before the task starts. A null item list goes to the error
 * path; otherwise the first item is read as the weather to reply about.
 */
package com.zalbevik.rafiq.action_performer.performers.weather;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.WeatherAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * Shows the weather in the user's city with the reply the action's type asks for: the forecast
 * opener for type 3, the weather now (or for going out, type 4) otherwise.
 */
public class WeatherPerformer extends BasicPerformer implements AsyncTaskInterface {

    private static final String TAG = "WeatherPerformer";

    /**
     * Set in perform and read when the task finishes; a new perform replaces it.
     */
    private WeatherAction mWeatherAction;

    public WeatherPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        mWeatherAction = (WeatherAction) action;
        // The task calls back onPostExecute on this performer with what it fetched.
        new WeatherAsyncTask(mContext, this).execute();
    }

    @Override
    public void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
        // Null is how the task signals that it has no weather to show.
        if (baseChatItems == null) {
            deliverErrorAndReport(mWeatherAction);
            return;
        }
        // Only the first item is read. The cast relies on the task having put a WeatherItem in
        // that slot.
        WeatherItem weatherItem = (WeatherItem) baseChatItems.get(0);
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        // Type 3 yields exactly one reply. Any other type can yield several from
        // getWeatherReplyCustom, which is why replies are gathered in a list and sent with
        // deliverMessageWithMultipleReply.
        if (mWeatherAction.getWeatherType() == 3) {
            replyItems.add(ReplySelector.getWeatherReply(mUserProfile, weatherItem, 3));
        } else {
            replyItems.addAll(ReplySelector.getWeatherReplyCustom(mUserProfile, weatherItem, mWeatherAction.getWeatherType()));
        }
        mPerformersInterface.deliverMessageWithMultipleReply(baseChatItems, replyItems, Constants.Commands.WEATHER, false);
        mPerformersInterface.onSingleActionPerformed(mWeatherAction, true);
    }
}
