package com.zalbevik.rafiq.action_performer.performers.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.SearchAction;

/**
 * Searches the web for the query: an inline search shows the results page in the app's link
 * screen, any other starts the device's web search.
 */
public class SearchPerformer extends BasicPerformer {

    private static final String SEARCH_URL = "https://www.google.com/search?q=";

    public SearchPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        SearchAction searchAction = (SearchAction) action;
        if (searchAction.isInline()) {
            // Only the query is encoded and appended, so spaces and Arabic text stay inside q.
            openLinkAndReport(action, SEARCH_URL + Uri.encode(searchAction.getQuery()));
        } else {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            // Passed as an extra, not as a URL, so the query goes in raw and the search app
            // handles it.
            intent.putExtra(SearchManager.QUERY, searchAction.getQuery());
            startActivityAndReport(action, intent);
        }
    }
}
