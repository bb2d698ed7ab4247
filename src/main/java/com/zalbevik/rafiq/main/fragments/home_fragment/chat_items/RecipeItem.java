package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A recipe that a recipe search found: its name, its page and its picture.
 */
public class RecipeItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 29;

    private final String name;
    private final String url;
    private final String imageUrl;

    /**
     * Name, page URL and picture URL are all Strings, so this order is the only guard against
     * swapping them.
     */
    public RecipeItem(String name, String url, String imageUrl)
    {
        super(ITEM_TYPE);
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }
}
