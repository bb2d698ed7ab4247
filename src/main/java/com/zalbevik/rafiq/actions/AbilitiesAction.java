package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks what Rafiq can do.
 */
public class AbilitiesAction extends BaseAction
{
    public AbilitiesAction()
    {
        super(Constants.Commands.ABILITIES);
    }
}
