/*
 * An offers-and-discounts request with no data beyond its command id.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for offers and discounts.
 */
public class OffersAction extends BaseAction
{
    public OffersAction()
    {
        super(Constants.Commands.OFFERS_AND_DISCOUNTS);
    }
}
