/*
 * Turns a list of football matches into an ordered sequence of audio reply clips that read out
 * each match whose championship and at least one team are in the supported lists. buildReplyItems
 * filters the matches through getSupportedItems, which turns each kept match into a
 * FootballReadingItem via buildReadItem (adjusted minutes, penalty scores, a tense code from
 * selectReadingTense, a result code from selectHomeResult and 12-hour kick-off time parts). At
 * most three are kept, and convertToReplyItem sends each by tense to handlePresentTense,
 * handleFutureTense or handlePastTense, which fetch clips from the Team, Championship, HomeResult,
 * MatchTense, CharacterReader and TimeReader helpers and drop a whole match when a required clip
 * is null. When matches were left out, a closing "other matches" clip is appended; when none are
 * supported, a fallback reply chosen by match day is returned instead. Every method is static and
 * no mutable state is shared between calls.
 */
package com.zalbevik.rafiq.replies.essentials.special_readers;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.constants.FootballRepliesConstants;
import com.zalbevik.rafiq.replies.essentials.constants.FootballRepliesConstants.Championship;
import com.zalbevik.rafiq.replies.essentials.constants.FootballRepliesConstants.HomeResult;
import com.zalbevik.rafiq.replies.essentials.constants.FootballRepliesConstants.MatchTense;
import com.zalbevik.rafiq.replies.essentials.constants.FootballRepliesConstants.Team;
import com.zalbevik.rafiq.replies.essentials.special_readers.reading_items.FootballReadingItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class receives {@link FootballMatchItem} and converts them into
 * {@link FootballReadingItem}. Then, the {@link FootballReader} converts the latter
 * into {@link ReplyItem}.
 */
public class FootballReader {

    private static final String TAG = "FootballReader";
    /**
     * Upper bound on how many supported matches are read in one reply; supported matches beyond it
     * are dropped and only signalled by the closing "other matches" clip.
     */
    private static final int MAX_READING_NUMBER = 3;

    /**
     * Returns the clips to play for the given matches. isPlayable matters only when no match is
     * supported: false gives an empty list, true gives a single fallback reply picked by match
     * day. The three-way branch below chooses between trimming, continuing with fewer than three
     * matches, and that fallback; only the first two reach the per-match conversion.
     */
    public static ArrayList<ReplyItem> buildReplyItems(
            UserProfile userProfile, ArrayList<FootballMatchItem> matchItemArrayList,
            FootballMatchesAction footballMatchesAction, boolean isPlayable,
            StorageReference storageReference) {

        // Supported matches keep the input order, so the trim below keeps the first three in the
        // order they were received.
        ArrayList<FootballReadingItem> supportedItems = getSupportedItems(matchItemArrayList);
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        // matchDay chooses both the fallback reply and the closing clip: 1 selects the today clip,
        // 2 the tomorrow clip, 3 the yesterday clip and any other value the general one.
        int matchDay = footballMatchesAction.getMatchDay();

        // Example: 5 supported matches keep the first 3, exactly 3 stay as they are, and 1 or 2
        // skip trimming and go to the next branch.
        if (supportedItems.size() >= MAX_READING_NUMBER) {
            ArrayList<FootballReadingItem> itemReadingSupportedItems = new ArrayList<>();

            // add only the first 3 items
            for (int i = 0; i < MAX_READING_NUMBER; i++) {
                if (i < supportedItems.size())
                    itemReadingSupportedItems.add(supportedItems.get(i));
            }

            // The list is refilled in place, so the later size comparison with the input uses the
            // trimmed count.
            supportedItems.clear();
            supportedItems.addAll(itemReadingSupportedItems);

        } else if (supportedItems.size() != 0 || !isPlayable) {
            // When the reply is not playable and no match is supported, nothing is returned; with
            // supported matches, execution continues to the reading below.
            if (supportedItems.size() == 0) return new ArrayList<>();
        } else {
            // Reached only when no match is supported and the reply is playable. ReplySelector is
            // passed 1, 3 and 2 for match days 1, 2 and 3, and any other day falls back to the
            // default items for the user's accent.
            switch (matchDay) {
                case 1:
                    replyItems.add(ReplySelector.getFootballReply(userProfile, footballMatchesAction, 1));
                    return replyItems;
                case 2:
                    replyItems.add(ReplySelector.getFootballReply(userProfile, footballMatchesAction, 3));
                    return replyItems;
                case 3:
                    replyItems.add(ReplySelector.getFootballReply(userProfile, footballMatchesAction, 2));
                    return replyItems;
                default:
                    return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
            }
        }

        // Each supported match adds its own run of clips in order. A match whose clips could not
        // all be built adds nothing, so this list can be empty even when matches were supported.
        replyItems = convertToReplyItemArrayList(supportedItems, storageReference);

        // True when matches were filtered out as unsupported or cut by the cap. Example: 4 input
        // matches, all supported, are trimmed to 3, and 4 != 3 adds the clip; 3 of 3 supported
        // adds none. The clip is appended even if no match produced any clips.
        if (matchItemArrayList.size() != supportedItems.size()){
            switch (matchDay) {
                case 1:
                    replyItems.add(new ReplyItem(null, storageReference.child("football").child("football_other_matches_today.mp3")));
                    break;
                case 2:
                    replyItems.add(new ReplyItem(null, storageReference.child("football").child("football_other_matches_tomorrow.mp3")));
                    break;
                case 3:
                    replyItems.add(new ReplyItem(null, storageReference.child("football").child("football_other_matches_yesterday.mp3")));
                    break;
                default:
                    replyItems.add(new ReplyItem(null, storageReference.child("football").child("football_other_matches_general.mp3")));
                    break;
            }

        }

        return replyItems;
    }

