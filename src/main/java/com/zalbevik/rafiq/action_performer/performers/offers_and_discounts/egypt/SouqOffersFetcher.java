package com.zalbevik.rafiq.action_performer.performers.offers_and_discounts.egypt;

import android.content.Context;

import com.zalbevik.rafiq.utils.ServiceUrls;

/**
 * Gives the address of the Souq deals feed, best discounts first; DealsAsyncTask adds the chosen
 * filters' suffixes to it.
 */
public class SouqOffersFetcher {

    public SouqOffersFetcher(Context context) {
    }

    /**
     * sort=discount puts the biggest discounts first. The address carries no filter suffixes yet.
     */
    public String generateSouqURL() {
        return ServiceUrls.get(ServiceUrls.SOUQ) + "deals?sort=discount";
    }
}
