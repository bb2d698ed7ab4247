/*
 * Checks the Egyptian and Saudi currency tasks against served pages and against unreachable ones.
 * Each task gets the user's words as a list and delivers chat items, which
 * OutsideServicesForTests.answer collects and returns. A served page must yield one
 * CurrencyRateItem for the asked currency, and an unreachable page an empty list.
 */
package com.zalbevik.rafiq.action_performer.performers.currency_rate;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.CurrencyRateItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.ServiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CurrencyAsyncTasksTest {

    /**
     * Wraps the words in a new ArrayList, because Arrays.asList alone returns a fixed-size List
     * rather than an ArrayList.
     */
    private static ArrayList<String> words(String... words) {
        return new ArrayList<>(Arrays.asList(words));
    }

    @Test
    public void theServedPagesGiveTheAskedCurrencysRatesAndAnUnreachablePageNone() throws Exception {
        OutsideServicesForTests.use();
        Context context = RuntimeEnvironment.getApplication();

        ArrayList<BaseChatItem> dollar = answer(task -> new EgyptCurrencyAsyncTask(context, task, words("دولار")).execute());
        assertEquals(1, dollar.size());
        CurrencyRateItem egypt = (CurrencyRateItem) dollar.get(0);
        // The Egyptian item carries both buy and sell rates, and its date is day-month-year with
        // dashes.
        assertEquals(Arrays.asList("دولار أمريكى", "30.85", "30.95", "جنيه", "12-3-2024"), Arrays.asList(
                egypt.getCurrencyName(), egypt.getBuyRate(), egypt.getSellRate(), egypt.getUnit(), egypt.getDate()));

        // three dinars are served; the one whose both words match wins
        ArrayList<BaseChatItem> dinar = answer(task -> new SaudiCurrencyAsyncTask(context, task, words("دينار", "أردني")).execute());
        assertEquals(1, dinar.size());
        CurrencyRateItem saudi = (CurrencyRateItem) dinar.get(0);
        // For the Saudi item only the sell rate is checked, and its date is written with slashes.
        assertEquals(Arrays.asList("دينار أردني", "5.29", "ريال", "3/12/2024"), Arrays.asList(
                saudi.getCurrencyName(), saudi.getSellRate(), saudi.getUnit(), saudi.getDate()));
        // a large rate, written with a thousands separator
        ArrayList<BaseChatItem> rial = answer(task -> new SaudiCurrencyAsyncTask(context, task, words("ريال", "ايراني")).execute());
        // The thousands separator is dropped from the result, which leaves "11213.33".
        assertEquals("11213.33", ((CurrencyRateItem) rial.get(0)).getSellRate());

        // Once both pages are unreachable, each task still delivers a list, just an empty one.
        OutsideServicesForTests.makeUnreachable(ServiceUrls.CURRENCY_EGYPT);
        OutsideServicesForTests.makeUnreachable(ServiceUrls.CURRENCY_SAUDI);
        assertTrue(answer(task -> new EgyptCurrencyAsyncTask(context, task, words("دولار")).execute()).isEmpty());
        assertTrue(answer(task -> new SaudiCurrencyAsyncTask(context, task, words("دينار")).execute()).isEmpty());
    }
}