    /**
     * Copies one match into a FootballReadingItem with values prepared for reading: elapsed
     * minutes shifted by match phase, scores replaced by penalty scores when a shootout is
     * recorded, the tense and result codes, and the kick-off time split into 12-hour parts.
     */
    private static FootballReadingItem buildReadItem(
            FootballMatchItem matchItem, boolean isHomeSupported, boolean isAwaySupported,
            boolean isChampionshipSupported) {

        final int matchStatusId = matchItem.getMatchStatusId();
        boolean hasPenaltyKicks = false;
        final long matchDate = matchItem.getDate();
        int homeScore = matchItem.getHomeScore();
        int awayScore = matchItem.getAwayScore();
        final int homePenaltyScore = matchItem.getHomePenaltyScore();
        final int awayPenaltyScore = matchItem.getAwayPenaltyScore();
        // Calendar.getInstance uses the default time zone and locale, so the hour, day and month
        // below follow the device's local time.
        Calendar matchTime = Calendar.getInstance();
        matchTime.setTimeInMillis(matchDate);

        /*
         * Match status id 5 refers to minute 45 -> 1st half ends, match id 6 refers to minute 90
         * -> 2nd half ends, match status id 7 refers to minute 105 -> 1st extra time ends and match
         * status 8 refers to the beginning of the second extra time or the beginning of the penalty.
         */
        int minutes = matchItem.getMinutes();
        // Minutes reported in a later phase count from that phase's start, so the phase offset is
        // added. Example: status 6 with 12 minutes gives 102. Any other status keeps the raw
        // minutes.
        if (matchStatusId == 5) // 1st half ends
            minutes += 45;
        else if (matchItem.getMatchStatusId() == 6) // 2nd half ends
            minutes += 90;
        else if (matchItem.getMatchStatusId() == 7) // 1st extra time ends
            minutes += 105;
        else if (matchItem.getMatchStatusId() == 8) { // First penalty strike
            minutes += 120;     // 2nd extra time ends
            // In the second extra time no penalty is kicked yet (-1 on either side): the match's
            // own scores stay.
            if (homePenaltyScore != -1 && awayPenaltyScore != -1) {
                hasPenaltyKicks = true;
                homeScore = homePenaltyScore;
                awayScore = awayPenaltyScore;
            }
        }

        // A -1 on either side means no shootout, as in the second extra time of status 8; when
        // both penalty scores are set they replace the regular scores for any status, including a
        // finished match (status 9), so the result type below is decided by penalties.
        if (homePenaltyScore != -1 && awayPenaltyScore != -1) {
            homeScore = homePenaltyScore;
            awayScore = awayPenaltyScore;
            hasPenaltyKicks = true;
        }

        // The tense uses the raw status and kick-off time, while the result type uses the scores
        // after any penalty replacement. Example: a 1-1 match won 4-3 on penalties by the home
        // side becomes type 1, a home win.
        final int matchTense = selectReadingTense(matchStatusId, matchTime);
        final int homeResultType = selectHomeResult(homeScore, awayScore);

        final String matchMeridian =
                (matchTime.get(Calendar.AM_PM) == Calendar.AM) ? "am" : "pm";
        // Calendar.HOUR is the 12-hour field running from 0 to 11, so noon is read as 0 with "pm";
        // the meridian string alone tells the two halves of the day apart.
        final int matchHour = matchTime.get(Calendar.HOUR);
        final int matchMinutes = matchTime.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based, so the one is added to make January 1.
        final int matchMonth = matchTime.get(Calendar.MONTH) + 1;
        final int matchDay = matchTime.get(Calendar.DAY_OF_MONTH);

        return new FootballReadingItem(
                matchItem.getHomeTeamName(), isHomeSupported, matchItem.getAwayTeamName(),
                isAwaySupported, matchItem.getChampionshipName(), isChampionshipSupported, matchTense,
                homeResultType, homeScore, awayScore, minutes, matchHour, matchMinutes,
                matchMeridian, matchDay, matchMonth, hasPenaltyKicks
        );
    }

