/*
 * Checks that the Amazon search task turns a query into chat items, and gives null when the
 * service cannot be reached. The static `answer` helper runs the lambda and yields what the task
 * hands back. The second search runs after the service's address is made unreachable.
 */
package com.zalbevik.rafiq.integrations.saudi.amazon;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AmazonBuyerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.ServiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AmazonSearchAsyncTaskTest {

    @Test
    public void aSearchGivesTheMatchingProductsAndAFailureNull() throws Exception {
        OutsideServicesForTests.use();
        Context context = RuntimeEnvironment.getApplication();

        // The task is given the lambda's argument as its receiver, and `answer` returns the list
        // it delivers.
        ArrayList<BaseChatItem> phones = answer(task -> new AmazonSearchAsyncTask(context, "جوال سامسونج", task).execute());
        assertEquals(2, phones.size());
        AmazonBuyerItem second = (AmazonBuyerItem) phones.get(1);
        assertEquals(79, second.getItemType());
        assertEquals("سامسونج جالاكسي S23 - 256 جيجا", second.getName());
        // The price stays a formatted string, with its thousands separator and two decimals, not a
        // number.
        assertEquals("2,899.50", second.getPrice());

        // From here on the Amazon address cannot be reached. The task then delivers null rather
        // than an empty list, which lets a caller tell a failure apart from a search with no
        // matches.
        OutsideServicesForTests.makeUnreachable(ServiceUrls.AMAZON);
        assertNull(answer(task -> new AmazonSearchAsyncTask(context, "جوال", task).execute()));
    }
}
