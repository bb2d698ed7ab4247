package com.zalbevik.rafiq.action_performer.base;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

/**
 * The base of every performer: one command type each, reporting through PerformersInterface.
 * The calling component is where the request came from (1 main app, 3 assistant, 4 widget,
 * 5 briefing, 6 intro, 7 voice activation).
 */
public abstract class MainPerformer {

    protected Context mContext;
    protected int mCallingComponent;
    protected PerformersInterface mPerformersInterface;
    protected UserProfile mUserProfile;

    public MainPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        mContext = context;
        mCallingComponent = callingComponent;
        mPerformersInterface = performersInterface;
        mUserProfile = UserProfileManager.getUserProfile(context);
    }

    public abstract void perform(BaseAction action);

    protected abstract RecommendationChatItem generateRecommendationChatItem();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onSpeechFinish();

    /**
     * Speaks error reply 3 (the request failed) and reports the action not performed.
     */
    protected void deliverErrorAndReport(BaseAction action) {
        mPerformersInterface.deliverTextMessage(ReplySelector.getErrorReply(mUserProfile, action, 3), action.getActionType(), true);
        mPerformersInterface.onSingleActionPerformed(action, false);
    }
}
