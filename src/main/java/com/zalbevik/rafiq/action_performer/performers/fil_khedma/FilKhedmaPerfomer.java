package com.zalbevik.rafiq.action_performer.performers.fil_khedma;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.FilKhedmaAction;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaUserInfoDialog;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilkhedmaDialogInterface;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationManager;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * Places a FilKhedma service request, in Egypt only: asks the user to fill in the request dialog
 * for the service the generator found, and answers what the dialog reports when it closes. The
 * action is reported only then.
 */
public class FilKhedmaPerfomer extends BasicPerformer implements FilkhedmaDialogInterface {

    private static final String TAG = "FilKhedmaPerfomer";

    private FilKhedmaAction mFilKhedmaAction;

    public FilKhedmaPerfomer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // Kept for resultStatus, which arrives when the dialog closes.
        mFilKhedmaAction = (FilKhedmaAction) action;
        // The country comes from the IP location. Any other name gets reply 8 and a failed report,
        // with no dialog.
        if (!"Egypt".equals(IpLocationManager.getIpLocationItem(mContext).getCountryName())) {
            mPerformersInterface.deliverTextMessage(ReplySelector.getFilKhedmaReply(mUserProfile, mFilKhedmaAction, 8), action.getActionType(), true);
            mPerformersInterface.onSingleActionPerformed(action, false);
            return;
        }
        // Reply 5 is delivered and the action stays open. It is reported only in resultStatus.
        mPerformersInterface.deliverTextMessage(ReplySelector.getFilKhedmaReply(mUserProfile, mFilKhedmaAction, 5), action.getActionType(), false);
        showUserInfoDialog();
    }

    /**
     * The dialog's outcome is also its reply code.
     */
    @Override
    public void resultStatus(int status) {
        // Status 3 is the only success: it is reported as done and its reply goes with the last
        // flag false. Every other status counts as a failure.
        mPerformersInterface.deliverTextMessage(ReplySelector.getFilKhedmaReply(mUserProfile, mFilKhedmaAction, status), mFilKhedmaAction.getActionType(), status != 3);
        mPerformersInterface.onSingleActionPerformed(mFilKhedmaAction, status == 3);
    }

    /**
     * The request dialog for the service the generator found; it reports back through resultStatus.
     */
    private void showUserInfoDialog() {
        new FilKhedmaUserInfoDialog(mContext, mFilKhedmaAction.getServiceName(), mFilKhedmaAction.getCategoryName(),
                mFilKhedmaAction.getServiceId(), mFilKhedmaAction.getServiceDescription(), mFilKhedmaAction.getPrice(), this).show();
    }
}
