package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for an Uber ride.
 */
public class UberAction extends BaseAction
{
    public UberAction()
    {
        // Carries no data. The command id alone routes it.
        super(Constants.Commands.UBER);
    }
}
