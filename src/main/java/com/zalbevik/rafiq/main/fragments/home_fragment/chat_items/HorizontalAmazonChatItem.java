/*
 * Wraps several AmazonBuyerItem results in one chat entry, so the whole row takes a single list
 * position.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import java.util.ArrayList;

/**
 * Amazon search results shown side by side in one row.
 */
public class HorizontalAmazonChatItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 80;

    /**
     * Stored as passed, not copied, so later changes by the caller show in the row.
     */
    private final ArrayList<AmazonBuyerItem> amazonBuyerItems;

    public HorizontalAmazonChatItem(ArrayList<AmazonBuyerItem> amazonBuyerItems)
    {
        super(ITEM_TYPE);
        this.amazonBuyerItems = amazonBuyerItems;
    }

    public ArrayList<AmazonBuyerItem> getAmazonBuyerItems()
    {
        return amazonBuyerItems;
    }
}
