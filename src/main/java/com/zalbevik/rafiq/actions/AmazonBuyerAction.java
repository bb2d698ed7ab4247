package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a product search on Amazon (the Saudi buyer).
 */
public class AmazonBuyerAction extends BaseAction
{
    private String searchName;

    public AmazonBuyerAction()
    {
        // Same BUYER command as BuyerAction, so the action type alone does not tell the two apart.
        super(Constants.Commands.BUYER);
    }

    public String getSearchName()
    {
        return searchName;
    }

    public void setSearchName(String searchName)
    {
        this.searchName = searchName;
    }
}
