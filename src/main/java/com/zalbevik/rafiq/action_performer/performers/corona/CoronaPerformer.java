package com.zalbevik.rafiq.action_performer.performers.corona;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_performer.base.MainPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;

/**
 * Opens the corona figures page of the user's country (Saudi Arabia for the Saudi accent,
 * otherwise Egypt) in the app's link screen.
 */
public class CoronaPerformer extends MainPerformer {

    private static final String CORONA_URL = "https://covid19.who.int/region/emro/country/";

    public CoronaPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        openLinkAndReport(action, CORONA_URL + ("saudi".equals(mUserProfile.getSelectedAccent()) ? "sa" : "eg"));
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
