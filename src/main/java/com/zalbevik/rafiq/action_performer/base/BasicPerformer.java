package com.zalbevik.rafiq.action_performer.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

/**
 * A performer that offers no recommendation and, unless it says otherwise, has nothing to do on
 * activity or permission results or when its reply has been spoken.
 */
public abstract class BasicPerformer extends MainPerformer {

    public BasicPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    /**
     * Says the reply, for the action's own command, and reports the action performed. With no
     * reply it says error reply 3 instead and reports the action failed.
     */
    protected void deliverReplyAndReport(BaseAction action, ReplyItem replyItem) {
        boolean isPerformed = replyItem != null;
        if (!isPerformed) {
            replyItem = ReplySelector.getErrorReply(mUserProfile, action, 3);
        }
        mPerformersInterface.deliverTextMessage(replyItem, action.getActionType(), !isPerformed);
        mPerformersInterface.onSingleActionPerformed(action, isPerformed);
    }

    /**
     * Says "done", or the error reply when it is not done, and reports the action.
     */
    protected void deliverDoneAndReport(BaseAction action, boolean isDone) {
        deliverReplyAndReport(action, isDone ? ReplySelector.getGeneralDoneReply(mUserProfile) : null);
    }

    /**
     * Starts another app's screen, in a new task when the context is not an Activity. False when
     * no app takes the intent.
     */
    protected boolean startActivity(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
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
