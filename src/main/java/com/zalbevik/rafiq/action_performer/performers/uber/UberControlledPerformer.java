package com.zalbevik.rafiq.action_performer.performers.uber;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * The Uber command while the Uber feature flag is off: opens Uber when it is installed (reply 1),
 * otherwise its store page (reply 2), and reports which it did.
 */
public class UberControlledPerformer extends BasicPerformer {

    private static final String UBER_PACKAGE = "com.ubercab";

    public UberControlledPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // The launch intent is null when Uber has no launchable activity. The result picks reply 1
        // or 2.
        boolean installed = openAppOrStorePage(UBER_PACKAGE, mContext.getPackageManager().getLaunchIntentForPackage(UBER_PACKAGE));
        // Reported on every request, installed or not.
        new AnalyticsManager(mContext).reportUberInstalled(installed);
        mPerformersInterface.deliverTextMessage(ReplySelector.getUberReply(mUserProfile, (UberAction) action, installed ? 1 : 2), action.getActionType(), !installed);
        // Showing the store page counts as not performed.
        mPerformersInterface.onSingleActionPerformed(action, installed);
    }
}
