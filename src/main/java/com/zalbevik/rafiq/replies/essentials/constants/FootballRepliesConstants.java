/*
 * Builds the audio-only ReplyItems for reading a football match. Team and Championship look up a
 * display name in a {name, clip key} table, and HomeResult and MatchTense pick a clip by an int
 * code. Every builder ends in generateReply, which places "<clipName>.mp3" under the football
 * folder of the accent root it is given. The supported-name lists come from the first column of
 * the same tables, so a new row makes its name supported and needs a clip for each prefix that
 * reads that table.
 */
package com.zalbevik.rafiq.replies.essentials.constants;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * The teams and championships FootballReader reads (by the names the matches carry) and the clips
 * of a match reading, all audio only, in the "football" folder under an accent's root. A team or
 * championship clip ends with the name's key; a name that is not supported, or "", takes the
 * general clip ("_general").
 */
public class FootballRepliesConstants
{
    /**
     * Folder under the accent root; every clip path built here has the form
     * <root>/football/<clipName>.mp3.
     */
    private static final String FOLDER = "football";

    public static final class Team
    {
        /**
         * Each row is {name as the matches carry it, clip key}. generateNamedReply does not stop
         * at the first match, so a name listed twice would take the key of its last row.
         */
        private static final String[][] TEAMS = {
                {"الأهلي", "ahly"},
                {"الزمالك", "zamalek"},
                {"بيراميدز", "pyramids"},
                {"الهلال", "hilal"},
                {"النصر", "nassr"},
                {"الاتحاد", "ittihad"},
                {"ريال مدريد", "real_madrid"},
                {"برشلونة", "barcelona"},
                {"ليفربول", "liverpool"},
                {"مانشستر سيتي", "manchester_city"},
                {"مصر", "egypt"},
                {"السعودية", "saudi_arabia"},
        };

        /**
         * Returns the first column in table order, as a new list built on each call.
         */
        public static ArrayList<String> getAllSupportedTeams()
        {
            return getNames(TEAMS);
        }

        /**
         * Example: "الأهلي" gives football/football_team_start_ahly.mp3, while an unknown team
         * gives football/football_team_start_general.mp3.
         */
        public static ReplyItem generateTeamStartReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_start_", TEAMS, team, storageReference);
        }

