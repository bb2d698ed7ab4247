package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the daily briefing.
 */
public class BriefingAction extends BaseAction
{
    public BriefingAction()
    {
        // Carries no data. The command id alone routes it.
        super(Constants.Commands.BRIEFING);
    }
}
