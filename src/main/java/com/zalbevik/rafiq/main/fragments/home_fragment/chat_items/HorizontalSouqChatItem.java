/*
 * Groups several SouqBuyerItem results into one chat entry, so one list position holds the whole
 * row.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import java.util.ArrayList;

/**
 * Souq search results shown side by side in one row.
 */
public class HorizontalSouqChatItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 5;

    /**
     * Held by reference as passed, not copied.
     */
    private final ArrayList<SouqBuyerItem> souqBuyerItems;

    public HorizontalSouqChatItem(ArrayList<SouqBuyerItem> souqBuyerItems)
    {
        super(ITEM_TYPE);
        this.souqBuyerItems = souqBuyerItems;
    }

    public ArrayList<SouqBuyerItem> getSouqBuyerItems()
    {
        return souqBuyerItems;
    }
}
