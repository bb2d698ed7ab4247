/*
 * Carries one match to FootballReader as an immutable value. Every field is set once in the
 * constructor and returned unchanged by its getter. areBothTeamsSupported is the only value
 * derived from the fields.
 */
package com.zalbevik.rafiq.replies.essentials.special_readers.reading_items;

/**
 * A match as FootballReader reads it: its teams and championship and which are supported, the
 * reading tense, the home result type (1 home win, 2 draw, 3 away win), the scores (the penalty
 * scores after a shootout), the minutes passed, and the kickoff as 12-hour clock parts with its
 * day and month (1 to 12).
 */
public class FootballReadingItem
{
    private final String homeTeam;
    /**
     * Tells whether homeTeam has its own clips; isAwaySupported does the same for awayTeam.
     */
    private final boolean isHomeSupported;
    private final String awayTeam;
    private final boolean isAwaySupported;
    private final String championship;
    private final int matchTense;
    /**
     * Stored as given, with no range check on the code.
     */
    private final int homeResultType;
    private final int homeScore;
    private final int awayScore;
    /**
     * Filled from the constructor's minutes parameter. It is separate from matchMinutes, which is
     * the minute part of the kickoff time.
     */
    private final int timePassed;
    /**
     * matchHour, matchMinutes and matchMeridian together give the kickoff time. The hour is on a
     * 12-hour clock, so only the meridian tells morning from evening.
     */
    private final int matchHour;
    private final int matchMinutes;
    private final String matchMeridian;
    private final int matchDay;
    private final int matchMonth;
    private final boolean hasPenaltyKicks;

    /**
     * isChampionshipSupported is always true here (only such matches are read) and is not kept.
     */
    public FootballReadingItem(String homeTeam, boolean isHomeSupported, String awayTeam, boolean isAwaySupported,
                               String championship, boolean isChampionshipSupported, int matchTense,
                               int homeResultType, int homeScore, int awayScore, int minutes, int matchHour,
                               int matchMinutes, String matchMeridian, int matchDay, int matchMonth,
                               boolean hasPenaltyKicks)
    {
        this.homeTeam = homeTeam;
        this.isHomeSupported = isHomeSupported;
        this.awayTeam = awayTeam;
        this.isAwaySupported = isAwaySupported;
        this.championship = championship;
        this.matchTense = matchTense;
        this.homeResultType = homeResultType;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        // The minutes argument is kept under the name timePassed.
        this.timePassed = minutes;
        this.matchHour = matchHour;
        this.matchMinutes = matchMinutes;
        this.matchMeridian = matchMeridian;
        this.matchDay = matchDay;
        this.matchMonth = matchMonth;
        this.hasPenaltyKicks = hasPenaltyKicks;
    }

    public String getHomeTeam()
    {
        return homeTeam;
    }

    public boolean isHomeSupported()
    {
        return isHomeSupported;
    }

    public String getAwayTeam()
    {
        return awayTeam;
    }

    public boolean isAwaySupported()
    {
        return isAwaySupported;
    }

    /**
     * A single unsupported side is enough to make this false.
     */
    public boolean areBothTeamsSupported()
    {
        return isHomeSupported && isAwaySupported;
    }

    public String getChampionship()
    {
        return championship;
    }

    public int getMatchTense()
    {
        return matchTense;
    }

    public int getHomeResultType()
    {
        return homeResultType;
    }

    public int getHomeScore()
    {
        return homeScore;
    }

    public int getAwayScore()
    {
        return awayScore;
    }

    public int getTimePassed()
    {
        return timePassed;
    }

    public int getMatchHour()
    {
        return matchHour;
    }

    public int getMatchMinutes()
    {
        return matchMinutes;
    }

    public String getMatchMeridian()
    {
        return matchMeridian;
    }

    public int getMatchDay()
    {
        return matchDay;
    }

    public int getMatchMonth()
    {
        return matchMonth;
    }

    public boolean isHasPenaltyKicks()
    {
        return hasPenaltyKicks;
    }
}