    /**
     * Concatenates the clip runs of every match in list order; each per-match list is flattened
     * into the result, not nested.
     */
    private static ArrayList<ReplyItem> convertToReplyItemArrayList(
            ArrayList<FootballReadingItem> itemReadingSupportedItems,
            StorageReference storageReference) {

        ArrayList<ReplyItem> itemsArrayList = new ArrayList<>();
        for (FootballReadingItem item : itemReadingSupportedItems) {
            itemsArrayList.addAll(convertToReplyItem(item, storageReference));
        }

        return itemsArrayList;
    }

    /**
     * Dispatches on the tense code from selectReadingTense: 1 to 3 (live, half time, penalties)
     * are read as in progress, 4 to 6 as upcoming, and every other code, including 7 (played) and
     * 0 (nothing specific), as finished.
     */
    private static ArrayList<ReplyItem> convertToReplyItem(
            FootballReadingItem item, StorageReference storageReference) {

        if (item.getMatchTense() == 1 || item.getMatchTense() == 2 || item.getMatchTense() == 3)
            return handlePresentTense(item, storageReference);
        else if (item.getMatchTense() == 6 || item.getMatchTense() == 5 || item.getMatchTense() == 4)
            return handleFutureTense(item, storageReference);

        return handlePastTense(item, storageReference);
    }

