/*
 * A Waffarha request with nothing but its command id.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for Waffarha offers.
 */
public class WaffarhaAction extends BaseAction
{
    public WaffarhaAction()
    {
        super(Constants.Commands.WAFFARHA);
    }
}
