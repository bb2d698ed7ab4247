/*
 * Builds the Egyptian-accent weather replies as ReplyItem objects, each tied to an .mp3 clip under
 * the Egypt storage root that the caller passes in. getReply handles use case 3 and returns a
 * single forecast lead-in. getReplyCustom handles use cases 1, 2 and 4 and returns an ordered list
 * of clips that read out the current temperature and condition. Each choice among alternative
 * clips goes through ReplySelector with a static history list for that kind of phrase. These lists
 * keep their contents for the life of the class and are shared by every call.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptWeatherReply {


    private final static String FULL_STOP = ".";

    private final static String SPACE = " ";
    private final static String YA = " يا ";

    static ArrayList<Integer> usedIndicesCurrentWeather = new ArrayList<>();
    static ArrayList<Integer> usedIndicesPushBriefWeather = new ArrayList<>();
    static ArrayList<Integer> usedIndicesForecastWeather = new ArrayList<>();

    /**
     * History lists handed to ReplySelector: GoingOut and WeatherNow for the opener,
     * WeatherConditionExpected for the condition lead-in, and TakeCare for the closing warning.
     * Being static, they keep their contents between calls and across users.
     */
    static ArrayList<Integer> usedIndicesWeatherNow = new ArrayList<>();
    static ArrayList<Integer> usedIndicesGoingOut = new ArrayList<>();
    static ArrayList<Integer> usedIndicesWeatherConditionExpected = new ArrayList<>();
    static ArrayList<Integer> usedIndicesTakeCare= new ArrayList<>();



    /**
     * Only use case 3 gives a weather reply here. Any other number, including 1, 2 and 4, which
     * getReplyCustom handles, gets the default item for the selected accent from ReplyItem.
     */
    public static ReplyItem getReply(UserProfile user_profile, WeatherItem weatherItem,
                                     int use_case_no, StorageReference storageReferenceEgypt) {


        switch (use_case_no) {

            // weather forecast
            case 3:
                return getReplyForecastWeather(user_profile, weatherItem, storageReferenceEgypt);



            default:
                return ReplyItem.getDefaultItem(user_profile.getSelectedAccent());

        }

    }
    /**
     * Use cases 1 and 2 both give the plain current-weather sequence, and 4 gives the going-out
     * variant. Use case 3 is not handled here, so it falls to the default list for the selected
     * accent, like any other number.
     */
    public static ArrayList<ReplyItem> getReplyCustom(UserProfile user_profile, WeatherItem weatherItem,
                                                 int use_case_no, StorageReference storageReferenceEgypt) {


        switch (use_case_no) {

            case 1:
                return getReplyCurrentWeather(user_profile, weatherItem, storageReferenceEgypt, false);

            // weather_now
            case 2:
                return getReplyCurrentWeather(user_profile, weatherItem, storageReferenceEgypt, false);


            // weather_reply_for_going_out
            case 4:
                return getReplyCurrentWeather(user_profile, weatherItem, storageReferenceEgypt, true);




            default:
                return ReplyItem.getDefaultItemArrayList(user_profile.getSelectedAccent());

        }

    }



    /**
     * Builds an ordered list: an opener, the temperature number, the unit clip, a condition
     * lead-in and the condition clip, plus a gendered warning at the end when there is one and
     * this is not the going-out case. For example, with is_going_out false, no warning, tempNow
     * "31" and condition "Clouds", the list holds five items: weather_now_general_1 or _2, the
     * item CharacterReader builds for 31, weather_unit_general_1, one of the two expectation clips
     * and weather_condition_clouds. With a warning it holds six.
     */
    private static ArrayList<ReplyItem> getReplyCurrentWeather(UserProfile user_profile, WeatherItem weatherItem,
                                                               StorageReference
                                                               storageReferenceEgypt, boolean is_going_out) {
        ArrayList<ReplyItem> replyItemList = new ArrayList<>();
        // replyItems is a scratch pool of alternatives that is reused for each choice, while
        // replyItemList collects the picks in the order they are added.
        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        boolean has_warning = weatherItem.isHasWarning();

        if (is_going_out) {
            // weather_reply_for_going_out
            replyItems.add(new ReplyItem("طيب دي كدا حالة الجو دلوقتي، درجة الحرارة", storageReferenceEgypt.child
            ("use_case_going_out").child("use_case_going_out_weather_general_1" + ".mp3")) );

            replyItems.add(new ReplyItem("طيب عشان نعمل حسابنا و احنا نازلين، درجة الحرارة", storageReferenceEgypt
                    .child("use_case_going_out").child("use_case_going_out_weather_general_2" + ".mp3")));

            // The going-out openers carry text but have it switched off, so only their clip is
            // used. The gendered third opener below is switched off the same way.
            replyItems.get(0).setShouldDisplayText(false);
            replyItems.get(1).setShouldDisplayText(false);


            // With a warning the opener pool grows to three, so the caution wording becomes one of
            // the possible openers. Gender value 1 selects the male wording and every other value
            // the female one.
            if (has_warning) {
                if (user_profile.getGender() == 1) {
                    replyItems.add(new ReplyItem("و انت نازل خد بالك! دلوقتي درجة الحرارة", storageReferenceEgypt.child
                            ("use_case_going_out")
                            .child("use_case_going_out_weather_male_1" + ".mp3")));

                    replyItems.get(2).setShouldDisplayText(false);
                }
                else {
                    replyItems.add(new ReplyItem("و انتي نازلة خدي بالك! دلوقتي درجة الحرارة", storageReferenceEgypt
                            .child("use_case_going_out")
                            .child("use_case_going_out_weather_female_1" + ".mp3")));

                    replyItems.get(2).setShouldDisplayText(false);
                }

            }


        } else {
            replyItems.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                    .child("weather_now_general_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                    .child("weather_now_general_2" + ".mp3")));

        }

        // The going-out pool has two or three items and the plain pool two; each keeps its own
        // history.
        replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                is_going_out ? usedIndicesGoingOut : usedIndicesWeatherNow)));
        // tempNow must hold a whole number, because Integer.parseInt throws NumberFormatException
        // on a value such as "24.5". In that case no reply is built.
        replyItemList.add(CharacterReader.numberToReplyItem(storageReferenceEgypt,
                Integer.parseInt(weatherItem.getTempNow()), false, false));
        replyItemList.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                .child("weather_unit_general_1" + ".mp3")));


        // Clearing the pool does not affect the opener already chosen, because replyItemList holds
        // its own reference to it. The pool is then refilled with the two condition lead-ins.
        replyItems.clear();
        replyItems.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                .child("weather_condition_expectation_general_1" + ".mp3")));
        replyItems.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                .child("weather_condition_expectation_general_2" + ".mp3")));

        replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                usedIndicesWeatherConditionExpected)));

        replyItemList.add(weatherConditionToReplyItem(weatherItem.getConditionEnglish(), storageReferenceEgypt));


        // In the going-out case the warning wording is instead one of the opener choices, so it is
        // not added again here. Each gender's warning pool holds one item, so the only valid index
        // is 0. Even so, usedIndicesTakeCare is still handed to the selector and is shared by both
        // genders.
        if (has_warning && !is_going_out) {

            if (user_profile.getGender() == 1) {
                replyItems.clear();
                replyItems.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                        .child("weather_warning_male_1" + ".mp3")));


                replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                        usedIndicesTakeCare)));
            } else {
                replyItems.clear();
                replyItems.add(new ReplyItem(null, storageReferenceEgypt.child("weather")
                        .child("weather_warning_female_1" + ".mp3")));


                replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                        usedIndicesTakeCare)));

            }

        }

        return replyItemList;



    }



    /**
     * Whatever the gender, the result is one of two forecast lead-ins, both carrying display text,
     * with the history kept in usedIndicesForecastWeather.
     */
    private static ReplyItem getReplyForecastWeather(UserProfile user_profile, WeatherItem
            weatherItem, StorageReference
                                                             storageReferenceEgypt) {


        int gender = user_profile.getGender();

        String user_arabicName = user_profile.getFirstArabicName();

        String tempNow = weatherItem.getTempNow();
        String unit = weatherItem.getUnit();
        String humidity = weatherItem.getHumidity();
        String condition = weatherItem.getConditionEnglish();


        if (gender == 1) {

            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem("دي توقع درجة الحرارة في ال ٢٤ ساعة الجايين", storageReferenceEgypt.child
                    ("weather")
                    .child("weather_forecast_weather_general_1" + ".mp3")));
            replyItems.add(new ReplyItem("دا توقع درجة الحرارة انهردة", storageReferenceEgypt.child("weather")
                    .child("weather_forecast_weather_general_2" + ".mp3")));



            return replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesForecastWeather));


        }

        else {


            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem("دي توقع درجة الحرارة في ال ٢٤ ساعة الجايين", storageReferenceEgypt.child
                    ("weather")
                    .child("weather_forecast_weather_general_1" + ".mp3")));
            replyItems.add(new ReplyItem("دا توقع درجة الحرارة انهردة", storageReferenceEgypt.child("weather")
                    .child("weather_forecast_weather_general_2" + ".mp3")));


            return replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesForecastWeather));

        }
    }

    /**
     * Maps the English condition name to its clip by exact, case-sensitive match, so "clouds"
     * falls through to the default. Some names share a clip: Haze and Fog use the mist clip,
     * Drizzle the light-rain clip and Squall the snow-storm clip. Any unlisted name falls back to
     * the clear-sky clip, and a null name makes the String switch throw NullPointerException.
     */
    private static ReplyItem weatherConditionToReplyItem(String weatherCondition, StorageReference
            storageReferenceEgypt) {


        ReplyItem replyItem;
        switch (weatherCondition) {
            case "Clear":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_clear" + ".mp3")));
                break;
            case "Clouds":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_clouds" + ".mp3")));
                break;
            case "Thunderstorm":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_thunder_storm" + ".mp3")));
                break;
            case "Drizzle":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_light_rain" + ".mp3")));
                break;
            case "Rain":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_rain" + ".mp3")));
                break;
            case "Snow":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_snow" + ".mp3")));
                break;
            case "Mist":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_mist" + ".mp3")));
                break;

            case "Smoke":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_smoke" + ".mp3")));
                break;
            case "Haze":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_mist" + ".mp3")));
                break;
            case "Dust":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_dust" + ".mp3")));
                break;
            case "Fog":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_mist" + ".mp3")));
                break;
            case "Sand":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_sand" + ".mp3")));
                break;
            case "Ash":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_ash" + ".mp3")));
                break;
            case "Squall":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_snow_storm" + ".mp3")));
                break;
            case "Tornado":
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_tornado" + ".mp3")));
                break;
            default:
                replyItem = new ReplyItem(null, (storageReferenceEgypt.child("weather")
                        .child("weather_condition_clear" + ".mp3")));
                break;


        }

        return replyItem;

    }



}