    /**
     * Builds seven clips for a match in progress: the lead team, the opponent, the championship,
     * the result seen from the lead team, both scores, and the elapsed time or phase. If any clip
     * is null the match yields an empty list rather than a partial reading.
     */
    private static ArrayList<ReplyItem> handlePresentTense(
            FootballReadingItem footballReadItem, StorageReference reference) {

        ArrayList<ReplyItem> itemArrayList = new ArrayList<>();
        boolean isHomeFirst = true;

        ReplyItem startTeamReplyItem;
        ReplyItem middleTeamReplyItem;
        // A match with both teams supported is read home first, the same as when only home is
        // supported; only an away-only match leads with the away team.
        if (footballReadItem.areBothTeamsSupported()) {
            startTeamReplyItem = Team.generateTeamStartReply(
                    footballReadItem.getHomeTeam(), reference);
            middleTeamReplyItem = Team.generateTeamMiddlePresentReply(
                    footballReadItem.getAwayTeam(), reference);
        } else if (footballReadItem.isHomeSupported()) {
            startTeamReplyItem = Team.generateTeamStartReply(
                    footballReadItem.getHomeTeam(), reference);
            middleTeamReplyItem = Team.generateTeamMiddlePresentReply(
                    footballReadItem.getAwayTeam(), reference);
        } else {
            startTeamReplyItem = Team.generateTeamStartReply(
                    footballReadItem.getAwayTeam(), reference);
            middleTeamReplyItem = Team.generateTeamMiddlePresentReply(
                    footballReadItem.getHomeTeam(), reference);
            isHomeFirst = false;    // must affect following home result selection below
        }

        final ReplyItem championshipReplyItem = Championship
                .generateChampionshipReplyPresentPastReply(footballReadItem.getChampionship(), reference);

        // when the away team is read first, a home win (1) is read as type 3 and a home loss (3)
        // as type 1; a draw stays 2
        int homeResultType = footballReadItem.getHomeResultType();
        if (!isHomeFirst && homeResultType == 1)
            homeResultType = 3;
        else if (!isHomeFirst && homeResultType == 3)
            homeResultType = 1;

        ReplyItem homeResultReplyItem = HomeResult.generateResultPresentReply(homeResultType, reference);
        final int homeScore = footballReadItem.getHomeScore();
        final int awayScore = footballReadItem.getAwayScore();

        ReplyItem scoreFirstReply;
        ReplyItem scoreSecondReply;
        // Scores follow the team order. Example: home 0, away 2, only away supported gives type 3,
        // flipped to 1, and the scores read 2 then 0.
        if (!isHomeFirst) {
            scoreFirstReply = HomeResult.generateResultNumbersStartReply(awayScore, reference);
            scoreSecondReply = HomeResult.generateResultNumbersEndReply(homeScore, reference);
        } else {
            scoreFirstReply = HomeResult.generateResultNumbersStartReply(homeScore, reference);
            scoreSecondReply = HomeResult.generateResultNumbersEndReply(awayScore, reference);
        }

        // getTimePassed holds the phase-adjusted minutes from buildReadItem; the tense code lets
        // the helper tell live play, half time and penalties apart.
        ReplyItem matchTenseReplyItem = MatchTense.generateMatchTensePresent(
                footballReadItem.getTimePassed(), footballReadItem.getMatchTense(), reference);

        // All or nothing: a missing clip for any part drops the whole match from the reading.
        if (startTeamReplyItem != null && middleTeamReplyItem != null && championshipReplyItem !=
                null && homeResultReplyItem != null && scoreFirstReply != null &&
                scoreSecondReply != null && matchTenseReplyItem != null) {
            itemArrayList.add(startTeamReplyItem);
            itemArrayList.add(middleTeamReplyItem);
            itemArrayList.add(championshipReplyItem);
            itemArrayList.add(homeResultReplyItem);
            itemArrayList.add(scoreFirstReply);
            itemArrayList.add(scoreSecondReply);
            itemArrayList.add(matchTenseReplyItem);
        }

        return itemArrayList;
    }

