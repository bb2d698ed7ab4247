/*
 * Assembles spoken weather replies from audio clips under the weather and use_case_going_out
 * folders. getReplyCustom returns an ordered list of ReplyItems: an intro, the temperature number,
 * the unit, a lead-in to the condition, the condition itself and, for plain requests with a
 * warning, a take-care clip, while getReply returns one forecast intro item. Every random choice
 * goes through ReplySelector.getRandomNonRepeatedIndex with one of the static history lists, each
 * kept for the life of the class and tied to one pool. The WeatherItem supplies the temperature
 * string, the English condition name and the warning flag.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiWeatherReply {

    private static final String SPACE = " ";
    private static final String YA = " يا ";
    private static final String FULL_STOP = ".";

    static ArrayList<Integer> usedIndicesCurrentWeather = new ArrayList<Integer>();
    static ArrayList<Integer> usedIndicesPushBriefWeather = new ArrayList<Integer>();
    /**
     * History for the forecast pool, shared by both gender branches of getReplyForecastWeather.
     */
    static ArrayList<Integer> usedIndicesForecastWeather = new ArrayList<Integer>();

    /**
     * The plain pool (2 items) and the going-out pool (2 or 3 items) each keep their own history.
     */
    static ArrayList<Integer> usedIndicesWeatherNow = new ArrayList<Integer>();
    static ArrayList<Integer> usedIndicesGoingOut = new ArrayList<Integer>();
    /**
     * History for the two-item lead-in drawn before the condition clip, used on every
     * current-weather reply whether or not the user is going out.
     */
    static ArrayList<Integer> usedIndicesWeatherConditionExpected = new ArrayList<Integer>();
    /**
     * History for the take-care pool, which holds a single clip in either gender branch.
     */
    static ArrayList<Integer> usedIndicesTakeCare = new ArrayList<Integer>();

    /**
     * Only code 3 has a single-item reply here; codes 1, 2 and 4 are list replies served by
     * getReplyCustom, so sending them to this method yields the default item.
     */
    public static ReplyItem getReply(UserProfile userProfile, WeatherItem weatherItem,
                                     int replyCode, StorageReference storageReference) {

        switch (replyCode) {
            case 3:
                return getReplyForecastWeather(userProfile, weatherItem, storageReference);
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * Codes 1 and 2 both build the plain current-weather list and code 4 the going-out list; any
     * other code returns the accent's default list.
     */
    public static ArrayList<ReplyItem> getReplyCustom(UserProfile userProfile, WeatherItem weatherItem,
                                                      int replyCode, StorageReference storageReference) {

        switch (replyCode) {
            case 1:
                return getReplyCurrentWeather(userProfile, weatherItem, storageReference, false);

            case 2:
                return getReplyCurrentWeather(userProfile, weatherItem, storageReference, false);

            case 4:
                return getReplyCurrentWeather(userProfile, weatherItem, storageReference, true);

            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }

    }

    /**
     * Example: a plain request with hasWarning false returns five items (intro, number, unit,
     * lead-in, condition); with hasWarning true a sixth take-care item is appended; a going-out
     * request always returns five, because its warning is offered only as one candidate for the
     * intro.
     */
    private static ArrayList<ReplyItem> getReplyCurrentWeather(UserProfile userProfile,
                                                               WeatherItem weatherItem,
                                                               StorageReference storageReference,
                                                               boolean isGoingOut) {

        ArrayList<ReplyItem> replyItemList = new ArrayList<>();

        ReplyItem replyTextIsNow;
        ReplyItem replyTextHowItLooks;
        ReplyItem replyTextUnit;
        ReplyItem replyWarning;

        ArrayList<ReplyItem> currentReplyItems = new ArrayList<>();

        boolean hasWarning = weatherItem.isHasWarning();


        // In going-out mode the intro clips keep their text but have setShouldDisplayText(false),
        // while the plain-mode intros carry null text.
        if (isGoingOut) {

            ReplyItem isNowGeneral1 = new ReplyItem(
                    "طیب هذه حالة الطقس الحین , درجة الحرارة", //text
                    storageReference.child("use_case_going_out")
                            .child("use_case_going_out_weather_general_1.mp3")); //path
            ReplyItem isNowGeneral2 = new ReplyItem(
                    "طيب عشان نكون جاهزين للجو، درجة الحرارة", //text
                    storageReference.child("use_case_going_out")
                            .child("use_case_going_out_weather_general_2.mp3")); //path

            isNowGeneral1.setShouldDisplayText(false);
            isNowGeneral2.setShouldDisplayText(false);

            currentReplyItems.add(isNowGeneral1);
            currentReplyItems.add(isNowGeneral2);

            // With a warning, a gendered warning intro joins the two general intros to make a
            // three-item pool; it is one candidate among three, so the draw may still pick a
            // general intro and the reply then has no warning clip at all.
            if (hasWarning) {
                if (userProfile.getGender() == 1) {
                    ReplyItem warningReply = new ReplyItem(
                            "انتبه وانت طالع! درجة الحرارة الحین",
                            storageReference.child("use_case_going_out")
                                    .child("use_case_going_out_weather_male_1.mp3"));
                    warningReply.setShouldDisplayText(false);
                    currentReplyItems.add(warningReply);
                } else {
                    ReplyItem warningReply = new ReplyItem(
                            "وانتي طالعة انتبهي! درجة الحرارة الحین",
                            storageReference.child("use_case_going_out")
                                    .child("use_case_going_out_weather_female_1.mp3"));
                    warningReply.setShouldDisplayText(false);
                    currentReplyItems.add(warningReply);
                }
            }
        } else {

            ReplyItem isNowGeneral1 = new ReplyItem(
                    null, //text
                    storageReference.child("weather")
                            .child("weather_now_general_1.mp3")); //path
            ReplyItem isNowGeneral2 = new ReplyItem(
                    null, //text
                    storageReference.child("weather")
                            .child("weather_now_general_2.mp3")); //path


            currentReplyItems.add(isNowGeneral1);
            currentReplyItems.add(isNowGeneral2);
        }

        // Going-out and plain requests keep separate histories because their pools differ in
        // content and size.
        int randIndex = ReplySelector.getRandomNonRepeatedIndex(currentReplyItems,
                isGoingOut ? usedIndicesGoingOut : usedIndicesWeatherNow);
        replyTextIsNow = currentReplyItems.get(randIndex);
        replyItemList.add(replyTextIsNow);

        // getTempNow is parsed as an int, so the string must be a whole number: "31" yields the
        // number reply for 31, while "31.5", an empty string or null makes Integer.parseInt throw
        // NumberFormatException and no list is returned.
        replyTextHowItLooks = CharacterReader.numberToReplyItem(storageReference, Integer.parseInt(weatherItem.getTempNow()), false, false);
        replyItemList.add(replyTextHowItLooks);

        // The unit clip is always the same general file, whatever unit the WeatherItem holds.
        replyTextUnit = new ReplyItem(
                null, //text
                storageReference.child("weather")
                        .child("weather_unit_general_1.mp3")); //path
        replyItemList.add(replyTextUnit);

        ArrayList<ReplyItem> conditionExpectedReplies = new ArrayList<>();
        ReplyItem conditionExpectedGeneral1 = new ReplyItem(
                null, //text
                storageReference.child("weather")
                        .child("weather_condition_expectation_general_1.mp3")); //path

        ReplyItem conditionExpectedGeneral2 = new ReplyItem(
                null, //text
                storageReference.child("weather")
                        .child("weather_condition_expectation_general_2.mp3")); //path

        conditionExpectedReplies.add(conditionExpectedGeneral1);
        conditionExpectedReplies.add(conditionExpectedGeneral2);

        int conditionExpectedIndex = ReplySelector.getRandomNonRepeatedIndex(conditionExpectedReplies, usedIndicesWeatherConditionExpected);
        // replyTextHowItLooks is reused as the holder for each appended item, so each assignment
        // must be followed by its add before the next overwrite.
        replyTextHowItLooks = conditionExpectedReplies.get(conditionExpectedIndex);
        replyItemList.add(replyTextHowItLooks);

        // The condition clip is chosen from the English condition name, not from any translated
        // text.
        replyTextHowItLooks = weatherConditionToReplyItem(weatherItem.getConditionEnglish(), storageReference);
        replyItemList.add(replyTextHowItLooks);

        // The take-care clip is added only for plain requests, since going-out requests offer
        // their warning through the intro pool instead.
        if (hasWarning && isGoingOut == false) {
            if (userProfile.getGender() == 1) {

                ArrayList<ReplyItem> takeCareArrayList = new ArrayList<>();

                takeCareArrayList.add(new ReplyItem(
                        null, //text
                        storageReference.child("weather")
                                .child("weather_warning_male_1.mp3")));

                // With one item in the pool, the only index get can accept is 0.
                int takeCareIndex = ReplySelector.getRandomNonRepeatedIndex(takeCareArrayList, usedIndicesTakeCare);
                replyWarning = takeCareArrayList.get(takeCareIndex);
                replyItemList.add(replyWarning);
            } else {

                ArrayList<ReplyItem> takeCareArrayList = new ArrayList<>();

                takeCareArrayList.add(new ReplyItem(
                        null, //text
                        storageReference.child("weather")
                                .child("weather_warning_female_1.mp3")));

                int takeCareIndex = ReplySelector.getRandomNonRepeatedIndex(takeCareArrayList, usedIndicesTakeCare);
                replyWarning = takeCareArrayList.get(takeCareIndex);
                replyItemList.add(replyWarning);
            }
        }

        return replyItemList;
    }

    /**
     * Both gender branches build the same two clips and share usedIndicesForecastWeather, so
     * gender does not change which clips can be returned.
     */
    private static ReplyItem getReplyForecastWeather(UserProfile userProfile, WeatherItem weatherItem,
                                                     StorageReference storageReference) {
        int gender = userProfile.getGender();
        userProfile.getFirstArabicName();
        weatherItem.getTempNow();
        weatherItem.getUnit();
        weatherItem.getHumidity();
        weatherItem.getConditionEnglish();

        if (gender == 1) {
            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem(
                    "هذي توقعات درجات الحرارة في ال ٢٤ ساعة القادمة", //text
                    storageReference.child("weather")
                            .child("weather_forecast_weather_general_1.mp3"))); //path
            replyItems.add(new ReplyItem(
                    "هذا توقع درجة الحرارة اليوم", //text
                    storageReference.child("weather")
                            .child("weather_forecast_weather_general_2.mp3"))); //path
            int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesForecastWeather);
            return replyItems.get(randIndex);
        } else {
            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem(
                    "هذي توقعات درجات الحرارة في ال ٢٤ ساعة القادمة", //text
                    storageReference.child("weather")
                            .child("weather_forecast_weather_general_1.mp3"))); //path
            replyItems.add(new ReplyItem(
                    "هذا توقع درجة الحرارة اليوم", //text
                    storageReference.child("weather")
                            .child("weather_forecast_weather_general_2.mp3"))); //path
            int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesForecastWeather);
            return replyItems.get(randIndex);
        }
    }

    /**
     * Maps the English condition name to a clip by exact, case-sensitive match: Mist, Fog and Haze
     * share the mist clip, Squall uses the snow_storm clip, and any unlisted name, for example
     * "clouds" in lower case, falls to the clear clip. A null condition makes the string switch
     * throw NullPointerException.
     */
    private static ReplyItem weatherConditionToReplyItem(String condition, StorageReference storageReference) {
        switch (condition) {
            case "Thunderstorm":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_thunder_storm.mp3"));
            case "Drizzle":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_light_rain.mp3"));
            case "Rain":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_rain.mp3"));
            case "Snow":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_snow.mp3"));

            case "Clear":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_clear.mp3"));
            case "Clouds":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_clouds.mp3"));
            case "Mist":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_mist.mp3"));
            case "Dust":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_dust.mp3"));
            case "Fog":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_mist.mp3"));
            case "Sand":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_sand.mp3"));
            case "Ash":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_ash.mp3"));
            case "Squall":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_snow_storm.mp3"));
            case "Tornado":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_tornado.mp3"));
            case "Smoke":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_smoke.mp3"));
            case "Haze":
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_mist.mp3"));

            default:
                return new ReplyItem(
                        null, //text
                        storageReference.child("weather").child("weather_condition_clear.mp3"));

        }
    }

}
