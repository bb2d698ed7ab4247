package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a story; a bedtime story when the bed-time use case asks.
 */
public class StoryAction extends BaseAction
{
    /**
     * False unless the bed-time use case sets it.
     */
    private boolean bedTime;

    public StoryAction()
    {
        super(Constants.Commands.STORY);
    }

    public boolean isBedTime()
    {
        return bedTime;
    }

    public void setBedTime(boolean bedTime)
    {
        this.bedTime = bedTime;
    }
}
