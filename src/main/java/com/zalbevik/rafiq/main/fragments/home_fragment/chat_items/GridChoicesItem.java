package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import com.zalbevik.rafiq.recommendation.RecommendationItem;

import java.util.ArrayList;

/**
 * The use cases to choose from, shown as a grid. The default set is the one offered when no use
 * case is running. It is never stored in the chat history.
 */
public class GridChoicesItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 74;

    private final ArrayList<RecommendationItem> choices;
    /**
     * Fixed at construction. The choices list is held as passed, not copied, so later changes to
     * it show through getChoices.
     */
    private final boolean defaultUseCase;

    public GridChoicesItem(ArrayList<RecommendationItem> choices, boolean defaultUseCase)
    {
        super(ITEM_TYPE);
        this.choices = choices;
        this.defaultUseCase = defaultUseCase;
    }

    public ArrayList<RecommendationItem> getChoices()
    {
        return choices;
    }

    public boolean isDefaultUseCase()
    {
        return defaultUseCase;
    }
}
