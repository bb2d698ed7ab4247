package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A product that a Souq search found, as its card shows it: name, page, picture, the market and
 * Souq prices (formatted, e.g. "12,999.00") in the given currency, the rating out of 5 (-1 when
 * unrated) and the discount in percent. The other values the search gives (the two numbers after
 * the prices, which the generator passes as 0, the rating count, the fulfilment and shipping flags,
 * the short description, the item type and the manufacturer) are not shown, so not kept.
 */
public class SouqBuyerItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 4;

    private final String name;
    private final String url;
    private final String imageUrl;
    private final String formattedMarketPrice;
    private final String formattedSouqPrice;
    private final String currency;
    private final float rating;
    private final int discount;

    /**
     * Arguments are positional and many share a type, so a swap compiles silently. Links and
     * prices are Strings, counts are ints and flags are booleans.
     */
    public SouqBuyerItem(String name, String url, String imageUrl, String formattedMarketPrice, String formattedSouqPrice,
                         int firstNumber, int secondNumber, String currency, float rating, int ratingCount,
                         boolean fulfilledBySouq, boolean freeShipping, int discount, String shortDescription,
                         String itemTypeLabel, int itemTypeId, String manufacturer)
    {
        // Only eight of the seventeen arguments are stored. The rest are read nowhere here, so
        // passing other values for them changes nothing.
        super(ITEM_TYPE);
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
        this.formattedMarketPrice = formattedMarketPrice;
        this.formattedSouqPrice = formattedSouqPrice;
        this.currency = currency;
        // -1 marks unrated, so test for it before scaling; e.g. 4.5 out of 5 is 90 percent.
        this.rating = rating;
        this.discount = discount;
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

    public String getFormattedMarketPrice()
    {
        return formattedMarketPrice;
    }

    public String getFormattedSouqPrice()
    {
        return formattedSouqPrice;
    }

    public String getCurrency()
    {
        return currency;
    }

    public float getRating()
    {
        return rating;
    }

    public int getDiscount()
    {
        return discount;
    }
}
