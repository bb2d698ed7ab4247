/*
 * Starts MainActivity, opens the navigation sheet from the menu view, reports a new notification
 * to the sheet and checks that the third row's icon switches to the notifying drawable. The
 * Picasso provider and the Facebook SDK are set up before the activity is built. The main looper
 * is idled after each step so posted work runs before the views are read.
 */
package com.zalbevik.rafiq.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.squareup.picasso.PicassoProvider;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetNavigationTest {

    @Test
    public void aNewNotificationMarksTheNotificationsRow() {
        // setupContentProvider creates and attaches the provider, so Picasso is initialised before
        // the activity loads any images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the home chat's replies are played through the Facebook SDK's cache folder
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_activity_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag must match the one the menu click shows the sheet under; if the sheet was not
        // shown under it, this returns null and the next line fails.
        BottomSheetNavigation sheet = (BottomSheetNavigation) activity.getSupportFragmentManager().findFragmentByTag("navigation");

        sheet.onNewNotification(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.requireView().findViewById(R.id.navigation_recycler_view);
        // getChildAt counts laid-out children, so index 2 is the notifications row only while the
        // first three rows are on screen.
        ImageView notificationsIcon = rows.getChildAt(2).findViewById(R.id.naviagtion_item_imageview);
        assertEquals(R.drawable.ic_baseline_notifications_idle_notify_24px,
                shadowOf(notificationsIcon.getDrawable()).getCreatedFromResId());
    }
}
