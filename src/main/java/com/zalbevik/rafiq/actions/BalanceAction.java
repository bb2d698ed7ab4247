package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks to recharge the phone balance from a card.
 */
public class BalanceAction extends BaseAction
{
    public BalanceAction()
    {
        super(Constants.Commands.BALANCE_RECHARGE);
    }
}