    /**
     * Builds the clips for an upcoming match: lead team, a middle clip worded for today, tomorrow
     * or a later date, the championship and the kick-off time. The middle clip names the away team
     * only when both teams are supported; otherwise an empty name is passed.
     */
    private static ArrayList<ReplyItem> handleFutureTense(
            FootballReadingItem footballReadingItem, StorageReference storageReference) {

        ArrayList<ReplyItem> itemArrayList = new ArrayList<>();
        boolean bothTeamsSupported = false;
        boolean omitMatchMinutes = false;
        ReplyItem startTeamReplyItem;

        // Home leads whenever it is supported; bothTeamsSupported is recorded so the middle clip
        // can name the away opponent.
        if (footballReadingItem.areBothTeamsSupported()) {
            startTeamReplyItem = Team.generateTeamStartReply(
                    footballReadingItem.getHomeTeam(), storageReference);
            bothTeamsSupported = true;
        } else if (footballReadingItem.isHomeSupported()) {
            startTeamReplyItem = Team.generateTeamStartReply(
                    footballReadingItem.getHomeTeam(), storageReference);
        } else {
            startTeamReplyItem = Team.generateTeamStartReply(
                    footballReadingItem.getAwayTeam(), storageReference);
        }

        ReplyItem championshipReply = Championship
                .generateChampionshipReplyFutureReply(
                        footballReadingItem.getChampionship(), storageReference);

        // The hour comes from the 12-hour value. Its flags differ from the minutes call only in
        // the last one, which is true here.
        ReplyItem hourReplyItem = CharacterReader.numberToReplyItem(
                storageReference, footballReadingItem.getMatchHour(), false, true);

        ReplyItem minutesReplyItem;
        ReplyItem meridianReplyItem;
        final int MINUTES_EQUAL_ZERO = 0;
        // On the hour the minutes clip is skipped and the meridian is requested with false instead
        // of true. Example: 19:00 reads hour 7 then pm; 19:30 reads 7, 30, then pm.
        if (footballReadingItem.getMatchMinutes() != MINUTES_EQUAL_ZERO) {
            minutesReplyItem = CharacterReader.numberToReplyItem(
                    storageReference, footballReadingItem.getMatchMinutes(), false, false);
            meridianReplyItem = TimeReader.generateReplyMeridian(
                    footballReadingItem.getMatchMeridian(), storageReference, true);
        } else {
            omitMatchMinutes = true;
            minutesReplyItem = null;
            meridianReplyItem = TimeReader.generateReplyMeridian(
                    footballReadingItem.getMatchMeridian(), storageReference, false);
        }

        // Only tenses 4, 5 and 6 reach this method from convertToReplyItem, so there is no
        // default; any other code would return an empty list.
        switch (footballReadingItem.getMatchTense()) {
            case 6: // when the day is far in the future

                ReplyItem farMiddleTeamReplyItem;
                if (bothTeamsSupported) {
                    farMiddleTeamReplyItem = Team
                            .generateTeamMiddleFutureFarReply(
                                    footballReadingItem.getAwayTeam(), storageReference);
                } else {
                    farMiddleTeamReplyItem = Team
                            .generateTeamMiddleFutureFarReply("", storageReference);
                }

                // Only the far-future reading adds the date, the day of month followed by the
                // one-based month, placed between the middle clip and the championship.
                ReplyItem matchDayReplyItem = CharacterReader.numberToReplyItem(
                        storageReference, footballReadingItem.getMatchDay(), false, false);
                ReplyItem matchMonthReplyItem = TimeReader
                        .generateReplyMonth(footballReadingItem.getMatchMonth(), storageReference);

                // The minutes clip may be null only when it was deliberately omitted; any other
                // missing clip drops the match.
                if (startTeamReplyItem != null && farMiddleTeamReplyItem != null &&
                        matchDayReplyItem != null && matchMonthReplyItem != null &&
                        championshipReply != null && hourReplyItem != null &&
                        (minutesReplyItem != null || omitMatchMinutes) && meridianReplyItem != null) {
                    itemArrayList.add(startTeamReplyItem);
                    itemArrayList.add(farMiddleTeamReplyItem);
                    itemArrayList.add(matchDayReplyItem);
                    itemArrayList.add(matchMonthReplyItem);
                    itemArrayList.add(championshipReply);
                    itemArrayList.add(hourReplyItem);
                    if (!omitMatchMinutes)
                        itemArrayList.add(minutesReplyItem);
                    itemArrayList.add(meridianReplyItem);
                }


                break;
            // Same sequence as the far-future case but without the two date clips, and with the
            // tomorrow-worded middle clip.
            case 5: // when the day is tomorrow

                ReplyItem tomorrowMiddleTeamReplyItem;
                if (bothTeamsSupported) {
                    tomorrowMiddleTeamReplyItem = Team
                            .generateTeamMiddleFutureTomorrowReply(
                                    footballReadingItem.getAwayTeam(), storageReference);
                } else {
                    tomorrowMiddleTeamReplyItem = Team
                            .generateTeamMiddleFutureTomorrowReply("", storageReference);
                }

                if (startTeamReplyItem != null && tomorrowMiddleTeamReplyItem != null &&
                        championshipReply != null && hourReplyItem != null &&
                        (minutesReplyItem != null || omitMatchMinutes) && meridianReplyItem != null) {
                    itemArrayList.add(startTeamReplyItem);
                    itemArrayList.add(tomorrowMiddleTeamReplyItem);
                    itemArrayList.add(championshipReply);
                    itemArrayList.add(hourReplyItem);
                    if (!omitMatchMinutes)
                        itemArrayList.add(minutesReplyItem);
                    itemArrayList.add(meridianReplyItem);
                }

                break;
            case 4: // when the day is today

                ReplyItem todayMiddleTeamReplyItem;
                if (bothTeamsSupported) {
                    todayMiddleTeamReplyItem = Team
                            .generateTeamMiddleFutureTodayReply(
                                    footballReadingItem.getAwayTeam(), storageReference);
                } else {
                    todayMiddleTeamReplyItem = Team
                            .generateTeamMiddleFutureTodayReply("", storageReference);
                }

                if (startTeamReplyItem != null && todayMiddleTeamReplyItem != null &&
                        championshipReply != null && hourReplyItem != null &&
                        (minutesReplyItem != null || omitMatchMinutes) && meridianReplyItem != null) {
                    itemArrayList.add(startTeamReplyItem);
                    itemArrayList.add(todayMiddleTeamReplyItem);
                    itemArrayList.add(championshipReply);
                    itemArrayList.add(hourReplyItem);
                    if (!omitMatchMinutes)
                        itemArrayList.add(minutesReplyItem);
                    itemArrayList.add(meridianReplyItem);

                }
        }
        return itemArrayList;
    }

