package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the football matches of a day: 1 today, 2 tomorrow, 3 yesterday.
 */
public class FootballMatchesAction extends BaseAction
{
    /**
     * 1 today, 2 tomorrow, 3 yesterday. It is 0 until set, which is none of them.
     */
    private int matchDay;

    public FootballMatchesAction()
    {
        super(Constants.Commands.FOOTBALL_MATCHES);
    }

    public int getMatchDay()
    {
        return matchDay;
    }

    public void setMatchDay(int matchDay)
    {
        this.matchDay = matchDay;
    }
}
