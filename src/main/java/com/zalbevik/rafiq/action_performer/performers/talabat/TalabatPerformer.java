/*
 * Hands the package's launch intent to openAppOrStorePage and uses the boolean it returns. That
 * boolean picks reply 1 or 2 and sets the success reported for the action.
 */
package com.zalbevik.rafiq.action_performer.performers.talabat;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TalabatAction;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * Opens Talabat when it is installed, otherwise its store page. ActionPerformerManager reports
 * the app's presence (Utilities.reportFood).
 */
public class TalabatPerformer extends BasicPerformer {

    private static final String TALABAT_PACKAGE = "com.talabat";

    public TalabatPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, and this value is what openAppOrStorePage receives.
        boolean installed = openAppOrStorePage(TALABAT_PACKAGE, mContext.getPackageManager().getLaunchIntentForPackage(TALABAT_PACKAGE));
        // Reply code 1 when installed, 2 otherwise. The last argument is the negation of the same
        // outcome.
        mPerformersInterface.deliverTextMessage(ReplySelector.getTalabatReply(mUserProfile, (TalabatAction) action, installed ? 1 : 2), action.getActionType(), !installed);
        mPerformersInterface.onSingleActionPerformed(action, installed);
    }
}
