package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a web search; an inline search shows its result inside Rafiq.
 */
public class SearchAction extends BaseAction
{
    private boolean inline;

    public SearchAction()
    {
        super(Constants.Commands.GOOGLE_SEARCH);
    }

    public boolean isInline()
    {
        return inline;
    }

    public void setInline(boolean inline)
    {
        this.inline = inline;
    }
}
