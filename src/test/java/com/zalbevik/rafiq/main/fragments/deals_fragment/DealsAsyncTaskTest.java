/*
 * Runs DealsAsyncTask against the test doubles of outside services, first with no filter suffix
 * and then with one filter's suffix, and checks the offers and filters its callback hands back.
 * fetch clears mFilters before each run and waits until the callback sets it again, so each
 * assertion sees the result of its own run.
 */
package com.zalbevik.rafiq.main.fragments.deals_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.performers.offers_and_discounts.egypt.SouqOffersFetcher;
import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqOfferItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DealsAsyncTaskTest {

    private ArrayList<BaseChatItem> mOffers;
    private ArrayList<DealsFilterItem> mFilters;

    private void fetch(String filterEndUrl) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        mFilters = null;
        // as DealsSubFragment asks: the generated URL with the chosen filters' suffixes
        new DealsAsyncTask(context, (offers, filters) -> {
            mOffers = offers;
            mFilters = filters;
        }, new SouqOffersFetcher(context).generateSouqURL(), filterEndUrl, 2).execute();
        // Ends only once the callback has delivered a non-null filter list.
        OutsideServicesForTests.idleUntil(() -> mFilters != null);
    }

    @Test
    public void aChosenFilterNarrowsTheDeals() throws InterruptedException {
        OutsideServicesForTests.use();
        fetch("");
        // Unfiltered: five offers and four filters, the first being "all" and selected.
        assertEquals(5, mOffers.size());
        assertEquals(4, mFilters.size());
        DealsFilterItem all = mFilters.get(0);
        assertTrue(all.isAll() && all.isSelected());
        DealsFilterItem home = mFilters.get(3);
        assertEquals("أجهزة منزلية", home.getName());
        assertFalse(home.isSelected());

        // The second run reports the chosen filter selected and "all" no longer selected, with two
        // offers.
        fetch(home.getFilterEndUrl());
        assertEquals(2, mOffers.size());
        SouqOfferItem best = (SouqOfferItem) mOffers.get(0);
        assertEquals("مكنسة كهربائية توشيبا", best.getTitle());
        assertEquals("2,499.00", best.getPrice());
        assertEquals(24, best.getDiscount());
        assertFalse(mFilters.get(0).isSelected());
        assertTrue(mFilters.get(3).isSelected());
    }
}
