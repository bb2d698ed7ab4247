/*
 * Holds the hour and meridian of an alarm request for whatever code sets the alarm.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for an alarm at the given hour (1 to 12) and meridian.
 */
public class AlarmAction extends BaseAction
{
    /**
     * Stays 0 until setAlarmHours is called, and 0 is outside the 1 to 12 range.
     */
    private int alarmHours;
    /**
     * Stays 0 until set, which is neither of the two meridian codes.
     */
    private int alarmMeridian;

    public AlarmAction()
    {
        super(Constants.Commands.ALARM);
    }

    public int getAlarmHours()
    {
        return alarmHours;
    }

    public void setAlarmHours(int alarmHours)
    {
        this.alarmHours = alarmHours;
    }

    /**
     * 1 = AM, 2 = PM.
     */
    public int getAlarmMeridian()
    {
        return alarmMeridian;
    }

    public void setAlarmMeridian(int alarmMeridian)
    {
        this.alarmMeridian = alarmMeridian;
    }
}
