package com.zalbevik.rafiq.action_performer.performers.date_time;

import android.content.Context;
import android.content.Intent;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is a concrete class for performers
 * I am using this subclass to navigate between
 * completing a task and giving a reply regarding the date
 * time of the device setting
 */

public class DateTimePerformer extends MainPerformer{

    // Global tags and values
    private static final String TAG = "DateTimePerformer";

    /**
     * Default constructor for the performer class.
     * @param context Application context.
     * @param callingComponent Where the request came from.
     * @param performerInterface Main performer's callback object.
     */
    public DateTimePerformer(Context context, int callingComponent, PerformersInterface performerInterface) {
        super(context, callingComponent, performerInterface);
    }

    /** Overriding the perform method from the parent class */

    @Override
    public void perform(BaseAction action) {

        // Handle the initial date-time action
        if (action.getActionType() == Constants.Commands.DATE_TIME) {

            // Cast the action
            DateTimeAction dateTimeAction = (DateTimeAction) action;

            // Initiate the date time action
            dateTimeAction = putActionParameters(dateTimeAction);

            // Get all the reply items
            ArrayList<ReplyItem> associatedReplyMessage = generateAssociatedMessage(dateTimeAction);
            ArrayList<BaseChatItem> dateTimeItem = new ArrayList<>();

            // Add the date time item
            dateTimeItem.add(generateDateTimeItem(dateTimeAction));

            // If the reply message is not null, deliver the message and the associated reply and speak out the answer
            if (associatedReplyMessage != null) {

                mPerformersInterface.deliverMessageWithMultipleReply(
                        dateTimeItem,associatedReplyMessage, Constants.Commands.DATE_TIME, false);
                mPerformersInterface.onSingleActionPerformed(dateTimeAction, true);


                // Otherwise, if the associated reply message is null
            } else {

                // Get an error message, then deliver and speak it out
                ReplyItem replyItem = ReplySelector.getErrorReply(mUserProfile, dateTimeAction,
                        3);

                mPerformersInterface.deliverTextMessage(replyItem, Constants.Commands.DATE_TIME,
                        true);
                mPerformersInterface.onSingleActionPerformed(dateTimeAction, false);
            }
        }
    }


    // Define a public method put the parameters on the provided action
    // and return it
    public static DateTimeAction putActionParameters(DateTimeAction dateTimeAction) {

        // Get the current time and set it
        Long currentTimeInMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeInMillis);

        // Format the date according to the specified formatting
        String pattern = "E-d-M-yyyy-h-m-a";
        // Hyphens separate the fields so they can be split apart; the default locale decides the
        // weekday name, the AM/PM text and the digits, and non-Latin digits would make parseInt
        // fail.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String date = simpleDateFormat.format(currentDate);

        String[] wordsSplit = date.split("-");

        // Declare and initialize the different components
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        // UmmalquraCalendar starts at the current moment, and its month is zero-based like
        // Calendar, hence the +1.
        int hijriYear = calendar.get(Calendar.YEAR);
        int hijriMonth = (calendar.get(Calendar.MONTH)) + 1;
        int hijriDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Populate the action with the parameters
        dateTimeAction.setHijriDay(hijriDay);
        dateTimeAction.setHijriMonth(hijriMonth);
        dateTimeAction.setHijriYear(hijriYear);

        // The Gregorian fields are set only when exactly seven parts come back; a hyphen inside a
        // localized weekday or marker changes the count and leaves them unset.
        if (wordsSplit.length == 7) {
            dateTimeAction.setWeekDay(wordsSplit[0]);
            dateTimeAction.setDay(Integer.parseInt(wordsSplit[1]));
            dateTimeAction.setMonth(Integer.parseInt(wordsSplit[2]));
            dateTimeAction.setYear(Integer.parseInt(wordsSplit[3]));
            // The pattern uses h, so hours run 1 to 12 and need the meridian to be unambiguous.
            dateTimeAction.setHours(Integer.parseInt(wordsSplit[4]));
            dateTimeAction.setMinutes(Integer.parseInt(wordsSplit[5]));
            dateTimeAction.setMeridian(wordsSplit[6]);
        }

