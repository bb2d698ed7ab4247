package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import com.zalbevik.rafiq.recommendation.RecommendationItem;

import java.util.ArrayList;

/**
 * A row of suggestions under the chat (item type 7). addToDefault says whether they join the
 * default suggestions.
 */
public class RecommendationChatItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 7;

    private final ArrayList<RecommendationItem> recommendationItems;
    /**
     * Fixed at construction. The suggestions list is held as passed, not copied, so later changes
     * to it show through getRecommendationItems.
     */
    private final boolean addToDefault;

    public RecommendationChatItem(ArrayList<RecommendationItem> recommendationItems, boolean addToDefault)
    {
        super(ITEM_TYPE);
        this.recommendationItems = recommendationItems;
        this.addToDefault = addToDefault;
    }

    public ArrayList<RecommendationItem> getRecommendationItems()
    {
        return recommendationItems;
    }

    public boolean isAddToDefault()
    {
        return addToDefault;
    }
}
