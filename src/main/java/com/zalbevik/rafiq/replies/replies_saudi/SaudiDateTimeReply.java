package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.replies.essentials.special_readers.TimeReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * Builds spoken date and time replies as ordered lists of ReplyItem audio clips; clips play in
 * list order, so the order of adds is the order the sentence is heard.
 */
public class SaudiDateTimeReply {
    /**
     * Declared but not referenced by any method in this class.
     */
    private static final String YA = " يا ";

    // Reply index tracking for the meridian part
    static ArrayList<Integer> usedIndicesMeridian = new ArrayList<>();


    /**
     * Main method to handle all Date and Time responses.
     * @param replyFileType 1=DateAndTime, 2=DateOnly, 3=TimeOnly
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, DateTimeAction dateTimeAction,int replyFileType, StorageReference mStorageRef){
        // This initial list is always replaced by one of the switch branches.
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        switch (replyFileType){
            case 1:
                // Day and Time
                replyItems = getReplyDateAndTime(userProfile,dateTimeAction,mStorageRef);
                break;
            case 2:
                // Day Only
                replyItems = getReplyDate(userProfile,dateTimeAction,mStorageRef);
                break;
            case 3:
                // Time only
                replyItems = getReplyTime(userProfile,dateTimeAction,mStorageRef);
                break;
            default:
                // Any replyFileType other than 1, 2 or 3 falls back to the accent's default reply
                // instead of throwing.
                replyItems = ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
        return replyItems;
    }




    /**
     * Constructs a Date reply for Saudi, e.g. "هذا يوم الأحد 5 فبراير 2020", followed by the Hijri equivalent.
     */
    private static ArrayList<ReplyItem> getReplyDate(UserProfile userProfile, DateTimeAction dateTimeAction, StorageReference mStorageRef) {
        // Produces nine items: the intro clip, weekday, day number, month, year, the Hijri intro
        // clip, Hijri day, Hijri month and Hijri year.
        ArrayList<ReplyItem> items = new ArrayList<>();

        // 1. Get dynamic parts
        int day = dateTimeAction.getDay();
        int month = dateTimeAction.getMonth();
        int year = dateTimeAction.getYear();
        String weekDay = dateTimeAction.getWeekDay();
        int hijriDay = dateTimeAction.getHijriDay();
        int hijriMonth = dateTimeAction.getHijriMonth();
        int hijriYear = dateTimeAction.getHijriYear();




        /*
         * here construct | Month : {مارس} Year: {ألفين وثمانية عشر}
         */
        // 2. هذا يوم  {الأحد} 5 فبراير سنة ألفين و عشرين

        // First Part : هذا يوم
        items.add(new ReplyItem(null,mStorageRef.child("date").child("date_today_general_1.mp3")));


        // Second Part : Day of the week (example : الأحد)
        ReplyItem weekDayReply = TimeReader.generateReplyWeekDay(weekDay,mStorageRef);
        // Month names come from TimeReader.generateReplyMonth, while Hijri month names later come
        // from generateReplyHijriMonth, so the two calendars draw on separate clip sets.
        items.add(weekDayReply);

        // Third Part : Day of the Month (example : 5)
        items.add(CharacterReader.numberToReplyItem(mStorageRef, day, false, false));

        // Fourth Part : Month (example : فبراير)
        ReplyItem monthDateReply = TimeReader.generateReplyMonth(month,mStorageRef);
        items.add(monthDateReply);

        // Fifth Part : Year (example : 2020)
        items.add(CharacterReader.numberToReplyItem(mStorageRef,year,false,false));



        // Hijri part
        // 1. Add هذا يوم يعادل
        items.add(new ReplyItem(null,mStorageRef.child("date").child("date_equivalent_general_1.mp3")));
        // 2. Add the Hijri Day of The Month
        items.add(CharacterReader.numberToReplyItem(mStorageRef,hijriDay,false,false));
        // 3. Add the Hijri month
        items.add(TimeReader.generateReplyHijriMonth(hijriMonth,mStorageRef));
        // 4. Add the Hijri year
        items.add(CharacterReader.numberToReplyItem(mStorageRef,hijriYear,false,false));
        // The Gregorian and Hijri numbers are read with the same flags, so a year such as 2020 and
        // a Hijri year are spoken in the same style.
        return items;
    }

    /**
     * Produces four items: the intro clip, hours, minutes and one meridian clip chosen from two
     * variants.
     */
    private static ArrayList<ReplyItem> getReplyTime(UserProfile userProfile, DateTimeAction dateTimeAction, StorageReference mStorageRef) {
        ArrayList<ReplyItem> items = new ArrayList<>();
        // 1. Get dynamic parts of the time
        int hours = dateTimeAction.getHours();
        int minutes = dateTimeAction.getMinutes();
        String amOrPm = dateTimeAction.getMeridian();

        /*
         * construct the following:
         */
        // 2. الساعة 7 وخمس واربعين دقيقة بالصبح

        // First Part : الساعة الان
        items.add(new ReplyItem(null,mStorageRef.child("time").child("time_now_general_1.mp3")));

        // Second Part : Hours (example : 10)
        items.add(CharacterReader.numberToReplyItem(mStorageRef,hours,false,true));

        // Third Part : Minutes (example : 5)
        items.add(CharacterReader.numberToReplyItem(mStorageRef,minutes,false,false));

        // Fourth Part : Meridian (example : بالصبح)
        ArrayList<ReplyItem> replyMeridianCandidates = new ArrayList<>();
        // Any meridian other than "am", ignoring case, is treated as PM, including unexpected
        // values; a null meridian throws here.
        if(amOrPm.equalsIgnoreCase("am")) {
            replyMeridianCandidates.add(new ReplyItem(null, mStorageRef.child("time").child("time_unit_minute_morning_1.mp3")));
            replyMeridianCandidates.add(new ReplyItem(null, mStorageRef.child("time").child("time_unit_minute_morning_2.mp3")));
            // usedIndicesMeridian is shared by the AM and PM branches and kept across calls, so
            // the non-repeat history covers both sets together; each set has two candidates, which
            // keeps indices 0 and 1 valid in either.
            items.add(replyMeridianCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyMeridianCandidates, usedIndicesMeridian)));
        }else{
            // PM
            replyMeridianCandidates.add(new ReplyItem(null, mStorageRef.child("time").child("time_unit_minute_evening_1.mp3")));
            replyMeridianCandidates.add(new ReplyItem(null, mStorageRef.child("time").child("time_unit_minute_evening_2.mp3")));
            items.add(replyMeridianCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyMeridianCandidates, usedIndicesMeridian)));
        }
        return items;
    }


    /**
     * Date items come first and time items follow, so the full reply is heard as the date and then
     * the time.
     */
    private static ArrayList<ReplyItem> getReplyDateAndTime(UserProfile userProfile, DateTimeAction dateTimeAction, StorageReference mStorageRef) {
        ArrayList<ReplyItem> items = new ArrayList<>();
        // 1. Add the day part (example : هذا يوم الأحد 5 فبراير 2020)
        items.addAll(getReplyDate(userProfile,dateTimeAction,mStorageRef));

        // 2. Add time
        items.addAll(getReplyTime(userProfile, dateTimeAction, mStorageRef));
        return items;
    }

}
