package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a food recipe.
 */
public class FoodRecipesAction extends BaseAction
{
    public FoodRecipesAction()
    {
        super(Constants.Commands.FOOD_RECIPES);
    }
}
