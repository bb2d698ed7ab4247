package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the current corona figures.
 */
public class CoronaAction extends BaseAction
{
    public CoronaAction()
    {
        // Carries no data. The command id alone routes it.
        super(Constants.Commands.CORONA);
    }
}
