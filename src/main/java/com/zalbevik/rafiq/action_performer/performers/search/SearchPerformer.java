package com.zalbevik.rafiq.action_performer.performers.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.SearchAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;

/**
 * Searches the web for the query: an inline search shows the results page in the app's link
 * screen, any other starts the device's web search.
 */
public class SearchPerformer extends MainPerformer {

    private static final String SEARCH_URL = "https://www.google.com/search?q=";

    public SearchPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        SearchAction searchAction = (SearchAction) action;
        if (searchAction.isInline()) {
            openLinkAndReport(action, SEARCH_URL + Uri.encode(searchAction.getQuery()));
        } else {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, searchAction.getQuery());
            startActivityAndReport(action, intent);
        }
    }

    @Override
    protected RecommendationChatItem generateRecommendationChatItem() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSpeechFinish() {
    }
}
