/*
 * An entertainment-video request; it carries only the command id it is routed by.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for an entertainment video.
 */
public class EntertainmentVideosAction extends BaseAction
{
    public EntertainmentVideosAction()
    {
        super(Constants.Commands.ENTERTAINMENT_VIDEOS);
    }
}
