package com.zalbevik.rafiq.action_performer.performers.uber;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.action_performer.base.LocationCheckPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.utils.Utilities;

/**
 * The Uber command while the Uber feature flag is on: after the location permission (6 / 5) and
 * the GPS (23 / 24), Rafiq asks once to use the user's Uber account on the device (3; refused 4).
 * The code names no Uber ride service, so every way ends in the Uber app (reply 1 when all went
 * well), or in its store page when it is not installed (reply 2).
 */
public class UberPerformer extends LocationCheckPerformer {

    private static final String TAG = "UberPerformer";

    /**
     * Must differ from AUTHORIZATION_REQUEST_CODE so onActivityResult can tell the two results
     * apart.
     */
    private static final int LOCATION_REQUEST_CODE = 22;
    private static final int AUTHORIZATION_REQUEST_CODE = 24;
    private static final String UBER_PACKAGE = "com.ubercab";
    private static final String STORE_PAGE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String UBER_ACCOUNT_KEY = "uber_account";

    public UberPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        // The four reply codes are for the location permission (6 granted / 5 refused) and the GPS
        // (23 / 24).
        super(context, callingComponent, performersInterface, LOCATION_REQUEST_CODE, 6, 5, 23, 24);
    }

    @Override
    public void perform(BaseAction action) {
        // Kept for getReply and for the callbacks that arrive after the permission, GPS and
        // account steps.
        mAction = action;
        checkLocation();
    }

    @Override
    protected ReplyItem getReply(int replyCode) {
        return ReplySelector.getUberReply(mUserProfile, (UberAction) mAction, replyCode);
    }

    @Override
    protected void onLocationChecked() {
        // Any stored value counts, so the question is asked only until one account has been
        // chosen.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).contains(UBER_ACCOUNT_KEY)) {
            openUber(1);
        } else if (mContext instanceof Activity) {
            // Said before the chooser opens. Restricting the account type to the Uber package
            // lists only Uber accounts.
            say(3, false);
            ((Activity) mContext).startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[]{UBER_PACKAGE}, false, null, null, null, null), AUTHORIZATION_REQUEST_CODE);
        } else {
            openUber(4);
        }
    }

    /**
     * The refusal's reply already says that the app opens.
     */
    @Override
    protected void onCheckFailed() {
        openUber(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the location and GPS checks of LocationCheckPerformer.
        if (requestCode != AUTHORIZATION_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(AccountManager.KEY_ACCOUNT_NAME)) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString(UBER_ACCOUNT_KEY, data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)).apply();
            openUber(1);
        } else {
            openUber(4);
        }
    }

    /**
     * Opens the Uber app after the reply of this code (0: none), or its store page with reply 2.
     */
    private void openUber(int replyCode) {
        // Checked when the app is opened, since it may have been removed since the request began.
        boolean installed = Utilities.checkPackageExists(mContext, UBER_PACKAGE);
        if (!installed) {
            // Reply 2 replaces the given code whenever the app is missing.
            say(2, true);
        } else if (replyCode != 0) {
            say(replyCode, false);
        }
        Intent intent = installed ? mContext.getPackageManager().getLaunchIntentForPackage(UBER_PACKAGE)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE_URL + UBER_PACKAGE));
        // NEW_TASK lets this start from a context that is not an Activity, as in the case at
        // onLocationChecked.
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        new AnalyticsManager(mContext).reportUberInstalled(installed);
        // Showing the store page counts as not performed.
        mPerformersInterface.onSingleActionPerformed(mAction, installed);
    }

    @Override
    protected RecommendationChatItem generateRecommendationChatItem() {
        return null;
    }

    @Override
    public void onSpeechFinish() {
    }
}
