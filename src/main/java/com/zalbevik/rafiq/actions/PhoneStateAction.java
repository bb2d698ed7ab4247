package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a ringer mode, as AudioManager numbers them: 0 silent, 1 vibrate, 2 normal.
 */
public class PhoneStateAction extends BaseAction
{
    private int ringerMode;

    public PhoneStateAction()
    {
        super(Constants.Commands.PHONE_STATE);
    }

    public int getRingerMode()
    {
        return ringerMode;
    }

    public void setRingerMode(int ringerMode)
    {
        this.ringerMode = ringerMode;
    }
}
