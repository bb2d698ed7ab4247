/*
 * Bundles an already formatted time and date answer into one immutable chat entry; nothing is
 * computed here, and the caller supplies every string.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import com.zalbevik.rafiq.actions.DateTimeAction;

/**
 * The current time (12-hour, with its meridian), week day, Gregorian and Hijri dates, and the
 * action they answer.
 */
public class DateTimeItem extends BaseChatItem
{
    /**
     * Tags the entry so the base class records it as a date and time answer, which picks its view
     * and its storage.
     */
    public static final int ITEM_TYPE = 42;

    private final String time;
    /**
     * Kept apart from the time, which holds only the 12-hour clock reading.
     */
    private final String meridian;
    private final String weekDay;
    private final String gregorianDate;
    private final String hijriDate;
    private final DateTimeAction dateTimeAction;

    /**
     * Five Strings in a row: a swapped date or time compiles silently, so keep this order.
     */
    public DateTimeItem(String time, String meridian, String weekDay, String gregorianDate, String hijriDate,
                        DateTimeAction dateTimeAction)
    {
        super(ITEM_TYPE);
        this.time = time;
        this.meridian = meridian;
        this.weekDay = weekDay;
        this.gregorianDate = gregorianDate;
        this.hijriDate = hijriDate;
        this.dateTimeAction = dateTimeAction;
    }

    public String getTime()
    {
        return time;
    }

    public String getMeridian()
    {
        return meridian;
    }

    public String getWeekDay()
    {
        return weekDay;
    }

    public String getGregorianDate()
    {
        return gregorianDate;
    }

    public String getHijriDate()
    {
        return hijriDate;
    }

    public DateTimeAction getDateTimeAction()
    {
        return dateTimeAction;
    }
}
