/*
 * Static helpers that check installed packages through the PackageManager, test image paths for
 * blankness, read the app's own version name and send analytics reports. Each report builds a
 * fresh AnalyticsManager and turns the command into its string with Constants.Commands. It then
 * checks every package of one category with checkPackageExists and reports each result with that
 * string. Nothing is cached, so every report queries the PackageManager again.
 */
package com.zalbevik.rafiq.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;

public class Utilities
{
    private static final String TAG = "Utilities";

    // audio books
    private static final String ROWAH_PACKAGE = "com.rowah.app";
    /**
     * Each package constant feeds exactly one presence report below, so changing one changes which
     * app that report checks.
     */
    private static final String KITAB_SAWTI_PACKAGE = "com.kitabsawti.app";
    private static final String STORY_TEL_PACKAGE = "grit.storytel.app";
    private static final String A5DR_PACKAGE = "com.a5dr.app";
    private static final String AUDIBLE_PACKAGE = "com.audible.application";
    private static final String IQRAALY_PACKAGE = "com.iqraaly.app";
    // transportation
    private static final String SWVL_PACKAGE = "io.swvl.customer";
    private static final String BUSEET_PACKAGE = "com.buseet.app";
    private static final String CAREEM_PACKAGE = "com.careem.acma";
    private static final String UBER_PACKAGE = "com.ubercab";
    // shopping
    private static final String JUMIA_PACKAGE = "com.jumia.android";
    private static final String NOON_PACKAGE = "com.noon.buyerapp";
    private static final String SOUQ_PACKAGE = "com.souq.app";
    private static final String AMAZON_PACKAGE = "com.amazon.mShop.android.shopping";
    // food
    private static final String TALABAT_PACKAGE = "com.talabat";
    private static final String AKELNI_PACKAGE = "com.akelni.app";
    private static final String MARSOOL_PACKAGE = "com.marsool.app";

    public static boolean checkPackageExists(Context context, String packageName)
    {
        try {
            // Flags 0 asks for no extra package data, because only the lookup's success matters;
            // an unknown package throws and ends up as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught, which is what getPackageInfo throws for a
            // package that is not installed.
            return false;
        }
    }

    /**
     * Whether Picasso can load the path: a null, empty or blank (" " = no photo) path is not.
     */
    public static boolean isValidPicassoCheck(String path)
    {
        // Null is checked first to avoid a NullPointerException, and trim runs before isEmpty, so
        // " " and "\t" fail just as "" does.
        return path != null && !path.trim().isEmpty();
    }

    /**
     * The app's version name, or null when it cannot be read.
     */
    public static String getInstalledVersion(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Logs the error and returns null instead of rethrowing, so every caller has to handle
            // a null version.
            Log.e(TAG, "getInstalledVersion: " + e.getMessage());
            return null;
        }
    }

    // Each report below tells, for every app of its kind, whether it is installed, with the
    // command's name as the context.

    public static void reportAudioBooks(Context context, int command)
    {
        AnalyticsManager analyticsManager = new AnalyticsManager(context);
        // The command string is worked out once and reused as the context for all six reports.
        String action = Constants.Commands.getCommandString(command);
        // One presence check and one report per package, in a fixed order; adding an app needs
        // both a package constant and a matching AnalyticsManager method.
        analyticsManager.reportRowahAppPresence(checkPackageExists(context, ROWAH_PACKAGE), action);
        analyticsManager.reportKitabSawtiAppPresence(checkPackageExists(context, KITAB_SAWTI_PACKAGE), action);
        analyticsManager.reportStoryTelAppPresence(checkPackageExists(context, STORY_TEL_PACKAGE), action);
        analyticsManager.reportA5drAppPresence(checkPackageExists(context, A5DR_PACKAGE), action);
        analyticsManager.reportAudibleAppPresence(checkPackageExists(context, AUDIBLE_PACKAGE), action);
        analyticsManager.reportIqraalyAppPresence(checkPackageExists(context, IQRAALY_PACKAGE), action);
    }

    public static void reportTransportation(Context context, int command)
    {
        AnalyticsManager analyticsManager = new AnalyticsManager(context);
        // Four transport packages, each checked and reported with the same command string.
        String action = Constants.Commands.getCommandString(command);
        analyticsManager.reportSwvlAppPresence(checkPackageExists(context, SWVL_PACKAGE), action);
        analyticsManager.reportBuseetAppPresence(checkPackageExists(context, BUSEET_PACKAGE), action);
        analyticsManager.reportCareemAppPresence(checkPackageExists(context, CAREEM_PACKAGE), action);
        analyticsManager.reportUberAppPresence(checkPackageExists(context, UBER_PACKAGE), action);
    }

    public static void reportShopping(Context context, int command)
    {
        AnalyticsManager analyticsManager = new AnalyticsManager(context);
        // Four shopping packages, each checked and reported with the same command string.
        String action = Constants.Commands.getCommandString(command);
        analyticsManager.reportJumiaAppPresence(checkPackageExists(context, JUMIA_PACKAGE), action);
        analyticsManager.reportNoonAppPresence(checkPackageExists(context, NOON_PACKAGE), action);
        analyticsManager.reportSouqAppPresence(checkPackageExists(context, SOUQ_PACKAGE), action);
        analyticsManager.reportAmazonAppPresence(checkPackageExists(context, AMAZON_PACKAGE), action);
    }

    public static void reportFood(Context context, int command)
    {
        AnalyticsManager analyticsManager = new AnalyticsManager(context);
        // Three food packages, each checked and reported with the same command string.
        String action = Constants.Commands.getCommandString(command);
        analyticsManager.reportTalabatAppPresence(checkPackageExists(context, TALABAT_PACKAGE), action);
        analyticsManager.reportAkelniAppPresence(checkPackageExists(context, AKELNI_PACKAGE), action);
        analyticsManager.reportMarsoolAppPresence(checkPackageExists(context, MARSOOL_PACKAGE), action);
    }
}
