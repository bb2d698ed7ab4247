/*
 * Opens MainActivity on the deals screen against the test doubles of outside services and reads
 * what its two RecyclerViews show. The Souq tab test checks the offers and filter chips, that a
 * chip narrows the offers, and that a tapped offer loads its page in a WebView in the fragment
 * container. The Waffarha tab test checks paging with a loading snackbar, that a pull reloads the
 * same three offers, and that a chip switches to another category. Waits go through
 * OutsideServicesForTests.idleUntil on child or item counts.
 */
package com.zalbevik.rafiq.main.fragments.deals_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.FragmentIds;
import com.zalbevik.rafiq.main.MainActivity;
import com.zalbevik.rafiq.main.MainActivityTest;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DealsSubFragmentTest {

    /** The deals screen as the offers command opens it, on its Souq tab. */
    private static MainActivity showDeals() {
        OutsideServicesForTests.use();
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("change_fragment", FragmentIds.DEALS)).setup().get();
    }

    /** The texts of the rows on screen: a card's name, or a chip's own text. */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.chat_card_name_text_view);
            // A row without a card name view is read as a TextView itself, as a filter chip is;
            // any other kind of row would throw ClassCastException here.
            texts.add((name != null ? name : (TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theSouqTabShowsOffersAFilterNarrowsThemAndATappedOneOpens() throws InterruptedException {
        MainActivity host = showDeals();
        RecyclerView offers = host.findViewById(R.id.deals_recycler_view);
        RecyclerView filters = host.findViewById(R.id.deals_filter_recycler_view);
        // Five Souq offers on the unfiltered screen.
        OutsideServicesForTests.idleUntil(() -> offers.getChildCount() == 5);
        assertEquals(Arrays.asList("الكل", "موبايلات", "لابتوب", "أجهزة منزلية"), texts(filters));

        // The second chip narrows the offers to two.
        filters.getChildAt(1).performClick();
        OutsideServicesForTests.idleUntil(() -> offers.getChildCount() == 2);
        assertEquals(Arrays.asList("سامسونج جالاكسي A54", "أبل ايفون 13"), texts(offers));

        // a tapped offer opens its page in the main screen
        offers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The offer page replaces the fragment, so its WebView is the container's first child.
        WebView page = (WebView) ((ViewGroup) host.findViewById(R.id.main_activity_fragment_container)).getChildAt(0);
        // Only the URL's ending is checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/souq/i/71400011/"));
    }

    @Test
    public void theWaffarhaTabPagesThroughTheFirstCategoryThenShowsAnother() throws InterruptedException {
        MainActivity host = showDeals();
        ((TabLayout) host.findViewById(R.id.main_activity_deals_tab_layout)).getTabAt(1).select();
        RecyclerView offers = host.findViewById(R.id.deals_recycler_view);
        RecyclerView filters = host.findViewById(R.id.deals_filter_recycler_view);
        // two offers a page: the first page is all on screen, so the second is asked for
        OutsideServicesForTests.idleUntil(() -> offers.getChildCount() == 3);
        assertEquals(Arrays.asList("بوفيه إفطار مفتوح", "وجبة عائلية لأربعة أفراد", "بيتزا كبيرة مع مشروب"), texts(offers));
        TextView snackBar = host.findViewById(com.google.android.material.R.id.snackbar_text);
        // While the next page loads, the snackbar shows the loading_more_offers text.
        assertEquals(host.getString(R.string.loading_more_offers), snackBar.getText().toString());

        // a pull reloads the category from its first page, then pages through it again
        SwipeRefreshLayout pull = host.findViewById(R.id.deals_swap_to_refresh);
        MainActivityTest.pullDown(host, pull);
        // Waits on the adapter's item count rather than child count; the idle that follows lays
        // the rows out before texts reads them.
        OutsideServicesForTests.idleUntil(() -> !pull.isRefreshing() && offers.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("بوفيه إفطار مفتوح", "وجبة عائلية لأربعة أفراد", "بيتزا كبيرة مع مشروب"), texts(offers));

        filters.getChildAt(1).performClick();
        OutsideServicesForTests.idleUntil(() -> offers.getChildCount() == 1);
        assertEquals(Arrays.asList("جلسة مساج ساعة"), texts(offers));
        // After the category switch the chips are read again, in the order asserted here.
        assertEquals(Arrays.asList("سبا وجمال", "مطاعم", "أنشطة وترفيه"), texts(filters));
    }
}
