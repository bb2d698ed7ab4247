package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for food delivery from a restaurant.
 */
public class TalabatAction extends BaseAction
{
    public TalabatAction()
    {
        // Carries no data. The command id alone routes it.
        super(Constants.Commands.TALABAT);
    }
}
