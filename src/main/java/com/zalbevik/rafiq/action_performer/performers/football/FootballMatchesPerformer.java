/*
 * perform stores the action and starts FootballMatchesAsyncTask for its match day. When the result
 * comes back in onPostExecute, the category item is delivered with a football reply chosen from
 * its match list, and the action is reported as performed. A null result takes the error path
 * instead. perform has to run before the callback, because the callback reads the stored action.
 */
package com.zalbevik.rafiq.action_performer.performers.football;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

/**
 * Shows the matches of the day the action asks about and reads the supported ones, or says that
 * there are none.
 */
public class FootballMatchesPerformer extends BasicPerformer implements AsyncTaskInterface {

    private static final String TAG = "FootballPerformer";

    /**
     * Written by perform and read by onPostExecute. It links the async result back to the action
     * that started the task.
     */
    private FootballMatchesAction mFootballMatchesAction;

    public FootballMatchesPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        mFootballMatchesAction = (FootballMatchesAction) action;
        new FootballMatchesAsyncTask(this, mFootballMatchesAction.getMatchDay()).execute();
    }

    @Override
    public void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
        if (baseChatItems == null) {
            deliverErrorAndReport(mFootballMatchesAction);
            return;
        }
        // When the list is not null, the task always puts the single category item at index 0, so
        // the cast and get(0) rely on that shape.
        FootballMaatchesItemWithCategories matchDay = (FootballMaatchesItemWithCategories) baseChatItems.get(0);
        // The match list may be empty and is passed together with the action, so the reply
        // selector sees both the day asked about and whether any match was found.
        mPerformersInterface.deliverMessageWithMultipleReply(baseChatItems, ReplySelector.getFootballReply(mUserProfile,
                matchDay.getMainItemArrayList(), mFootballMatchesAction, true), Constants.Commands.FOOTBALL_MATCHES, false);
        // Success is reported only after the message is delivered, and only on the non-null path.
        mPerformersInterface.onSingleActionPerformed(mFootballMatchesAction, true);
    }
}
