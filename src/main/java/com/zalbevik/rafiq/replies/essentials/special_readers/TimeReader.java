package com.zalbevik.rafiq.replies.essentials.special_readers;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.Locale;

/**
 * Reads the parts of a date and a time as clips of the "date" and "time" folders under an
 * accent's root, audio only.
 */
public class TimeReader
{
    /**
     * date/date_weekday_<name in lower case>.mp3, for the short English names ("Sun", "Mon", ...)
     * that DateTimePerformer's pattern gives.
     */
    public static ReplyItem generateReplyWeekDay(String weekDay, StorageReference storageReference)
    {
        // Lowercasing with Locale.ENGLISH keeps the name independent of the device locale. For
        // example, "Mon" gives date_weekday_mon.mp3.
        return new ReplyItem(null, storageReference.child("date")
                .child("date_weekday_" + weekDay.toLowerCase(Locale.ENGLISH) + ".mp3"));
    }

    /**
     * date/date_month_<1 to 12>.mp3
     */
    public static ReplyItem generateReplyMonth(int month, StorageReference storageReference)
    {
        // The month is not checked; a value outside 1 to 12 names a clip that does not exist.
        return new ReplyItem(null, storageReference.child("date").child("date_month_" + month + ".mp3"));
    }

    /**
     * date/date_hijri_month_<1 to 12>.mp3
     */
    public static ReplyItem generateReplyHijriMonth(int hijriMonth, StorageReference storageReference)
    {
        return new ReplyItem(null, storageReference.child("date").child("date_hijri_month_" + hijriMonth + ".mp3"));
    }

    /**
     * time/time_meridian_<am|pm>.mp3 on the hour, time/time_meridian_<am|pm>_after_minutes.mp3
     * when minutes were read before it.
     */
    public static ReplyItem generateReplyMeridian(String meridian, StorageReference storageReference, boolean afterMinutes)
    {
        // For example, "PM" with afterMinutes gives time/time_meridian_pm_after_minutes.mp3.
        return new ReplyItem(null, storageReference.child("time").child("time_meridian_"
                + meridian.toLowerCase(Locale.ENGLISH) + (afterMinutes ? "_after_minutes" : "") + ".mp3"));
    }
}
