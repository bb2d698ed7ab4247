package com.zalbevik.rafiq.action_performer.base;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;

/**
 * A performer that offers no recommendation and, unless it says otherwise, has nothing to do on
 * activity or permission results or when its reply has been spoken.
 */
public abstract class BasicPerformer extends MainPerformer {

    public BasicPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    /**
     * Null means these performers offer no recommendation.
     */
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

    /**
     * Empty here. Performers that wait for their reply to be spoken override it, as
     * ScreenOpenerPerformer does.
     */
    @Override
    public void onSpeechFinish() {
    }
}
