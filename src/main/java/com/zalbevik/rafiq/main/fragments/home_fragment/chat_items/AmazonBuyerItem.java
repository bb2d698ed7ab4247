/*
 * Holds one Amazon search result for the chat list, fixed at construction; its item type routes it
 * to the matching view and history format.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A product that an Amazon search found: its name, page, picture, and price text (e.g. "1,299.50")
 * in the given currency.
 */
public class AmazonBuyerItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 79;

    private final String name;
    private final String url;
    private final String imageUrl;
    /**
     * Kept as text, not a number, so the separators and decimals the search gives reach the card
     * unchanged.
     */
    private final String price;
    private final String currency;

    /**
     * All five parameters are Strings, so a swapped argument still compiles; callers must keep
     * this order.
     */
    public AmazonBuyerItem(String name, String url, String imageUrl, String price, String currency)
    {
        super(ITEM_TYPE);
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
        this.price = price;
        this.currency = currency;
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

    public String getPrice()
    {
        return price;
    }

    public String getCurrency()
    {
        return currency;
    }
}
