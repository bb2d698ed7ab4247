package com.zalbevik.rafiq.integrations.general.careem.careem_core.models;

import com.google.gson.annotations.SerializedName;

/**
 * How many minutes the closest car is away.
 */
public class TimeEstimate {

    /**
     * Boxed, so an absent eta is null rather than 0.
     */
    @SerializedName("eta")
    private Integer eta;

    public Integer getEta() {
        return eta;
    }
}
