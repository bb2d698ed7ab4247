package com.zalbevik.rafiq.action_performer.performers.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.NewsAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;

/**
 * Opens the Arabic news page of the user's country (Saudi Arabia for the Saudi accent, otherwise
 * Egypt) in the app's link screen: the headlines, or the football news.
 */
public class NewsPerformer extends MainPerformer {

    private static final String NEWS_URL = "https://news.google.com/";
    private static final String FOOTBALL_QUERY = "كرة القدم";

    public NewsPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        String country = "saudi".equals(mUserProfile.getSelectedAccent()) ? "SA" : "EG";
        String page = ((NewsAction) action).isFootball() ? "search?q=" + Uri.encode(FOOTBALL_QUERY) + "&" : "home?";
        openLinkAndReport(action, NEWS_URL + page + "hl=ar&gl=" + country + "&ceid=" + country + ":ar");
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
