/*
 * Installs a package named "com.jumia.android" through Robolectric's package manager and calls
 * Utilities.reportShopping in the BUYER context. It then reads back the analytics events from the
 * log. One event must report the Jumia app as available and another must report the Noon app as
 * not available, each tagged with context=BUYER.
 */
package com.zalbevik.rafiq.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zalbevik.rafiq.brain.database.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void shoppingReportTellsInstalledAndMissingApps() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo jumia = new PackageInfo();
        jumia.packageName = "com.jumia.android";
        jumia.applicationInfo = new ApplicationInfo();
        jumia.applicationInfo.packageName = jumia.packageName;
        shadowOf(context.getPackageManager()).installPackage(jumia);

        Utilities.reportShopping(context, Constants.Commands.BUYER);

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        // The whole event list is the failure message, so a failing run shows what was actually
        // logged.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("jumia_app_presence")
                && e.contains("status=available") && e.contains("context=BUYER")));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("noon_app_presence")
                && e.contains("status=not_available") && e.contains("context=BUYER")));
    }
}
