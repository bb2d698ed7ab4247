package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

import java.util.ArrayList;

/**
 * Asks for the currency rates; the words the user said pick the currencies shown.
 */
public class CurrencyRateAction extends BaseAction
{
    /**
     * Null until set. The words in it pick which currencies are shown.
     */
    private ArrayList<String> matchingStrings;

    public CurrencyRateAction()
    {
        super(Constants.Commands.CURRENCY_RATE);
    }

    public ArrayList<String> getMatchingStrings()
    {
        return matchingStrings;
    }

    public void setMatchingStrings(ArrayList<String> matchingStrings)
    {
        this.matchingStrings = matchingStrings;
    }
}
