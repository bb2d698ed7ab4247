/*
 * Calls ReplySelector's static builders directly and checks the clips and texts they return.
 * profile writes the accent and gender to the default shared preferences and then rebuilds the
 * UserProfile from them, so each profile reflects the write made just before it. paths maps every
 * ReplyItem to its storage path, and most assertions compare those paths. The checks cover date
 * and time readings, a football summary for each match state, pool rotation without repeats, the
 * evening briefing, ride ratings, order confirmations, weather openers and onboarding texts.
 */
package com.zalbevik.rafiq.replies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.storage.FirebaseStorage;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.brain.database.constants.Constants.UserConstants;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplySelectorTest {

    /**
     * Every match built here shares this league; the expected clips name the league that it maps
     * to.
     */
    private static final String LEAGUE = "الدوري المصري";

    private static UserProfile profile(String accent) {
        // Gender defaults to male.
        return profile(accent, UserConstants.Gender.MALE);
    }

    private static UserProfile profile(String accent, int gender) {
        Context context = RuntimeEnvironment.getApplication();
        // apply updates the in-memory preferences at once and writes to disk later, so
        // getUserProfile already reads the new values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(UserConstants.SELECTED_ACCENT, accent)
                .putInt(UserConstants.GENDER, gender).apply();
        return UserProfileManager.getUserProfile(context);
    }

    /**
     * Order is kept, so list assertions check the order in which the clips are spoken.
     */
    private static List<String> paths(List<ReplyItem> replyItems) {
        List<String> paths = new ArrayList<>();
        for (ReplyItem replyItem : replyItems) {
            paths.add(replyItem.getAudioStorageReference().getPath());
        }
        return paths;
    }

    @Test
    public void dateThenTimeAreSpokenFromTheAccentsClips() {
        // A fixed Gregorian and Hijri date with a 9:30 PM time, so every clip name is known in
        // advance.
        DateTimeAction action = new DateTimeAction();
        action.setWeekDay("Sun");
        action.setDay(5);
        action.setMonth(2);
        action.setYear(2023);
        action.setHijriDay(14);
        action.setHijriMonth(7);
        action.setHijriYear(1444);
        action.setHours(9);
        action.setMinutes(30);
        action.setMeridian("PM");

        for (String accent : new String[]{"egyptian", "saudi"}) {
            List<String> paths = paths(ReplySelector.getDateTimeReply(profile(accent), action, 1));
            // Both accents use the same folder layout, so only the root changes between them.
            String root = "/" + accent + "/";
            // Spoken order: the date opener, the weekday, day 5, month 2, year 2023, the
            // equivalent opener, Hijri 14, month 7, 1444, then the time opener, hour 9 and minute
            // 30.
            assertEquals(Arrays.asList(root + "date/date_today_general_1.mp3", root + "date/date_weekday_sun.mp3",
                    root + "numbers/number_5.mp3", root + "date/date_month_2.mp3", root + "numbers/number_2023.mp3",
                    root + "date/date_equivalent_general_1.mp3", root + "numbers/number_14.mp3",
                    root + "date/date_hijri_month_7.mp3", root + "numbers/number_1444.mp3",
                    root + "time/time_now_general_1.mp3", root + "numbers/number_hour_9.mp3",
                    root + "numbers/number_30.mp3"), paths.subList(0, 12));
            // After the twelve fixed clips comes one minute-unit clip for the evening, since 9
            // with PM falls in the evening; its ending is not fixed by this test, so only the
            // prefix is checked.
            assertEquals(13, paths.size());
            assertTrue(paths.get(12).startsWith(root + "time/time_unit_minute_evening_"));
        }
    }

    @Test
    public void footballSummaryReadsSupportedMatchesInTheirTenses() {
        UserProfile profile = profile("egyptian");
        FootballMatchesAction action = new FootballMatchesAction();
        action.setMatchDay(1);
        // Tomorrow at 21:30, so the upcoming match is read as tomorrow, hour 9, minute 30,
        // followed by the after-minutes PM clip.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 21);
        tomorrow.set(Calendar.MINUTE, 30);
        long now = System.currentTimeMillis();
        // live, the supported away team leading; finished, won by the supported away team;
        // upcoming tomorrow, both supported; and one match of unsupported teams
        FootballMatchItem live = new FootballMatchItem(3, now, LEAGUE, "المقاولون", "الأهلي", 0, 1, -1, -1, 30);
        FootballMatchItem finished = new FootballMatchItem(9, now, LEAGUE, "إنبي", "الزمالك", 1, 3, -1, -1, 90);
        FootballMatchItem upcoming = new FootballMatchItem(1, tomorrow.getTimeInMillis(), LEAGUE, "الأهلي", "الزمالك", 0, 0, -1, -1, 0);
        // Neither team is supported, so this match adds no team or score clips of its own.
        FootballMatchItem unsupported = new FootballMatchItem(9, now, LEAGUE, "سموحة", "المصري", 0, 0, -1, -1, 90);

        List<String> paths = paths(ReplySelector.getFootballReply(profile,
                new ArrayList<>(Arrays.asList(live, finished, upcoming, unsupported)), action, true));
        String football = "/egyptian/football/";
        // The finished match opens with its winner, the away team with 3. It then reads the
        // past-won championship and the score from the winner's side: 3, then 1.
        List<String> finishedReading = Arrays.asList(football + "football_team_start_zamalek.mp3",
                football + "football_championship_past_won_egyptian_league.mp3",
                football + "football_result_start_3.mp3", football + "football_result_end_1.mp3");
        // The live match opens with the leading team, reads the present-tense middle, then the
        // score from that team's side (1 to 0), then minute 30.
        List<String> expected = new ArrayList<>(Arrays.asList(football + "football_team_start_ahly.mp3",
                football + "football_team_middle_present_general.mp3",
                football + "football_championship_present_past_egyptian_league.mp3",
                football + "football_result_present_winning.mp3",
                football + "football_result_start_1.mp3", football + "football_result_end_0.mp3",
                football + "football_tense_minute_30.mp3"));
        expected.addAll(finishedReading);
        // Both teams of the upcoming match are supported, so the home team opens. The kickoff at
        // 21:30 is read as hour 9, minute 30 and the PM clip, and the other-matches clip closes
        // the reading.
        expected.addAll(Arrays.asList(football + "football_team_start_ahly.mp3",
                football + "football_team_middle_future_tomorrow_zamalek.mp3",
                football + "football_championship_future_egyptian_league.mp3",
                "/egyptian/numbers/number_hour_9.mp3", "/egyptian/numbers/number_30.mp3",
                "/egyptian/time/time_meridian_pm_after_minutes.mp3",
                football + "football_other_matches_today.mp3"));
        assertEquals(expected, paths);

        // the briefing's form (not playable) reads a single supported match too
        assertEquals(finishedReading, paths(ReplySelector.getFootballReply(profile,
                new ArrayList<>(Arrays.asList(finished)), action, false)));

        // the second extra time (status 8) before any shootout reads the match's own score
        FootballMatchItem extraTime = new FootballMatchItem(8, now, LEAGUE, "الأهلي", "سموحة", 2, 1, -1, -1, 5);
        // subList(3, 6) skips the three opening clips and takes the result: the home side leads 2
        // to 1 and is read as winning.
        assertEquals(Arrays.asList(football + "football_result_present_winning.mp3",
                football + "football_result_start_2.mp3", football + "football_result_end_1.mp3"),
                paths(ReplySelector.getFootballReply(profile,
                        new ArrayList<>(Arrays.asList(extraTime)), action, false)).subList(3, 6));

        // nothing supported: the "no matches today" reply
        List<String> noMatches = paths(ReplySelector.getFootballReply(profile,
                new ArrayList<>(Arrays.asList(unsupported)), action, true));
        // Exactly one clip is returned, and the number at the end of its name is not fixed, so
        // only the prefix is checked.
        assertEquals(1, noMatches.size());
        assertTrue(noMatches.get(0).startsWith(football + "football_no_matches_today_"));
    }

    @Test
    public void eachIndexOfAPoolComesOnceBeforeAnyRepeats() {
        ArrayList<ReplyItem> pool = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pool.add(new ReplyItem(null, FirebaseStorage.getInstance().getReference().child("clip_" + i + ".mp3")));
        }
        // a history shared with a larger pool may hold indices beyond this one
        ArrayList<Integer> usedIndices = new ArrayList<>(Arrays.asList(7));
        // Each round of four picks must produce all four indices, so no index may come twice
        // within a round, from the first round through the third.
        for (int round = 0; round < 3; round++) {
            HashSet<Integer> picked = new HashSet<>();
            for (int i = 0; i < pool.size(); i++) {
                picked.add(ReplySelector.getRandomNonRepeatedIndex(pool, usedIndices));
            }
            assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), picked);
        }
    }

    @Test
    public void eveningBriefingSaysItIsTheEveningOne() {
        // get(1) reads the second reply item's text; the message argument of assertTrue prints
        // that text if the check fails.
        String text = ReplySelector.getBriefingReplyArrayList(profile("egyptian"), null, 3).get(1).getReplyText();
        assertTrue(text, text.contains("المسائي") && !text.contains("الصباحي"));
    }

    @Test
    public void acceptedRideReadsTheDriversRatingInItsOwnBand() {
        for (String accent : new String[]{"egyptian", "saudi"}) {
            UserProfile profile = profile(accent);
            String uber = "/" + accent + "/uber/";
            // 4.8 and 4.9 are neighbouring ratings, and each must map to the clip named by its own
            // digits.
            assertTrue(paths(ReplySelector.getUberReply(profile, 10, "AB1", 4.8f, 0))
                    .contains(uber + "uber_rating_4_8_general_1.mp3"));
            assertTrue(paths(ReplySelector.getUberReply(profile, 10, "AB1", 4.9f, 0))
                    .contains(uber + "uber_rating_4_9_general_1.mp3"));
        }
    }

    @Test
    public void filKhedmaConfirmationPlaysEachPhrasingsOwnClip() {
        UserProfile profile = profile("egyptian", UserConstants.Gender.FEMALE);
        HashSet<String> clips = new HashSet<>();
        // Three draws from a pool of two must show both clips, which holds only if neither clip
        // repeats before the other has been used.
        for (int i = 0; i < 3; i++) {
            clips.add(ReplySelector.getFilKhedmaReply(profile, null, 3).getAudioStorageReference().getPath());
        }
        assertEquals(new HashSet<>(Arrays.asList("/egyptian/filkhedma/filkhedma_placed_female_1.mp3",
                "/egyptian/filkhedma/filkhedma_placed_female_2.mp3")), clips);
    }

    @Test
    public void weatherOpenersOfGoingOutHideTheirTextAndKeepTheirOwnHistory() {
        WeatherItem weather = new WeatherItem("القاهرة", "31", "C", "40", "Clear", true);
        for (String accent : new String[]{"egyptian", "saudi"}) {
            UserProfile profile = profile(accent, UserConstants.Gender.FEMALE);
            // the going-out pool of three with a warning: every opener hides its unfinished text
            for (int i = 0; i < 5; i++) {
                assertFalse(ReplySelector.getWeatherReplyCustom(profile, weather, 4).get(0).isShouldDisplayText());
            }
            // the plain openers come each once before any repeats, whatever going-out replies
            // come between them: any three in a row hold both
            List<String> openers = new ArrayList<>();
            // Each of the fifty rounds asks for a plain opener with 2 and then a going-out reply
            // with 4, so the histories of the two forms interleave.
            for (int i = 0; i < 50; i++) {
                openers.add(paths(ReplySelector.getWeatherReplyCustom(profile, weather, 2)).get(0));
                ReplySelector.getWeatherReplyCustom(profile, weather, 4);
            }
            // With two plain openers used in turn, a repeat can only fall across a rollover, as in
            // A B B A, so every window of three still holds both openers.
            for (int i = 2; i < openers.size(); i++) {
                assertEquals(2, new HashSet<>(openers.subList(i - 2, i + 1)).size());
            }
        }
    }

    @Test
    public void femaleOnboardingRepliesShowPlainText() {
        UserProfile profile = profile("saudi", UserConstants.Gender.FEMALE);
        // declining to help, a birthday that is soon, the contacts permission asked for
        for (ReplyItem reply : Arrays.asList(ReplySelector.getOnBoardingYaRafiqReply(profile, 6).get(0),
                ReplySelector.getOnBoardingAskAgeReply(profile, 2).get(0),
                ReplySelector.getOnBoardingDemonstrationReply(profile, 5).get(0))) {
            assertFalse(reply.getReplyText(), reply.getReplyText().contains("\ufffc"));
        }
    }
}
