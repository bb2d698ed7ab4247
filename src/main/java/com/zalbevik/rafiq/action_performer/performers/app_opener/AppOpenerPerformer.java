/*
 * Chooses an intent in tiers. Four commands use system selector intents. Other commands use a
 * package name, taken from the action for APP_OPENER or from a fixed table, launched through
 * PackageManager. A package with no launch intent gets the store page, the not-installed reply and
 * a failed report. Otherwise the result of startActivity decides between the done reply and the
 * error reply.
 */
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
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * Opens an app: the calculator, camera, file manager and gallery through the system's own
 * intents, the other named apps by their package, and for command 10 the installed app the
 * action names. An app that is not installed gets its store page instead.
 */
public class AppOpenerPerformer extends BasicPerformer {


    /**
     * Used only to record a package that resolved to a launch intent.
     */
    private final AnalyticsManager mAnalyticsManager;

    public AppOpenerPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
        mAnalyticsManager = new AnalyticsManager(context);
    }

    @Override
    public void perform(BaseAction action) {
        // The action type is the command id. It picks the tier below and is passed as lastCMD with
        // the reply.
        int command = action.getActionType();
        // Non-null only for the four system commands, which skip the package lookup and the
        // analytics call.
        Intent intent = getSystemAppIntent(command);
        if (intent == null) {
            // Any command that is neither APP_OPENER nor in the table gets null here, and the
            // request fails just below.
            String packageName = command == Constants.Commands.APP_OPENER ? ((AppOpenerAction) action).getPackageName() : getPackageName(command);
            if (packageName == null) {
                // no installed app has the name said
                deliverErrorAndReport(action);
                return;
            }
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity, and both cases are treated as not installed.
            intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                // The startActivity result is ignored here: the not-installed reply and the failed
                // report follow whether or not a store app opened the page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE_URL + packageName)));
                // isStartMic true opens the microphone after the reply, as MainPerformer does for
                // its error replies.
                mPerformersInterface.deliverTextMessage(ReplySelector.getAppNotInstalledReply(mUserProfile), command, true);
                mPerformersInterface.onSingleActionPerformed(action, false);
                return;
            }
            mAnalyticsManager.reportAppExists(packageName);
        }
        // startActivity adds FLAG_ACTIVITY_NEW_TASK outside an Activity and returns false on
        // ActivityNotFoundException. That gives error reply 3 and a failed report, for example a
        // gallery selector on a device with no gallery app.
        deliverDoneAndReport(action, startActivity(intent));
    }

    /**
     * makeMainSelectorActivity builds a MAIN intent whose selector matches apps of the category,
     * so an installed calculator, files or gallery app is reached without knowing its package.
     */
    private static Intent getSystemAppIntent(int command) {
        switch (command) {
            case Constants.Commands.CALCULATOR:
                return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
            case Constants.Commands.CAMERA:
                return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            case Constants.Commands.FILE_MANAGER:
                return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_FILES);
            case Constants.Commands.GALLERY:
                return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
            default:
                return null;
        }
    }

    /**
     * A fixed table from command to package. Commands not listed, including APP_OPENER itself,
     * return null.
     */
    private static String getPackageName(int command) {
        switch (command) {
            case Constants.Commands.ANGHAMI:
                return "com.anghami";
            case Constants.Commands.CLASH_OF_CLANS:
                return "com.supercell.clashofclans";
            case Constants.Commands.CROSSFIRE:
                return "com.tencent.tmgp.cf";
            case Constants.Commands.FACEBOOK:
                return "com.facebook.katana";
            case Constants.Commands.FORTNITE:
                return "com.epicgames.fortnite";
            case Constants.Commands.FREEFIRE:
                return "com.dts.freefireth";
            case Constants.Commands.GOOGLE_CHROME:
                return "com.android.chrome";
            case Constants.Commands.GOOGLE_PLAY:
                return "com.android.vending";
            case Constants.Commands.GTA:
                return "com.rockstargames.gtasa";
            case Constants.Commands.IMO:
                return "com.imo.android.imoim";
            case Constants.Commands.INSTAGRAM:
                return "com.instagram.android";
            case Constants.Commands.MESSENGER:
                return "com.facebook.orca";
            case Constants.Commands.NETFLIX:
                return "com.netflix.mediaclient";
            case Constants.Commands.PUBG:
                return "com.tencent.ig";
            case Constants.Commands.SKYPE:
                return "com.skype.raider";
            case Constants.Commands.SNAPCHAT:
                return "com.snapchat.android";
            default:
                return null;
        }
    }
}
