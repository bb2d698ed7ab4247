package com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A brand among a search's units: its label, how many units it has, and the pretty URL that
 * searches it alone.
 */
public class FilterManufacturerModel {

    @SerializedName("label")
    private String label;

    @SerializedName("pretty_url")
    private String prettyURL;

    /**
     * Zero when the answer has no "items_count" key.
     */
    @SerializedName("items_count")
    private int itemsCount;

    public String getLabel() {
        return label;
    }

    /**
     * Passed as the query of SouqManager.search to list only this brand.
     */
    public String getPrettyURL() {
        return prettyURL;
    }

    public int getItemsCount() {
        return itemsCount;
    }
}
