/*
 * Immutable snapshot of one football match, built once from the caller's data and shown either
 * alone or inside a day's group.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * One football match. Status ids: 1 and 2 upcoming, 3 live, 4 half time, 5 to 7 live in the later
 * phases, 8 penalties, 9 finished. The date is in epoch milliseconds; the minutes count within the
 * current phase; a penalty score of -1 means there were no penalties.
 */
public class FootballMatchItem extends BaseChatItem
{
    /**
     * Tag for a single match, distinct from the grouped entry's 53.
     */
    public static final int ITEM_TYPE = 52;

    private final int matchStatusId;
    /**
     * A long, because epoch milliseconds overflow an int.
     */
    private final long date;
    private final String championshipName;
    private final String homeTeamName;
    private final String awayTeamName;
    private final int homeScore;
    private final int awayScore;
    /**
     * With -1 meaning no penalties, a match settled on penalties might hold 1 and 1 in the scores
     * and 4 and 3 here.
     */
    private final int homePenaltyScore;
    private final int awayPenaltyScore;
    /**
     * Counted within the phase, so 10 in a later phase is not the tenth minute of the match.
     */
    private final int minutes;

    /**
     * The five trailing ints (scores, penalty scores, minutes) share one type, so a misordered
     * call compiles; keep home before away.
     */
    public FootballMatchItem(int matchStatusId, long date, String championshipName, String homeTeamName, String awayTeamName,
                             int homeScore, int awayScore, int homePenaltyScore, int awayPenaltyScore, int minutes)
    {
        super(ITEM_TYPE);
        this.matchStatusId = matchStatusId;
        this.date = date;
        this.championshipName = championshipName;
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.homePenaltyScore = homePenaltyScore;
        this.awayPenaltyScore = awayPenaltyScore;
        this.minutes = minutes;
    }

    public int getMatchStatusId()
    {
        return matchStatusId;
    }

    public long getDate()
    {
        return date;
    }

    public String getChampionshipName()
    {
        return championshipName;
    }

    public String getHomeTeamName()
    {
        return homeTeamName;
    }

    public String getAwayTeamName()
    {
        return awayTeamName;
    }

    public int getHomeScore()
    {
        return homeScore;
    }

    public int getAwayScore()
    {
        return awayScore;
    }

    public int getHomePenaltyScore()
    {
        return homePenaltyScore;
    }

    public int getAwayPenaltyScore()
    {
        return awayPenaltyScore;
    }

    public int getMinutes()
    {
        return minutes;
    }
}
