package com.zalbevik.rafiq.action_performer.performers.food_recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.ChatItemsAsyncTask;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecipeItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Searches recipes for a meal or a category the text names, and hands on the recipes as RecipeItems
 * (null when the search failed). Once they are handed on, isExactMatch tells whether a meal was
 * named and found, and isFound whether a meal or a category was; when neither was, the recipes
 * are others to choose from.
 */
public class FoodRecipeAsyncTask extends ChatItemsAsyncTask {

    private String mSearchText;

    private boolean mExactMatch;
    private boolean mFound;

    public FoodRecipeAsyncTask(AsyncTaskInterface asyncTaskInterface, String searchText) {
        super(asyncTaskInterface);
        mSearchText = searchText;
    }

    @Override
    protected ArrayList<BaseChatItem> fetchChatItems() throws IOException {
        // The search text goes as the "q" parameter to the recipes service's search path.
        JsonObject answer = ServiceUrls.getJson(ServiceUrls.get(ServiceUrls.RECIPES) + "search", "q", mSearchText);
        ArrayList<BaseChatItem> recipeItems = new ArrayList<>();
        // Each recipe must have name, url and image_url as strings, or the answer does not parse.
        for (JsonElement element : answer.getAsJsonArray("recipes")) {
            JsonObject recipe = element.getAsJsonObject();
            recipeItems.add(new RecipeItem(recipe.get("name").getAsString(), recipe.get("url").getAsString(),
                    recipe.get("image_url").getAsString()));
        }
        // The flags are set only after every recipe has parsed, so they are meaningful only once
        // the items are handed on.
        mExactMatch = answer.get("exact").getAsBoolean();
        mFound = answer.get("found").getAsBoolean();
        return recipeItems;
    }

    public boolean isExactMatch() {
        return mExactMatch;
    }

    public boolean isFound() {
        return mFound;
    }
}
