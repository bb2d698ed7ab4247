package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a story.
 */
public class StoryAction extends BaseAction
{
    public StoryAction()
    {
        super(Constants.Commands.STORY);
    }
}
