package com.zalbevik.rafiq.action_performer.performers.news;

import android.content.Context;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.NewsAction;

/**
 * Opens the Arabic news page of the user's country (Saudi Arabia for the Saudi accent, otherwise
 * Egypt) in the app's link screen: the headlines, or the football news.
 */
public class NewsPerformer extends BasicPerformer {

    private static final String NEWS_URL = "https://news.google.com/";
    private static final String FOOTBALL_QUERY = "كرة القدم";

    public NewsPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // Any accent but "saudi", null included, gives EG. With the literal first, a null accent
        // cannot throw.
        String country = "saudi".equals(mUserProfile.getSelectedAccent()) ? "SA" : "EG";
        // The page ends in "?" or "&" so the shared parameters can follow. For football with the
        // Saudi accent this gives search?q=<encoded>&hl=ar&gl=SA&ceid=SA:ar.
        String page = ((NewsAction) action).isFootball() ? "search?q=" + Uri.encode(FOOTBALL_QUERY) + "&" : "home?";
        openLinkAndReport(action, NEWS_URL + page + "hl=ar&gl=" + country + "&ceid=" + country + ":ar");
    }
}
