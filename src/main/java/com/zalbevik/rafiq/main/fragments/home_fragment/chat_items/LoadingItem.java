package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * Shown while Rafiq prepares an answer.
 */
public class LoadingItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 66;

    /**
     * Holds no data beyond its type and creation time.
     */
    public LoadingItem()
    {
        super(ITEM_TYPE);
    }
}
