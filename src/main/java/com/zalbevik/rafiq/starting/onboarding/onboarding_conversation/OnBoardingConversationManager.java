package com.zalbevik.rafiq.starting.onboarding.onboarding_conversation;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.conversation.ConversationCallback;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

/**
 * The onboarding conversation, which HomeFragment holds in onboarding mode and hands every input
 * to. What the calls do is written with the onboarding screen; outside onboarding HomeFragment
 * makes one and never calls it.
 */
public class OnBoardingConversationManager {

    private final Context mContext;
    private final boolean mIsInitialization;
    private final ConversationCallback mConversationCallback;

    public OnBoardingConversationManager(Context context, boolean isInitialization,
                                         ConversationCallback conversationCallback) {
        mContext = context;
        mIsInitialization = isInitialization;
        mConversationCallback = conversationCallback;
    }

    public void record() {
    }

    public void stopRecording() {
    }

    public void listenToUser() {
    }

    public void stopListening() {
    }

    public boolean isProcessing() {
        return false;
    }

    public void deliverTextCommand(String text) {
    }

    public void readMessage(ReplyItem replyItem) {
    }

    public void performActionDirectly(BaseAction baseAction) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
