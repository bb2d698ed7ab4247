/*
 * Handles two commands in one performer. The contacts command opens the contacts list; every other
 * action is treated as a DialerAction and goes through call, which builds a tel: URI and reports
 * whether an activity started. When CALL_PHONE is missing and the context is an Activity, the
 * action is parked in mDialerAction until onRequestPermissionsResult, which the host has to
 * forward here, finishes the call.
 */
package com.zalbevik.rafiq.action_performer.performers.dialer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.DialerAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Command 6 calls the action's number: at once when the call permission is granted, otherwise it
 * asks for it (from an Activity) and calls if granted or opens the dialer with the number if not.
 * Command 43 opens the contacts. With no number it says the error reply.
 */
public class DialerPerformer extends BasicPerformer {

    /**
     * Must match the code checked in onRequestPermissionsResult; results with any other code are
     * ignored.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 6;

    private DialerAction mDialerAction;

    public DialerPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        if (action.getActionType() == Constants.Commands.CONTACTS) {
            deliverDoneAndReport(action, startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI)));
            return;
        }
        DialerAction dialerAction = (DialerAction) action;
        // A null or empty number is reported as failed without starting anything.
        if (dialerAction.getNumber() == null || dialerAction.getNumber().isEmpty()) {
            deliverDoneAndReport(action, false);
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            call(dialerAction, Intent.ACTION_CALL);
        } else if (mContext instanceof Activity) {
            mDialerAction = dialerAction;
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
        } else {
            // Without an Activity no permission dialog can be shown, so the dialer opens with the
            // number filled in, which needs no permission.
            call(dialerAction, Intent.ACTION_DIAL);
        }
    }

    private void call(DialerAction dialerAction, String intentAction) {
        deliverDoneAndReport(dialerAction, startActivity(new Intent(intentAction, Uri.parse("tel:" + dialerAction.getNumber()))));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_PHONE_REQUEST_CODE && mDialerAction != null) {
            // An empty result array, as when the request is interrupted, counts as denied, so the
            // dialer still opens instead of placing the call.
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            call(mDialerAction, isGranted ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
            mDialerAction = null;
        }
    }
}
