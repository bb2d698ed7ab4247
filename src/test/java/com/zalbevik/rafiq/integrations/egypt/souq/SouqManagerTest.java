/*
 * Walks SouqManager's search through three steps with OutsideServicesForTests.use in effect: a
 * free-text query, then the first brand's pretty URL, then the price URL with a chosen band. Each
 * step waits on an Answer and reads the SouqResponse; the counts, labels and prices asserted are
 * those returned for these exact requests.
 */
package com.zalbevik.rafiq.integrations.egypt.souq;

import static org.junit.Assert.assertEquals;

import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.FilterManufacturerModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.FilterPriceModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.SouqUnitModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses.SouqResponse;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses.SouqResponseContainer;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.OutsideServicesForTests.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SouqManagerTest {

    private SouqResponse search(String query) throws InterruptedException {
        // Answer takes the response from the callback; await blocks until it arrives.
        Answer<SouqResponseContainer> answer = new Answer<>();
        new SouqManager(RuntimeEnvironment.getApplication()).search(query, "bm", answer);
        return answer.await().getSouqResponse();
    }

    @Test
    public void aSearchIsNarrowedByBrandThenByAPriceRange() throws InterruptedException {
        OutsideServicesForTests.use();
        // as EgyptSouqGenerator does: the text, then a brand's pretty URL, then the price URL with a band
        SouqResponse phones = search("عايز موبايل");
        // The plain text query returns four units, two of them under the first brand.
        assertEquals(4, phones.getSouqUnitModelList().size());
        FilterManufacturerModel brand = phones.getFilterManufacturerModel(true).get(0);
        assertEquals("سامسونج", brand.getLabel());
        assertEquals(2, brand.getItemsCount());

        // The brand's URL is searched as a query; its price filter spans 5499 to 12999.
        FilterPriceModel price = search(brand.getPrettyURL()).getFilterPriceModel().get(0);
        assertEquals(Integer.valueOf(5499), price.getMin());
        assertEquals(Integer.valueOf(12999), price.getMax());
        // The band 5000–6000 replaces the "mnp" and "mxp" placeholders in the price URL; only the
        // 5,499 item falls inside it.
        price.setSelectedMin("5000");
        price.setSelectedMax("6000");
        List<SouqUnitModel> units = search(price.getPrettyURL()
                .replace("mnp", price.getSelectedMin()).replace("mxp", price.getSelectedMax())).getSouqUnitModelList();
        assertEquals(1, units.size());
        assertEquals("71400012", units.get(0).getItemId());
        // The price is formatted with a thousands separator and two decimals.
        assertEquals("5,499.00", units.get(0).getFormattedSouqPrice());
    }
}
