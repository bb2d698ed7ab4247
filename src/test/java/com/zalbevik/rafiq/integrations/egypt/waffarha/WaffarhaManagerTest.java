/*
 * Checks that the Waffarha manager pages a category's offers, using the outside services'
 * replacement and its served data. The manager first gives the category list, whose first id picks
 * the category. The `page` helper then asks for each page in turn and blocks until the callback
 * answers, so each step reads a finished response.
 */
package com.zalbevik.rafiq.integrations.egypt.waffarha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaCategoryResponse;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaOffersResponse;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.OutsideServicesForTests.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaffarhaManagerTest {

    /**
     * Turns the manager's callback call into a plain return. The `Answer` is passed as the
     * callback, and `await` blocks the test thread until the manager has delivered a response,
     * which may come from another thread.
     */
    private WaffarhaOffersResponse page(WaffarhaManager manager, int page, int category) throws InterruptedException {
        Answer<WaffarhaOffersResponse> answer = new Answer<>();
        manager.getRecentOffersByCategory(page, category, answer);
        return answer.await();
    }

    @Test
    public void theFirstCategorysOffersArePagedNewestFirstUntilTheLastPage() throws InterruptedException {
        OutsideServicesForTests.use();
        WaffarhaManager manager = new WaffarhaManager();
        Answer<WaffarhaCategoryResponse> categories = new Answer<>();
        manager.getCategories(categories);
        // The category id is read from the served list, not written in, so the pages below ask for
        // the same category that `getCategories` reports first.
        int restaurants = categories.await().getWaffarhaCategories().get(0).getCategoryId();

        // waffarha.json: three restaurant offers, two a page
        WaffarhaOffersResponse first = page(manager, 1, restaurants);
        assertEquals(2, first.getWaffarhaOffers().size());
        assertEquals("بوفيه إفطار مفتوح", first.getWaffarhaOffers().get(0).getTitle());
        // The first page is not the end, so `getHasMoreData` must be true. With three offers at
        // two a page, page 1 holds offers 1–2 and page 2 holds offer 3 alone.
        assertTrue(first.getHasMoreData());
        WaffarhaOffersResponse last = page(manager, 2, restaurants);
        assertEquals(1, last.getWaffarhaOffers().size());
        assertEquals("بيتزا روما", last.getWaffarhaOffers().get(0).getMerchantName());
        // The last page must report no more data, which tells a caller to stop asking for page 3.
        assertFalse(last.getHasMoreData());
    }
}
