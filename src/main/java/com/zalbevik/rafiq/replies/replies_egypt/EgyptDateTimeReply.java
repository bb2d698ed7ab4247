/*
 * Turns a DateTimeAction into an ordered list of ReplyItem clips under mainStorageRef that read
 * out the date, the time or both. Weekday, month and number clips come from the TimeReader and
 * CharacterReader helpers, and fixed phrases come from the date and time folders. Only the
 * meridian phrase is picked through ReplySelector, using a static index list.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.replies.essentials.special_readers.TimeReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptDateTimeReply {

    private static final String YA = " يا ";

    static ArrayList<Integer> usedIndicesMeridian = new ArrayList<>();

    /**
     * Category 1 gives date then time, 2 gives date only, 3 gives time only; any other value
     * yields the accent's default list.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile,
                                                DateTimeAction dateTimeAction,
                                                int category,
                                                StorageReference mainStorageRef) {
        switch (category) {
            case 1:
                return getReplyDateAndTime(userProfile, dateTimeAction, mainStorageRef);
            case 2:
                return getReplyDate(userProfile, dateTimeAction, mainStorageRef);
            case 3:
                return getReplyTime(userProfile, dateTimeAction, mainStorageRef);
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
    }

    /**
     * Produces nine items in reading order: today phrase, weekday, day number, month, year,
     * equivalent phrase, then Hijri day, Hijri month and Hijri year.
     */
    private static ArrayList<ReplyItem> getReplyDate(UserProfile userProfile, DateTimeAction dateTimeAction, StorageReference mainStorageRef) {
        ArrayList<ReplyItem> replies = new ArrayList<>();
        int date = dateTimeAction.getDay();
        int month = dateTimeAction.getMonth();
        int year = dateTimeAction.getYear();
        String weekDay = dateTimeAction.getWeekDay();
        int hijriDate = dateTimeAction.getHijriDay();
        int hijriMonth = dateTimeAction.getHijriMonth();
        int hijriYear = dateTimeAction.getHijriYear();

        replies.add(new ReplyItem(null, mainStorageRef.child("date").child("date_today_general_1.mp3")));
        replies.add(TimeReader.generateReplyWeekDay(weekDay, mainStorageRef));
        replies.add(CharacterReader.numberToReplyItem(mainStorageRef, date, false, false));
        replies.add(TimeReader.generateReplyMonth(month, mainStorageRef));
        replies.add(CharacterReader.numberToReplyItem(mainStorageRef, year, false, false));
        replies.add(new ReplyItem(null, mainStorageRef.child("date").child("date_equivalent_general_1.mp3")));
        replies.add(CharacterReader.numberToReplyItem(mainStorageRef, hijriDate, false, false));
        replies.add(TimeReader.generateReplyHijriMonth(hijriMonth, mainStorageRef));
        replies.add(CharacterReader.numberToReplyItem(mainStorageRef, hijriYear, false, false));
        return replies;
    }

    /**
     * Yields four items: now phrase, hour, minute, then one meridian clip.
     */
    private static ArrayList<ReplyItem> getReplyTime(UserProfile userProfile, DateTimeAction dateTimeAction, StorageReference mainStorageRef) {
        ArrayList<ReplyItem> replies = new ArrayList<>();
        int hour = dateTimeAction.getHours();
        int minute = dateTimeAction.getMinutes();
        String meridian = dateTimeAction.getMeridian();

        replies.add(new ReplyItem(null, mainStorageRef.child("time").child("time_now_general_1.mp3")));

        // The hour is the only number passed with true as the fourth argument; day, year, minute
        // and the Hijri numbers all pass false twice.
        replies.add(CharacterReader.numberToReplyItem(mainStorageRef, hour, false, true));
        replies.add(CharacterReader.numberToReplyItem(mainStorageRef, minute, false, false));

        ArrayList<ReplyItem> meridianReplies = new ArrayList<>();
        // Case is ignored, so am or AM selects the morning clips and any other string, pm
        // included, selects the evening ones; a null meridian throws NullPointerException here.
        if ( meridian.equalsIgnoreCase("am") ) {
            meridianReplies.add(new ReplyItem(null,
                    mainStorageRef.child("time").child("time_unit_minute_morning_1.mp3")));
            meridianReplies.add(new ReplyItem(null,
                    mainStorageRef.child("time").child("time_unit_minute_morning_2.mp3")));
            // Morning and evening pools both draw on the one static usedIndicesMeridian list.
            replies.add(meridianReplies.get(ReplySelector.getRandomNonRepeatedIndex(meridianReplies, usedIndicesMeridian)));
        } else {
            meridianReplies.add(new ReplyItem(null,
                    mainStorageRef.child("time").child("time_unit_minute_evening_1.mp3")));
            meridianReplies.add(new ReplyItem(null,
                    mainStorageRef.child("time").child("time_unit_minute_evening_2.mp3")));
            replies.add(meridianReplies.get(ReplySelector.getRandomNonRepeatedIndex(meridianReplies, usedIndicesMeridian)));
        }
        return replies;
    }

    /**
     * With nine date items and four time items this returns thirteen entries, each half reading
     * the action on its own.
     */
    private static ArrayList<ReplyItem> getReplyDateAndTime(UserProfile userProfile, DateTimeAction dateTimeAction, StorageReference mainStorageRef) {
        ArrayList<ReplyItem> replies = new ArrayList<>();
        replies.addAll(getReplyDate(userProfile, dateTimeAction, mainStorageRef));
        replies.addAll(getReplyTime(userProfile, dateTimeAction, mainStorageRef));
        return replies;
    }
}
