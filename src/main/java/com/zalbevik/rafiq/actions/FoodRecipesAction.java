package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the recipes of a meal or a category of meals, as the user named it.
 */
public class FoodRecipesAction extends BaseAction
{
    /**
     * The user's own words. They may name one meal or a whole category.
     */
    private String meal;

    public FoodRecipesAction()
    {
        super(Constants.Commands.FOOD_RECIPES);
    }

    public String getMeal()
    {
        return meal;
    }

    public void setMeal(String meal)
    {
        this.meal = meal;
    }
}
