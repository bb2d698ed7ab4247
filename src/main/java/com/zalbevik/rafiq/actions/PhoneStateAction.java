package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a ringer mode: one of AudioManager's RINGER_MODE_NORMAL, RINGER_MODE_VIBRATE and
 * RINGER_MODE_SILENT.
 */
public class PhoneStateAction extends BaseAction
{
    /**
     * Fixed at construction. There is no setter.
     */
    private final int ringerMode;

    public PhoneStateAction(int ringerMode)
    {
        super(Constants.Commands.PHONE_STATE);
        this.ringerMode = ringerMode;
    }

    public int getRingerMode()
    {
        return ringerMode;
    }
}