        public static ReplyItem generateTeamMiddlePresentReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_middle_present_", TEAMS, team, storageReference);
        }

        public static ReplyItem generateTeamMiddlePastLostReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_middle_past_lost_", TEAMS, team, storageReference);
        }

        public static ReplyItem generateTeamMiddlePastDrawReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_middle_past_draw_", TEAMS, team, storageReference);
        }

        public static ReplyItem generateTeamMiddleFutureFarReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_middle_future_far_", TEAMS, team, storageReference);
        }

        public static ReplyItem generateTeamMiddleFutureTomorrowReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_middle_future_tomorrow_", TEAMS, team, storageReference);
        }

        public static ReplyItem generateTeamMiddleFutureTodayReply(String team, StorageReference storageReference)
        {
            return generateNamedReply("football_team_middle_future_today_", TEAMS, team, storageReference);
        }
    }

    public static final class Championship
    {
        /**
         * Same layout as TEAMS: {name as the matches carry it, clip key}.
         */
        private static final String[][] CHAMPIONSHIPS = {
                {"الدوري المصري", "egyptian_league"},
                {"الدوري السعودي", "saudi_league"},
                {"الدوري الإنجليزي", "premier_league"},
                {"الدوري الإسباني", "la_liga"},
                {"دوري أبطال أوروبا", "champions_league"},
                {"دوري أبطال أفريقيا", "african_champions_league"},
                {"كأس العالم", "world_cup"},
        };

        public static ArrayList<String> getAllSupportedChampionships()
        {
            return getNames(CHAMPIONSHIPS);
        }

        /**
         * An unknown championship falls back to the key "general", giving
         * football/football_championship_present_past_general.mp3.
         */
        public static ReplyItem generateChampionshipReplyPresentPastReply(String championship, StorageReference storageReference)
        {
            return generateNamedReply("football_championship_present_past_", CHAMPIONSHIPS, championship, storageReference);
        }

        public static ReplyItem generateChampionshipReplyPastWonReply(String championship, StorageReference storageReference)
        {
            return generateNamedReply("football_championship_past_won_", CHAMPIONSHIPS, championship, storageReference);
        }

        public static ReplyItem generateChampionshipReplyPastDrawReply(String championship, StorageReference storageReference)
        {
            return generateNamedReply("football_championship_past_draw_", CHAMPIONSHIPS, championship, storageReference);
        }

        public static ReplyItem generateChampionshipReplyPastLostReply(String championship, StorageReference storageReference)
        {
            return generateNamedReply("football_championship_past_lost_", CHAMPIONSHIPS, championship, storageReference);
        }

        public static ReplyItem generateChampionshipReplyFutureReply(String championship, StorageReference storageReference)
        {
            return generateNamedReply("football_championship_future_", CHAMPIONSHIPS, championship, storageReference);
        }
    }

    public static final class HomeResult
    {
        /**
         * The leading team's state: 1 winning, 2 draw, 3 losing; null for any other value.
         */
        public static ReplyItem generateResultPresentReply(int resultType, StorageReference storageReference)
        {
            // Any code outside 1 to 3 yields null rather than an item, so a caller that adds the
            // result unchecked would add null to its reading.
            switch (resultType) {
                case 1:
                    return generateReply("football_result_present_winning", storageReference);
                case 2:
                    return generateReply("football_result_present_draw", storageReference);
                case 3:
                    return generateReply("football_result_present_losing", storageReference);
                default:
                    return null;
            }
        }

        /**
         * The first score read.
         */
        public static ReplyItem generateResultNumbersStartReply(int score, StorageReference storageReference)
        {
            // The score goes into the clip name with no range check, so 3 gives
            // football/football_result_start_3.mp3 and each score read needs its own clip.
            return generateReply("football_result_start_" + score, storageReference);
        }

        /**
         * The second score read.
         */
        public static ReplyItem generateResultNumbersEndReply(int score, StorageReference storageReference)
        {
            return generateReply("football_result_end_" + score, storageReference);
        }
    }

    public static final class MatchTense
    {
        /**
         * 1 live, at the minute passed; 2 half time; 3 penalties; null for any other value.
         */
        public static ReplyItem generateMatchTensePresent(int minutesPassed, int tense, StorageReference storageReference)
        {
            // Only tense 1 uses minutesPassed: 67 gives football/football_tense_minute_67.mp3,
            // while tenses 2 and 3 ignore it.
            switch (tense) {
                case 1:
                    return generateReply("football_tense_minute_" + minutesPassed, storageReference);
                case 2:
                    return generateReply("football_tense_half_time", storageReference);
                case 3:
                    return generateReply("football_tense_penalties", storageReference);
                default:
                    return null;
            }
        }
    }

    /**
     * Collects column 0 of every row, keeping the table's order.
     */
    private static ArrayList<String> getNames(String[][] table)
    {
        ArrayList<String> names = new ArrayList<>();
        for (String[] row : table) {
            names.add(row[0]);
        }
        return names;
    }

    /**
     * The key starts as "general" and is replaced only on an exact, case-sensitive equals match. A
     * null name matches no row and keeps "general", and so does "" because no row has an empty
     * name.
     */
    private static ReplyItem generateNamedReply(String prefix, String[][] table, String name, StorageReference storageReference)
    {
        String key = "general";
        for (String[] row : table) {
            if (row[0].equals(name)) {
                key = row[1];
            }
        }
        return generateReply(prefix + key, storageReference);
    }

    private static ReplyItem generateReply(String clipName, StorageReference storageReference)
    {
        // The text is null, so ReplyItem sets shouldDisplayText to false and the item is audio
        // only; the Storage reference makes isOnline true.
        return new ReplyItem(null, storageReference.child(FOLDER).child(clipName + ".mp3"));
    }
}
