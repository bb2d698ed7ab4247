/*
 * Holds one date-or-time request and the answer filled in for it. The answer carries the weekday,
 * the Gregorian and Hijri day, month and year, and the hours, minutes and meridian. Every field is
 * a plain value left at 0 or null until its setter runs. Which of these a reader needs depends on
 * the type.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the date (type 1), the time (2) or both (3), and carries the Gregorian and Hijri date
 * and the 12-hour time it is answered with.
 */
public class DateTimeAction extends BaseAction
{
    /**
     * 1, 2 or 3 as listed above; 0 until setType is called.
     */
    private int type;
    /**
     * Kept as a String, so the weekday is stored as text and not as a number.
     */
    private String weekDay;
    /**
     * Gregorian day, month and year; the Hijri ones follow separately.
     */
    private int day;
    private int month;
    private int year;
    private int hijriDay;
    private int hijriMonth;
    private int hijriYear;
    /**
     * Meant to hold a 12-hour clock value, read together with meridian.
     */
    private int hours;
    private int minutes;
    /**
     * A String here, where AlarmAction keeps its meridian as an int code.
     */
    private String meridian;

    public DateTimeAction()
    {
        super(Constants.Commands.DATE_TIME);
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getWeekDay()
    {
        return weekDay;
    }

    public void setWeekDay(String weekDay)
    {
        this.weekDay = weekDay;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getHijriDay()
    {
        return hijriDay;
    }

    public void setHijriDay(int hijriDay)
    {
        this.hijriDay = hijriDay;
    }

    public int getHijriMonth()
    {
        return hijriMonth;
    }

    public void setHijriMonth(int hijriMonth)
    {
        this.hijriMonth = hijriMonth;
    }

    public int getHijriYear()
    {
        return hijriYear;
    }

    public void setHijriYear(int hijriYear)
    {
        this.hijriYear = hijriYear;
    }

    public int getHours()
    {
        return hours;
    }

    public void setHours(int hours)
    {
        this.hours = hours;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public void setMinutes(int minutes)
    {
        this.minutes = minutes;
    }

    public String getMeridian()
    {
        return meridian;
    }

    public void setMeridian(String meridian)
    {
        this.meridian = meridian;
    }
}
