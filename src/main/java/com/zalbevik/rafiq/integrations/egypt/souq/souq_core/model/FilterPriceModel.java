package com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The price range of a search's units. Its pretty URL holds "mnp" and "mxp" where the chosen
 * bounds, kept in selectedMin and selectedMax, go.
 */
public class FilterPriceModel {

    /**
     * Integer rather than int, so a missing bound stays null instead of reading as 0.
     */
    @SerializedName("min")
    private Integer min;

    @SerializedName("max")
    private Integer max;

    @SerializedName("pretty_url")
    private String prettyURL;

    /**
     * Kept as text so it can go straight into the pretty URL in place of "mnp"; null until set.
     */
    private String selectedMin;
    /**
     * Fills "mxp" the same way; null until set.
     */
    private String selectedMax;

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public String getPrettyURL() {
        return prettyURL;
    }

    public String getSelectedMin() {
        return selectedMin;
    }

    public void setSelectedMin(String selectedMin) {
        this.selectedMin = selectedMin;
    }

    public String getSelectedMax() {
        return selectedMax;
    }

    public void setSelectedMax(String selectedMax) {
        this.selectedMax = selectedMax;
    }
}
