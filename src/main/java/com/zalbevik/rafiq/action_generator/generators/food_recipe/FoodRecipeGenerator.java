/*
 * Turns a recipe request into a FoodRecipesAction for the food-recipe command. getQuestion
 * supplies the prompt, and buildAction stores the user's text as the meal. Both methods use one
 * shared action object, so the question is built from the same instance that buildAction later
 * fills.
 */
package com.zalbevik.rafiq.action_generator.generators.food_recipe;

import android.content.Context;

import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.OneQuestionGenerator;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.FoodRecipesAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

/**
 * A recipe request: the meal named with it (e.g. "وصفة كشري"), or the answer to "what shall we
 * cook?" (reply 1).
 */
public class FoodRecipeGenerator extends OneQuestionGenerator {

    /**
     * This one instance is reused on every call, so each buildAction overwrites the meal set by
     * the call before it and returns the same object.
     */
    private FoodRecipesAction mFoodRecipesAction = new FoodRecipesAction();

    public FoodRecipeGenerator(Context context, GeneratorsInterface generatorsInterface) {
        // Binds this generator to the FOOD_RECIPES command id.
        super(context, generatorsInterface, Constants.Commands.FOOD_RECIPES);
    }

    @Override
    protected ReplyItem getQuestion() {
        return ReplySelector.getFoodRecipeReply(mUserProfile, mFoodRecipesAction, 1);
    }

    @Override
    protected BaseAction buildAction(String text) {
        // The whole text becomes the meal as given, with no trimming and no check for empty text.
        mFoodRecipesAction.setMeal(text);
        return mFoodRecipesAction;
    }
}
