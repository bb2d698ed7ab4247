package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a home-maintenance service request.
 */
public class FilKhedmaAction extends BaseAction
{
    public FilKhedmaAction()
    {
        super(Constants.Commands.FIL_KHEDMA);
    }
}
