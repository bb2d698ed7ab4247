/*
 * A trending-searches request that carries nothing beyond its command id.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for today's trending searches.
 */
public class GoogleTrendsAction extends BaseAction
{
    public GoogleTrendsAction()
    {
        super(Constants.Commands.GOOGLE_TRENDS);
    }
}