    /**
     * Builds the clips for a finished or unclassified match: lead team, an optional middle clip, a
     * championship clip, both scores with the winner's first, and a penalties clip when the result
     * came from a shootout.
     */
    private static ArrayList<ReplyItem> handlePastTense(
            FootballReadingItem footballReadingItem, StorageReference storageReference) {

        ArrayList<ReplyItem> itemArrayList = new ArrayList<>();
        ReplyItem startTeamReplyItem;
        ReplyItem middleTeamReplyItem = null;
        ReplyItem championshipReplyItem;
        ReplyItem firstResultReplyItem;
        ReplyItem secondResultReplyItem;

        boolean areBothTeamsSupported = footballReadingItem.areBothTeamsSupported();
        // scores are read away first unless set otherwise below
        boolean isHomeFirst = false;
        boolean isHasPenaltyKicks = footballReadingItem.isHasPenaltyKicks();
        int homeResultType = footballReadingItem.getHomeResultType();

        // With both teams supported the winner leads and the middle clip names the other side; a
        // draw leads with home. Example: home 1, away 3 gives type 3, so the away team leads, home
        // goes in the lost clip, and the scores read 3 then 1.
        if (areBothTeamsSupported) {
            if (homeResultType == 3) {
                startTeamReplyItem = Team.generateTeamStartReply(
                        footballReadingItem.getAwayTeam(), storageReference);
                middleTeamReplyItem = Team.generateTeamMiddlePastLostReply(
                        footballReadingItem.getHomeTeam(), storageReference);
            } else {
                startTeamReplyItem = Team.generateTeamStartReply(
                        footballReadingItem.getHomeTeam(), storageReference);

                if (homeResultType == 2) {
                    middleTeamReplyItem = Team.generateTeamMiddlePastDrawReply(
                            footballReadingItem.getAwayTeam(), storageReference);
                } else {
                    middleTeamReplyItem = Team.generateTeamMiddlePastLostReply(
                            footballReadingItem.getAwayTeam(), storageReference);
                }
                isHomeFirst = true;
            }
            // With both teams supported the championship clip is the neutral present/past one,
            // since the middle clip already carries the outcome.
            championshipReplyItem = Championship.generateChampionshipReplyPresentPastReply(
                    footballReadingItem.getChampionship(), storageReference);
        } else {
            // With one team supported there is no middle clip, and the outcome is worded in the
            // championship clip from the lead team's side, so an away-led match that home won
            // (type 1) uses the lost clip.
            boolean isAwayStart = false;
            if (footballReadingItem.isHomeSupported()) {
                startTeamReplyItem = Team.generateTeamStartReply(
                        footballReadingItem.getHomeTeam(), storageReference);
            } else if (footballReadingItem.isAwaySupported()) {
                startTeamReplyItem = Team.generateTeamStartReply(
                        footballReadingItem.getAwayTeam(), storageReference);
                isAwayStart = true;
            } else {
                // When neither flag is set the lead team stays null, so the final check fails and
                // the list stays empty.
                startTeamReplyItem = null;
            }

            if (isAwayStart) {
                if (homeResultType == 1)
                    championshipReplyItem =
                            Championship
                                    .generateChampionshipReplyPastLostReply(
                                            footballReadingItem.getChampionship(),
                                            storageReference);
                else if (homeResultType == 2)
                    championshipReplyItem =
                            Championship
                                    .generateChampionshipReplyPastDrawReply(
                                            footballReadingItem.getChampionship(),
                                            storageReference);
                else
                    championshipReplyItem =
                            Championship
                                    .generateChampionshipReplyPastWonReply(
                                            footballReadingItem.getChampionship(),
                                            storageReference);

                // As in the home branch, the winner's score is read first: the home score only
                // when the home team won.
                isHomeFirst = homeResultType == 1;
            } else {
                // Home-led: a home loss puts the away score first, while a draw or home win reads
                // the home score first.
                if (homeResultType == 3)
                    championshipReplyItem = Championship.generateChampionshipReplyPastLostReply(
                            footballReadingItem.getChampionship(), storageReference);
                else {
                    if (homeResultType == 2)
                        championshipReplyItem = Championship.generateChampionshipReplyPastDrawReply(
                                footballReadingItem.getChampionship(), storageReference);
                    else
                        championshipReplyItem = Championship.generateChampionshipReplyPastWonReply(
                                footballReadingItem.getChampionship(), storageReference);
                    isHomeFirst = true;
                }

            }
        }

        // Example: one supported home team drawing 2-2 gives the draw clip, then 2 and 2 with the
        // home score first.
        if (!isHomeFirst) {
            firstResultReplyItem =
                    HomeResult.generateResultNumbersStartReply(
                            footballReadingItem.getAwayScore(), storageReference);
            secondResultReplyItem =
                    HomeResult.generateResultNumbersEndReply(
                            footballReadingItem.getHomeScore(), storageReference);
        } else {
            firstResultReplyItem =
                    HomeResult.generateResultNumbersStartReply(
                            footballReadingItem.getHomeScore(), storageReference);
            secondResultReplyItem =
                    HomeResult.generateResultNumbersEndReply(
                            footballReadingItem.getAwayScore(), storageReference);
        }

        // A middle clip is required only when both teams are supported, since only that branch
        // builds one.
        if (startTeamReplyItem != null && (middleTeamReplyItem != null || !areBothTeamsSupported) &&
                championshipReplyItem != null && firstResultReplyItem != null &&
                secondResultReplyItem != null) {
            itemArrayList.add(startTeamReplyItem);
            if (middleTeamReplyItem != null)
                itemArrayList.add(middleTeamReplyItem);
            itemArrayList.add(championshipReplyItem);
            itemArrayList.add(firstResultReplyItem);
            itemArrayList.add(secondResultReplyItem);
        }

        // The penalties note reuses the present-tense helper with tense 3 and zero minutes, and is
        // added only after a complete reading, so it never plays on its own.
        if (itemArrayList.size() > 0 && isHasPenaltyKicks) {
            ReplyItem penaltiesReplyItem = MatchTense.generateMatchTensePresent(
                    0, 3, storageReference);
            if (penaltiesReplyItem != null)
                itemArrayList.add(penaltiesReplyItem);
        }

        return itemArrayList;
    }

