package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a product search with a seller (2 = Souq), the search URL that holds the chosen
 * filters, and the currency the prices are shown in.
 */
public class BuyerAction extends BaseAction
{
    /**
     * The search name and seller id have setters only. Nothing in this class reads them.
     */
    private String searchName;
    private int sellerId;
    /**
     * Already holds the chosen filters, which the search name alone does not.
     */
    private String searchURL;
    private String currency;

    public BuyerAction()
    {
        // Same BUYER command as AmazonBuyerAction.
        super(Constants.Commands.BUYER);
    }

    public void setSearchName(String searchName)
    {
        this.searchName = searchName;
    }

    public void setSellerId(int sellerId)
    {
        this.sellerId = sellerId;
    }

    public String getSearchURL()
    {
        return searchURL;
    }

    public void setSearchURL(String searchURL)
    {
        this.searchURL = searchURL;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
}
