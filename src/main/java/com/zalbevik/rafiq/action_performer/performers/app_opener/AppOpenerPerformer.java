package com.zalbevik.rafiq.action_performer.performers.app_opener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.AppOpenerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * Opens an app: the calculator, camera, file manager and gallery through the system's own
 * intents, the other named apps by their package, and for command 10 the installed app the
 * action names. An app that is not installed gets its store page instead.
 */
public class AppOpenerPerformer extends BasicPerformer {


    private final AnalyticsManager mAnalyticsManager;

    public AppOpenerPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
        mAnalyticsManager = new AnalyticsManager(context);
    }

    @Override
    public void perform(BaseAction action) {
        int command = action.getActionType();
        Intent intent = getSystemAppIntent(command);
        if (intent == null) {
            String packageName = command == 10 ? ((AppOpenerAction) action).getPackageName() : getPackageName(command);
            if (packageName == null) {
                // no installed app has the name said
                deliverErrorAndReport(action);
                return;
            }
            intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE_URL + packageName)));
                mPerformersInterface.deliverTextMessage(ReplySelector.getAppNotInstalledReply(mUserProfile), command, true);
                mPerformersInterface.onSingleActionPerformed(action, false);
                return;
            }
            mAnalyticsManager.reportAppExists(packageName);
        }
        deliverDoneAndReport(action, startActivity(intent));
    }

    private static Intent getSystemAppIntent(int command) {
        switch (command) {
            case 36:
                return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
            case 37:
                return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            case 47:
                return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_FILES);
            case 53:
                return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
            default:
                return null;
        }
    }

    private static String getPackageName(int command) {
        switch (command) {
            case 32:
                return "com.anghami";
            case 40:
                return "com.supercell.clashofclans";
            case 45:
                return "com.tencent.tmgp.cf";
            case 46:
                return "com.facebook.katana";
            case 51:
                return "com.epicgames.fortnite";
            case 52:
                return "com.dts.freefireth";
            case 55:
                return "com.android.chrome";
            case 56:
                return "com.android.vending";
            case 58:
                return "com.rockstargames.gtasa";
            case 59:
                return "com.imo.android.imoim";
            case 60:
                return "com.instagram.android";
            case 64:
                return "com.facebook.orca";
            case 65:
                return "com.netflix.mediaclient";
            case 73:
                return "com.tencent.ig";
            case 80:
                return "com.skype.raider";
            case 81:
                return "com.snapchat.android";
            default:
                return null;
        }
    }
}