    /**
     * Returns the reading tense for a match as a constant (int) value:
     * - 1 ==> the match is running
     * - 2 ==> half time
     * - 3 ==> penalty kicks
     * - 4 ==> today will have the match
     * - 5 ==> the match will be tomorrow
     * - 6 ==> the match will be far from today
     * - 7 ==> the match was played
     * - 0 ==> nothing specific
     *
     * @param matchStatusId an integer representing the match status id
     * @param calendar      the match date
     * @return an integer indicating the reading tense
     */
    private static int selectReadingTense(int matchStatusId, Calendar calendar) {
        // Tense codes handed back to the callers; convertToReplyItem and the handlers compare
        // against the same literal numbers.
        final int LIVE = 1, HALF_TIME = 2, PENALTIES = 3, TODAY = 4, TOMORROW = 5, LATER = 6,
                PLAYED = 7;
        final int NOTHING_SPECIFIC = 0;

        // Statuses 3 and 5 to 7 are all read as live, 4 as half time, 8 as penalties and 9 as
        // played; unknown statuses give 0, which convertToReplyItem treats as past.
        switch (matchStatusId) {
            case 1:
            case 2: // upcoming match

                // Only the day of month and month are compared with today's and tomorrow's dates,
                // so the year plays no part; any other date is read as later.
                Calendar todayCal = Calendar.getInstance();
                todayCal.set(Calendar.HOUR, 0);
                todayCal.set(Calendar.MINUTE, 0);
                todayCal.set(Calendar.SECOND, 0);

                Calendar tomorrowCal = Calendar.getInstance();
                // Adding to DAY_OF_MONTH rolls the month over, so on 31 January tomorrow is 1
                // February and a match on that date reads as tomorrow.
                tomorrowCal.add(Calendar.DAY_OF_MONTH, 1);
                tomorrowCal.set(Calendar.HOUR, 0);
                tomorrowCal.set(Calendar.MINUTE, 0);
                tomorrowCal.set(Calendar.SECOND, 0);

                if (todayCal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                        && todayCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH))
                            return TODAY;
                else if (tomorrowCal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                        && tomorrowCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH))
                            return TOMORROW;
                else
                    return LATER;

