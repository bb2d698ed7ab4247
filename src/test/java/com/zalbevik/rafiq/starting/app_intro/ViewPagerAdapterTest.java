/*
 * Hosts ViewPagerAdapter for the "saudi" accent in a ViewPager2 inside a bare AppCompatActivity
 * and checks two pages. The first page must show the first Saudi intro text with its button gone.
 * The page at position 2 must show the Saudi "let's go" text on its button, and clicking it must
 * run the callback given to the adapter. The page helper moves the pager, runs the main looper,
 * then finds the page's fragment by tag.
 */
package com.zalbevik.rafiq.starting.app_intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zalbevik.rafiq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    private static View page(AppCompatActivity activity, ViewPager2 pager, int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's fragment adapter adds each page under the tag "f" plus its item id, which
        // equals the position with default ids. requireView throws if that fragment has no view
        // yet.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    @Test
    public void theSaudiPagesOnlyTheLastOfWhichEndsTheIntro() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        // A one-element array, because the lambda may only capture an effectively final local but
        // still needs to record the click.
        boolean[] done = {false};
        pager.setAdapter(new ViewPagerAdapter(activity, "saudi", () -> done[0] = true));

        View first = page(activity, pager, 0);
        assertEquals(activity.getString(R.string.intro_1_saudi),
                ((TextView) first.findViewById(R.id.intro_text_view)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.intro_material_button).getVisibility());

        TextView button = page(activity, pager, 2).findViewById(R.id.intro_material_button);
        assertEquals(activity.getString(R.string.intro_lets_go_saudi), button.getText().toString());
        button.performClick();
        assertTrue(done[0]);
    }
}
