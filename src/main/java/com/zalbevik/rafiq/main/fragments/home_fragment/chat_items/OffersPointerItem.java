package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * Points to the offers page at the given URL.
 */
public class OffersPointerItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 31;

    private final String url;

    public OffersPointerItem(String url)
    {
        super(ITEM_TYPE);
        // The URL is kept as given; nothing here checks or parses it.
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }
}
