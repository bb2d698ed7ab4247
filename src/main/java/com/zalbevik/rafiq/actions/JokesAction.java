package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a joke.
 */
public class JokesAction extends BaseAction
{
    public JokesAction()
    {
        super(Constants.Commands.JOKES);
    }
}
