package com.zalbevik.rafiq.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.zalbevik.rafiq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetNavigationTest {

    @Test
    public void aPickedRowReportsItsIdAndANewNotificationMarksTheNotificationsRow() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        NavigationHostActivity host = Robolectric.buildActivity(NavigationHostActivity.class).setup().get();
        BottomSheetNavigation sheet = new BottomSheetNavigation();
        sheet.setNavigationInterface(host);
        sheet.show(host.getSupportFragmentManager(), "navigation");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = sheet.requireView().findViewById(R.id.navigation_recycler_view);
        rows.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(12), host.selections);

        sheet.onNewNotification(true);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView notificationsIcon = rows.getChildAt(2).findViewById(R.id.naviagtion_item_imageview);
        assertEquals(R.drawable.ic_baseline_notifications_idle_notify_24px,
                shadowOf(notificationsIcon.getDrawable()).getCreatedFromResId());
    }
}
