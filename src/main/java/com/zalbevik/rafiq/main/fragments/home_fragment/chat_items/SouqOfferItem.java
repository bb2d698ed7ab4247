/*
 * Immutable record of one Souq deal for the offers view; every value is fixed at construction and
 * nothing is derived here.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A Souq deal: its title, page and picture, its price now and before (price text such as
 * "12,999.00") and the discount in percent.
 */
public class SouqOfferItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 25;

    private final String title;
    private final String url;
    private final String imageUrl;
    /**
     * Both prices stay text, so the caller's formatting reaches the card; nothing here compares
     * them.
     */
    private final String price;
    private final String oldPrice;
    /**
     * Given, not computed from the two prices: with 80.00 now and 100.00 before, the caller would
     * pass 20.
     */
    private final int discount;

    public SouqOfferItem(String title, String url, String imageUrl, String price, String oldPrice, int discount)
    {
        super(ITEM_TYPE);
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.price = price;
        this.oldPrice = oldPrice;
        this.discount = discount;
    }

    public String getTitle()
    {
        return title;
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

    public String getOldPrice()
    {
        return oldPrice;
    }

    public int getDiscount()
    {
        return discount;
    }
}
