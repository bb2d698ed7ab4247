package com.zalbevik.rafiq.action_performer.performers.careem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * The Careem command while the Careem feature flag is off: opens Careem through its URL scheme
 * when it is installed (reply 1), otherwise its store page (reply 2), and reports which it did.
 */
public class CareemControlledPerformer extends BasicPerformer {

    private static final String CAREEM_PACKAGE = "com.careem.acma";
    private static final String CAREEM_URL = "careem://";

    public CareemControlledPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // True means Careem was found and its scheme was opened. False means the store page was
        // opened instead.
        boolean installed = openAppOrStorePage(CAREEM_PACKAGE, new Intent(Intent.ACTION_VIEW, Uri.parse(CAREEM_URL)));
        // The installed flag is reported whichever way it went, before any reply.
        new AnalyticsManager(mContext).reportCareemInstalled(installed);
        mPerformersInterface.deliverTextMessage(ReplySelector.getCareemReply(mUserProfile, (CareemAction) action, installed ? 1 : 2), action.getActionType(), !installed);
        // When Careem is not installed, the action is reported as not done, even though its store
        // page was opened.
        mPerformersInterface.onSingleActionPerformed(action, installed);
    }
}
