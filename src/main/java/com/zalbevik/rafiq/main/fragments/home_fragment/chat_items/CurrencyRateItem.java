package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A currency's rate on a date, in the given unit (the local currency). A page with buying and
 * selling rates gives both; a page with one rate gives it as the selling rate, with no buying rate.
 */
public class CurrencyRateItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 41;

    private final String date;
    private final String sellRate;
    private final String buyRate;
    private final String currencyName;
    private final String unit;

    /**
     * Sell rate comes before buy rate, and both are Strings, so swapped arguments compile without
     * warning.
     */
    public CurrencyRateItem(String date, String sellRate, String buyRate, String currencyName, String unit)
    {
        super(ITEM_TYPE);
        this.date = date;
        this.sellRate = sellRate;
        this.buyRate = buyRate;
        this.currencyName = currencyName;
        this.unit = unit;
    }

    /**
     * One-rate form: the rate becomes the sell rate and the buy rate is null. Check getBuyRate for
     * null before showing it.
     */
    public CurrencyRateItem(String date, String rate, String currencyName, String unit)
    {
        this(date, rate, null, currencyName, unit);
    }

    public String getDate()
    {
        return date;
    }

    public String getSellRate()
    {
        return sellRate;
    }

    public String getBuyRate()
    {
        return buyRate;
    }

    public String getCurrencyName()
    {
        return currencyName;
    }

    public String getUnit()
    {
        return unit;
    }
}
