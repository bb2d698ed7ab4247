package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import com.zalbevik.rafiq.recommendation.RecommendationItem;

import java.util.ArrayList;

/**
 * A row of suggestions under the chat (item type 7). addToDefault says whether they join the
 * default suggestions.
 */
public class RecommendationChatItem extends BaseChatItem
{
    private final ArrayList<RecommendationItem> recommendationItems;
    private final boolean addToDefault;

    public RecommendationChatItem(ArrayList<RecommendationItem> recommendationItems, boolean addToDefault)
    {
        super(7);
        this.recommendationItems = recommendationItems;
        this.addToDefault = addToDefault;
    }
}
