package com.zalbevik.rafiq.action_performer.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.NetworkChecker;
import com.zalbevik.rafiq.utils.Utilities;

/**
 * The base of every performer: one command type each, reporting through PerformersInterface.
 * The calling component is where the request came from (1 main app, 3 assistant, 4 widget,
 * 5 briefing, 6 intro, 7 voice activation).
 */
public abstract class MainPerformer {

    private static final String TAG = "MainPerformer";
    /**
     * The app's screen that shows a link inside the app.
     */
    private static final int LINK_SCREEN_FRAGMENT = 16;
    /**
     * The package name is appended to this to give the app's store page.
     */
    protected static final String STORE_PAGE_URL = "https://play.google.com/store/apps/details?id=";

    protected Context mContext;
    protected int mCallingComponent;
    protected PerformersInterface mPerformersInterface;
    protected UserProfile mUserProfile;

    public MainPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        mContext = context;
        mCallingComponent = callingComponent;
        mPerformersInterface = performersInterface;
        // The profile is fetched once, here, and used for every reply this performer gives.
        mUserProfile = UserProfileManager.getUserProfile(context);
    }

    public abstract void perform(BaseAction action);

    protected abstract RecommendationChatItem generateRecommendationChatItem();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onSpeechFinish();

    /**
     * Says the reply, under the action's own command id, and reports the action performed. With no
     * reply it says error reply 3 (the request failed) instead and reports the action not performed.
     */
    protected void deliverReplyAndReport(BaseAction action, ReplyItem replyItem) {
        // A null reply means failure. Error reply 3 takes its place, and only in that case is the
        // mic opened after it is said.
        boolean isPerformed = replyItem != null;
        if (!isPerformed) {
            replyItem = ReplySelector.getErrorReply(mUserProfile, action, 3);
        }
        // The reply is delivered before the action is reported.
        mPerformersInterface.deliverTextMessage(replyItem, action.getActionType(), !isPerformed);
        mPerformersInterface.onSingleActionPerformed(action, isPerformed);
    }

    /**
     * Says the general "done" reply, or the error reply when it is not done, and reports the action.
     */
    protected void deliverDoneAndReport(BaseAction action, boolean isDone) {
        deliverReplyAndReport(action, isDone ? ReplySelector.getGeneralDoneReply(mUserProfile) : null);
    }

    protected void deliverDoneAndReport(BaseAction action) {
        deliverDoneAndReport(action, true);
    }

    protected void deliverErrorAndReport(BaseAction action) {
        deliverDoneAndReport(action, false);
    }

    /**
     * Starts another app's screen, in a new task when the context is not an Activity. False when
     * no app takes the intent.
     */
    protected boolean startActivity(Intent intent) {
        // Starting a screen from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        // The flag is added to the caller's own intent.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app for " + intent);
            return false;
        }
    }

    /**
     * Starts the intent and says done; when no app on the device handles it, the request fails.
     */
    protected void startActivityAndReport(BaseAction action, Intent intent) {
        deliverDoneAndReport(action, startActivity(intent));
    }

    /**
     * Says done and asks for the app's link screen showing the link, which the screens read from
     * an OffersPointerItem. Without a network the request fails.
     */
    protected void openLinkAndReport(BaseAction action, String link) {
        // With no network, no screen is asked for and only the error reply is said.
        if (!NetworkChecker.checkForNetwork(mContext)) {
            deliverErrorAndReport(action);
            return;
        }
        // Done is said before the screen changes.
        deliverDoneAndReport(action);
        mPerformersInterface.changeFragmentWithBaseChatItem(new OffersPointerItem(link), LINK_SCREEN_FRAGMENT);
    }

    /**
     * Opens the app through appIntent when its package is installed, otherwise the app's store
     * page; returns whether it is installed.
     */
    protected boolean openAppOrStorePage(String packageName, Intent appIntent) {
        boolean installed = Utilities.checkPackageExists(mContext, packageName);
        // The app or its store page is opened. The caller learns which one from the return value.
        mContext.startActivity(installed ? appIntent : new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE_URL + packageName)));
        return installed;
    }
}
