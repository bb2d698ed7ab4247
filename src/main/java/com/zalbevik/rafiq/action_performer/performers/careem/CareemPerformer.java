package com.zalbevik.rafiq.action_performer.performers.careem;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_performer.base.LocationCheckPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.utils.Utilities;

/**
 * The Careem command while the Careem feature flag is on: after its checks (Play Services 7, the
 * location permission 8 / 5, the GPS 9 / 6, a verified phone number 3) it says it will request the
 * ride (10) and hands the ride to CareemRideService, which books and follows it.
 */
public class CareemPerformer extends LocationCheckPerformer {

    private static final String TAG = "CareemPerformer";

    private static final int LOCATION_REQUEST_CODE = 20;
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public CareemPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        // Request code 20 is for the location permission. Reply codes 8, 5, 9 and 6 go to the
        // location checks, which say them through getReply.
        super(context, callingComponent, performersInterface, LOCATION_REQUEST_CODE, 8, 5, 9, 6);
    }

    /**
     * Starts (or starts again) the ride of this action.
     */
    static void startRideService(Context context, CareemAction careemAction) {
        // The action travels as the "careem_action" extra. Starting the service while it runs
        // hands it this new action.
        context.startService(new Intent(context, CareemRideService.class).putExtra("careem_action", careemAction));
    }

    /**
     * Stops following the ride.
     */
    static void stopRideService(Context context) {
        context.stopService(new Intent(context, CareemRideService.class));
    }

    @Override
    public void perform(BaseAction action) {
        // Kept for getReply, onLocationChecked and onCheckFailed, which run after the checks.
        mAction = action;
        // Without the Play Services package, the location check is not tried at all.
        if (Utilities.checkPackageExists(mContext, PLAY_SERVICES_PACKAGE)) {
            checkLocation();
        } else {
            say(7, true);
            onCheckFailed();
        }
    }

    @Override
    protected ReplyItem getReply(int replyCode) {
        return ReplySelector.getCareemReply(mUserProfile, (CareemAction) mAction, replyCode);
    }

    @Override
    protected void onLocationChecked() {
        // A ride needs a phone number. When it is empty, reply 3 is said, a failure is reported
        // and the service does not start.
        if (mUserProfile.getPhoneNumber().isEmpty()) {
            say(3, true);
            onCheckFailed();
            return;
        }
        say(10, false);
        startRideService(mContext, (CareemAction) mAction);
        // Reported as done once the service is started, before any booking exists.
        mPerformersInterface.onSingleActionPerformed(mAction, true);
    }

    @Override
    protected void onCheckFailed() {
        mPerformersInterface.onSingleActionPerformed(mAction, false);
    }

    @Override
    protected RecommendationChatItem generateRecommendationChatItem() {
        return null;
    }

    @Override
    public void onSpeechFinish() {
    }
}