            case 3:
                return LIVE;
            case 4:
                return HALF_TIME;
            case 5:
            case 6:
            case 7:
                return LIVE;
            case 8:
                return PENALTIES;
            case 9:
                return PLAYED;
            default:
                return NOTHING_SPECIFIC;

        }
    }

    /**
     * Returns an ArrayList of {@link FootballReadingItem} of supported matches. In other
     * words, only those matches whose championship and at least one team are supported will be
     * returned.
     */
    private static ArrayList<FootballReadingItem> getSupportedItems(
            ArrayList<FootballMatchItem> matches) {

        // Membership uses String equals through ArrayList.contains, so team and championship names
        // must match the supported lists exactly, including case.
        ArrayList<FootballReadingItem> readItems = new ArrayList<>();
        ArrayList<String> allSupportedTeams = FootballRepliesConstants.Team.getAllSupportedTeams();
        ArrayList<String> allSupportedChampionships =
                FootballRepliesConstants.Championship.getAllSupportedChampionships();

        for (FootballMatchItem matchItem : matches) {
            String homeTeamName = matchItem.getHomeTeamName();
            String awayTeamName = matchItem.getAwayTeamName();
            String championshipName = matchItem.getChampionshipName();

            // check if the two match's teams are supported
            boolean isHomeSupported = allSupportedTeams.contains(homeTeamName);
            boolean isAwaySupported = allSupportedTeams.contains(awayTeamName);
            boolean isChampionshipSupported = allSupportedChampionships.contains(championshipName);

            // A supported team alone is not enough; the championship must be supported too.
            // Example: a supported team playing in an unsupported cup is dropped and later counts
            // toward the "other matches" clip.
            if ((isHomeSupported || isAwaySupported) && isChampionshipSupported) {
                readItems.add(buildReadItem(matchItem, isHomeSupported, isAwaySupported, isChampionshipSupported));
            }
        }

        return readItems;
    }

    /**
     * Returns 1 if the home team won, 2 if the match is a draw, and 3 if the away team won.
     */
    private static int selectHomeResult(int homeScore, int awayScore) {
        // Example: 2-1 gives 1, 1-1 gives 2 and 0-3 gives 3; buildReadItem passes penalty scores
        // here when a shootout is recorded.
        if (homeScore > awayScore)
            return 1;
        else if (homeScore == awayScore)
            return 2;

        return 3;
    }
}
