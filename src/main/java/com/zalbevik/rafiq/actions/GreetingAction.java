package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * A greeting of the given type (4 = "ya Rafiq"); the microphone may be left open after it.
 */
public class GreetingAction extends BaseAction
{
    /**
     * 0 until set. Type 4 is the "ya Rafiq" greeting.
     */
    private int type;
    /**
     * False unless set, so by default the microphone is not asked to stay open.
     */
    private boolean leaveMicrophoneOpened;

    public GreetingAction()
    {
        super(Constants.Commands.GREETING);
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public boolean isLeaveMicrophoneOpened()
    {
        return leaveMicrophoneOpened;
    }

    public void setLeaveMicrophoneOpened(boolean leaveMicrophoneOpened)
    {
        this.leaveMicrophoneOpened = leaveMicrophoneOpened;
    }
}
