package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a web search of the query; an inline search shows its result inside Rafiq. The other
 * commands answered by a search (battery, wifi, songs, ...) carry their own type.
 */
public class SearchAction extends BaseAction
{
    /**
     * False unless set, so by default the result is not shown inside Rafiq.
     */
    private boolean inline;
    private String query;

    public SearchAction()
    {
        super(Constants.Commands.GOOGLE_SEARCH);
    }

    /**
     * For battery, wifi, songs and the like. They are answered by a search but keep their own
     * command id.
     */
    public SearchAction(int actionType)
    {
        super(actionType);
    }

    public boolean isInline()
    {
        return inline;
    }

    public void setInline(boolean inline)
    {
        this.inline = inline;
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }
}
