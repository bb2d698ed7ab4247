package com.zalbevik.rafiq.action_performer.base;

import android.content.Context;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * A performer that says its reply first ("done" unless it says otherwise) and opens a screen once
 * the reply has been spoken, so the change of screen does not cut the reply off. The action is
 * reported then.
 */
public abstract class ScreenOpenerPerformer extends BasicPerformer {

    /**
     * The action whose reply is still being spoken, or null when none is pending. A second perform
     * before then replaces it, so only the later action is opened and reported.
     */
    private BaseAction mAction;

    public ScreenOpenerPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    /**
     * Opens the screen for the action whose reply was just spoken.
     */
    protected abstract void openScreen();

    @Override
    public void perform(BaseAction action) {
        deliverThenOpen(action, new ArrayList<>(), ReplySelector.getGeneralDoneReply(mUserProfile));
    }

    /**
     * Delivers the chat items and the reply for the action's own command, and keeps the action
     * until its reply has been spoken.
     */
    protected void deliverThenOpen(BaseAction action, ArrayList<BaseChatItem> chatItems, ReplyItem replyItem) {
        mAction = action;
        // The mic stays closed, because a screen opens once this reply is spoken.
        mPerformersInterface.deliverMessageWithSingleReply(chatItems, replyItem, action.getActionType(), false);
    }

    @Override
    public void onSpeechFinish() {
        // The null check keeps speech-finish calls with nothing pending from doing anything, so
        // each action opens its screen and is reported once.
        if (mAction != null) {
            openScreen();
            mPerformersInterface.onSingleActionPerformed(mAction, true);
            mAction = null;
        }
    }
}
