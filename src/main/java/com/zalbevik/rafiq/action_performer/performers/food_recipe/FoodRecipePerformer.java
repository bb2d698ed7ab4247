/*
 * Runs a FoodRecipeAsyncTask on the action's meal text and picks the reply from the task's flags
 * once its items arrive. The task is kept in a field because those flags are read in onPostExecute
 * after execution; a new perform replaces both the task and the action.
 */
package com.zalbevik.rafiq.action_performer.performers.food_recipe;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.FoodRecipesAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

/**
 * Shows the recipes of the meal or the category the user named: reply 3 for the meal itself, 2
 * for a category's recipes, 4 with other recipes when neither was found.
 */
public class FoodRecipePerformer extends BasicPerformer implements AsyncTaskInterface {

    private static final String TAG = "FoodRecipePerformer";

    private FoodRecipesAction mFoodRecipesAction;
    private FoodRecipeAsyncTask mFoodRecipeAsyncTask;

    public FoodRecipePerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        mFoodRecipesAction = (FoodRecipesAction) action;
        mFoodRecipeAsyncTask = new FoodRecipeAsyncTask(this, mFoodRecipesAction.getMeal());
        mFoodRecipeAsyncTask.execute();
    }

    @Override
    public void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
        // Only null means the search failed; an empty list is still delivered as a success.
        if (baseChatItems == null) {
            deliverErrorAndReport(mFoodRecipesAction);
            return;
        }
        // A category means something was found, but it was not the exact meal.
        boolean isCategory = mFoodRecipeAsyncTask.isFound() && !mFoodRecipeAsyncTask.isExactMatch();
        // For example, exact=true gives 3 whatever found is, found=true with exact=false gives 2,
        // and both false give 4.
        int replyCode = mFoodRecipeAsyncTask.isExactMatch() ? 3 : isCategory ? 2 : 4;
        // Analytics gets the meal text and the category flag before the reply is delivered.
        new AnalyticsManager(mContext).reportRecipeMetadata(mFoodRecipesAction.getMeal(), isCategory);
        mPerformersInterface.deliverMessageWithSingleReply(baseChatItems,
                ReplySelector.getFoodRecipeReply(mUserProfile, mFoodRecipesAction, replyCode), Constants.Commands.FOOD_RECIPES, false);
        mPerformersInterface.onSingleActionPerformed(mFoodRecipesAction, true);
    }
}