        return dateTimeAction;
    }


    /**
     * Generates the replies for the date-time request according to the type of the action
     * @param dateTimeAction: date time action with all the basic info about the user's request
     * @return a list of reply items, or null if the type is unknown.
     */

    private ArrayList<ReplyItem> generateAssociatedMessage(DateTimeAction dateTimeAction) {
        // Declare and initialize a list of reply item
        ArrayList<ReplyItem> replies = new ArrayList<>();

        // Get an integer according to the type of the action
        int type = dateTimeAction.getType();

        // The type selects which date-time reply set to use; unknown types return null so that
        // perform sends an error reply.
        switch (type){
            case 1:

                // Get the reply for the first type
                replies.addAll(ReplySelector.getDateTimeReply(mUserProfile, dateTimeAction, 1));
                return replies;

            case 2:

                // Get the reply for the second type
                replies.addAll(ReplySelector.getDateTimeReply(mUserProfile, dateTimeAction, 2));
                return replies;

            case 3:

                // Get the reply for the third type
                replies.addAll(ReplySelector.getDateTimeReply(mUserProfile, dateTimeAction, 3));
                return replies;
        }
        return null;
    }

    // Static method to get the current date-time item
    public static DateTimeItem generateDateTimeItem(DateTimeAction action) {

        // Acquiring the new (Gregorian) date for the calendar and setting it into correspondent format.
        String gregorianDate = getCurrentGregorian();

        String gregorianDay = getCurrentDay();

        // Acquiring the new Hijri date from Umm Al-Qura calendar and setting it into correspondent format.
        String hijriDate = getCurrentHijri();

        // Acquiring the current (12-hours) time without the meridian.
        String currentTime = getCurrentTime(false);

        // Acquiring the current meridian (AM/PM marker).
        String currentMeridian = getCurrentTime(true);


        //create date-time object,return the object and display in chat screen
        return new DateTimeItem(currentTime, currentMeridian, gregorianDay, gregorianDate,
                hijriDate, action);
    }

    // Static method to get the current date Hijri in String format
    private static String getCurrentHijri() {

        UmmalquraCalendar calendar = new UmmalquraCalendar();
        // The pattern is applied only after the Hijri calendar is set, so month names and the year
        // follow the Umm al-Qura calendar.
        SimpleDateFormat hijriSimpleInstance = new SimpleDateFormat("", Locale.getDefault());

        hijriSimpleInstance.setCalendar(calendar);
        // Select a style of presentation.
        String pattern = "d MMMM, y";
        hijriSimpleInstance.applyPattern(pattern);

        // Formatting this calendar's own time keeps the result tied to the same moment the
        // calendar was built from.
        Date currentDate = calendar.getTime();

        // Apply formatting on the real date.
        return hijriSimpleInstance.format(currentDate);
    }

    // Static method to get the current date Gregorian in String format
    private static String getCurrentGregorian() {

        // Get the current time and set it
        Long currentTimeInMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeInMillis);

        // Format the date according to the specified formatting
        String pattern = "d MMMM, yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        // Return the formatted date
        return simpleDateFormat.format(currentDate);
    }

    // Define a method to get the current day
    private static String getCurrentDay() {

        // Get the current time and set it
        Long currentTimeInMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeInMillis);

        // Format the date according to the specified formatting
        String pattern = "EEEE";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        // Return the formatted date
        return simpleDateFormat.format(currentDate);
    }

    // Define a method to get either the current time or only its meridian in String format
    private static String getCurrentTime(boolean meridianOnly) {

        // Get the current time and set it
        Long currentTimeInMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeInMillis);

        // Format the date according to the specified formatting
        String pattern = "hh:mm a";
        // Each getCurrentTime call reads the clock separately, so time and meridian taken in two
        // calls can disagree across a minute or noon boundary.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        // Return the formatted date
        String unformattedDate = simpleDateFormat.format(currentDate);
        String formattedDate;

        // Get the requested part of the formatted time
        if (meridianOnly) {
            // Assumes the formatted time contains a space before the marker; a locale that puts
            // the marker first or omits the space would swap the parts or throw
            // ArrayIndexOutOfBoundsException.
            formattedDate = unformattedDate.split(" ")[1];
        } else {
            formattedDate = unformattedDate.split(" ")[0];
        }

        return formattedDate;
    }

    /** Overriding the generateRecommendationChatItem method from the parent class */
    @Override
    protected RecommendationChatItem generateRecommendationChatItem() {
        // This performer offers no recommendation item.
        return null;
    }

    /** Overriding the onActivityResult method from the parent class */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /** Overriding the onRequestPermissionsResult method from the parent class */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /** Overriding the onSpeechFinish method from the parent class */
    @Override
    public void onSpeechFinish() {

    }
}
