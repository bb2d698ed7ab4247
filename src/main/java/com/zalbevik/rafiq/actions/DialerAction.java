/*
 * Holds the phone number a call request is meant to dial.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks to call the given phone number.
 */
public class DialerAction extends BaseAction
{
    /**
     * Null until setNumber is called. It is kept as text, so it is never parsed as a number.
     */
    private String number;

    public DialerAction()
    {
        super(Constants.Commands.DIALER);
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }
}
