/*
 * Gson fills the offers from the answer's "data" array and the flag from "has_more_data"; an
 * absent flag reads as false, and an absent list stays null.
 */
package com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses;

import com.google.gson.annotations.SerializedName;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaOffer;

import java.util.ArrayList;

/**
 * One page of offers, and whether a next page exists.
 */
public class WaffarhaOffersResponse {

    @SerializedName("data")
    private ArrayList<WaffarhaOffer> waffarhaOffers;

    @SerializedName("has_more_data")
    private boolean hasMoreData;

    public ArrayList<WaffarhaOffer> getWaffarhaOffers() {
        return waffarhaOffers;
    }

    public boolean getHasMoreData() {
        return hasMoreData;
    }
}
