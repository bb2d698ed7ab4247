package com.zalbevik.rafiq.action_performer.performers.phone_state;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.PhoneStateAction;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * Sets the ringer mode asked for (normal, vibrate or silent). From Android 7 on, going into or out
 * of silent changes Do Not Disturb, which needs the user's grant: without it the grant's settings
 * screen opens instead and the request is not performed.
 */
public class PhoneStatePerformer extends BasicPerformer {

    public PhoneStatePerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        int ringerMode = ((PhoneStateAction) action).getRingerMode();
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only Android 7 and later guard Do Not Disturb. The grant is needed when either the
        // wanted or the current mode is silent, because setRingerMode then throws
        // SecurityException without it.
        boolean needsAccess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !notificationManager.isNotificationPolicyAccessGranted()
                && (ringerMode == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
        if (needsAccess) {
            // The mode is left unchanged. The user must grant access and ask again.
            mContext.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        } else {
            audioManager.setRingerMode(ringerMode);
        }
        // Reply code 2 goes with the settings screen and 1 with the changed mode.
        mPerformersInterface.deliverTextMessage(ReplySelector.getPhoneStateReply(mUserProfile, needsAccess ? 2 : 1), action.getActionType(), needsAccess);
        // Opening the settings screen counts as not performed.
        mPerformersInterface.onSingleActionPerformed(action, !needsAccess);
    }
}
