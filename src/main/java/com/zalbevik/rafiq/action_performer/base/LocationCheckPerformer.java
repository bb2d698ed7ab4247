package com.zalbevik.rafiq.action_performer.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

/**
 * A ride performer's checks before the ride: the fine location permission, then the GPS. What
 * needs the user is asked through the Activity the conversation runs in (elsewhere the check
 * fails), and its answer comes back, under the performer's request code, through
 * onRequestPermissionsResult or onActivityResult. Each ask and each refusal says its reply.
 */
public abstract class LocationCheckPerformer extends MainPerformer {

    private final int mRequestCode;
    private final int mAskPermissionReply;
    private final int mPermissionDeniedReply;
    private final int mAskGpsReply;
    private final int mGpsOffReply;

    /**
     * Must be set before checkLocation runs, because every reply is said under this action's
     * command id.
     */
    protected BaseAction mAction;

    protected LocationCheckPerformer(Context context, int callingComponent, PerformersInterface performersInterface,
                                     int requestCode, int askPermissionReply, int permissionDeniedReply,
                                     int askGpsReply, int gpsOffReply) {
        super(context, callingComponent, performersInterface);
        mRequestCode = requestCode;
        mAskPermissionReply = askPermissionReply;
        mPermissionDeniedReply = permissionDeniedReply;
        mAskGpsReply = askGpsReply;
        mGpsOffReply = gpsOffReply;
    }

    /**
     * The performer's reply of this code.
     */
    protected abstract ReplyItem getReply(int replyCode);

    /**
     * Both checks passed.
     */
    protected abstract void onLocationChecked();

    /**
     * A check failed, and its reply has been said.
     */
    protected abstract void onCheckFailed();

    protected void say(int replyCode, boolean isStartMic) {
        mPerformersInterface.deliverTextMessage(getReply(replyCode), mAction.getActionType(), isStartMic);
    }

    /**
     * Permission comes first, then the GPS. Both Activity branches return at once and leave the
     * outcome to a result callback, so onLocationChecked or onCheckFailed comes later.
     */
    protected void checkLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkGps();
        } else if (mContext instanceof Activity) {
            // The ask is said with the mic closed, since a system dialog follows. Only a refusal
            // opens the mic.
            say(mAskPermissionReply, false);
            // The answer reaches onRequestPermissionsResult only if the Activity forwards it with
            // this request code.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, mRequestCode);
        } else {
            refuse(mPermissionDeniedReply);
        }
    }

    private void checkGps() {
        if (isGpsOn()) {
            onLocationChecked();
        } else if (mContext instanceof Activity) {
            // This uses the same request code as the permission request. The two answers come back
            // through different callbacks, so they don't mix.
            say(mAskGpsReply, false);
            ((Activity) mContext).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), mRequestCode);
        } else {
            refuse(mGpsOffReply);
        }
    }

    private boolean isGpsOn() {
        return ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The refusal is said with the mic open, and only then is onCheckFailed called.
     */
    private void refuse(int replyCode) {
        say(replyCode, true);
        onCheckFailed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results under other request codes are left alone.
        if (requestCode == mRequestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkGps();
            } else {
                refuse(mPermissionDeniedReply);
            }
        }
    }

    /**
     * The location settings screen answers nothing of its own: the GPS is looked at again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode) {
            // resultCode and data are ignored. Only the current GPS state decides.
            if (isGpsOn()) {
                onLocationChecked();
            } else {
                refuse(mGpsOffReply);
            }
        }
    }
}
