/*
 * Carries a news request and which kind of news it wants.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the news, general or football.
 */
public class NewsAction extends BaseAction
{
    /**
     * False, the default, means general news; true means football news.
     */
    private boolean football;

    public NewsAction()
    {
        super(Constants.Commands.NEWS);
    }

    public boolean isFootball()
    {
        return football;
    }

    public void setFootball(boolean football)
    {
        this.football = football;
    }
}
