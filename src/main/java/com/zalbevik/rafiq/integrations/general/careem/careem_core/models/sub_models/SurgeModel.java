package com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models;

import com.google.gson.annotations.SerializedName;

/**
 * The surge on a price estimate: a multiplier of 1.0 means none; otherwise the user confirms it by
 * its id.
 */
public class SurgeModel {

    /**
     * Boxed and null when absent, so it needs a null check before being compared with 1.0.
     */
    @SerializedName("surge_multiplier")
    private Double surgeMultiplier;

    @SerializedName("surge_confirmation_id")
    private String surgeConfirmationId;

    public Double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public String getSurgeConfirmationId() {
        return surgeConfirmationId;
    }
}
