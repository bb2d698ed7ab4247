/*
 * Checks that the IP location task replaces the stored default location with the one the
 * replacement service answers. The stored item is read before the task runs and again after it,
 * through `IpLocationManager`.
 */
package com.zalbevik.rafiq.integrations.general.ip_location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IpLocationAsyncTaskTest {

    @Test
    public void theAnswerReplacesTheDefaultLocation() throws InterruptedException {
        OutsideServicesForTests.use();
        Context context = RuntimeEnvironment.getApplication();
        // Before any lookup has run, the stored item holds the default city.
        assertEquals("Cairo", IpLocationManager.getIpLocationItem(context).getCity());

        new IpLocationAsyncTask(context).execute();
        // ip_location.json places 127.0.0.1 in Alexandria
        OutsideServicesForTests.idleUntil(() -> IpLocationManager.getIpLocationItem(context).getCity().equals("Alexandria"));
        // The country comes from the same answer as the city, so once the city has changed it can
        // be checked directly.
        assertEquals("Egypt", IpLocationManager.getIpLocationItem(context).getCountryName());
    }
}
