package com.zalbevik.rafiq.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What Rafiq says on his own: a greeting (the push_greeting clips) on the first opening of the
 * day. A push ends when its speech or action is done, or when the user starts talking.
 */
public class PushManager {

    /**
     * Default-preference key of the last day a greeting was pushed (yyyy-MM-dd).
     */
    private static final String LAST_PUSH_DAY_KEY = "last_push_day";

    private Context mContext;
    private PushConversationInterface mPushConversationInterface;
    private boolean isPushing = false;

    public PushManager(Context context, PushConversationInterface pushConversationInterface) {
        mContext = context;
        mPushConversationInterface = pushConversationInterface;
    }

    /**
     * Pushes the day's greeting if none was pushed today; true when it did.
     */
    public boolean checkForTrigger() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The device's local date. Locale.US keeps the digits Western, so the stored text and
        // today's compare equal in any locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // On first run no day is stored, so the greeting is pushed.
        if (today.equals(preferences.getString(LAST_PUSH_DAY_KEY, ""))) {
            return false;
        }
        // Stored before delivering, so a second call the same day returns false even while this
        // greeting still plays.
        preferences.edit().putString(LAST_PUSH_DAY_KEY, today).apply();
        // Set before delivery: a speech that ends inside deliverPushMessage still finds the flag
        // and reports the push done.
        isPushing = true;
        mPushConversationInterface.deliverPushMessage(
                ReplySelector.getPushGreetingReply(UserProfileManager.getUserProfile(mContext)), true);
        return true;
    }

    /**
     * Ends the push without onPushDone, as when the user starts talking.
     */
    public void stopPushing() {
        isPushing = false;
    }

    public void onActionDone() {
        finishPush();
    }

    public void onSpeechDone() {
        finishPush();
    }

    /**
     * onPushDone fires only for a push in progress, and once; later done calls do nothing.
     */
    private void finishPush() {
        if (isPushing) {
            isPushing = false;
            mPushConversationInterface.onPushDone();
        }
    }
}
