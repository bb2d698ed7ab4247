package com.zalbevik.rafiq.integrations.general.careem.careem_core.models;

import com.google.gson.annotations.SerializedName;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.SurgeModel;

/**
 * A ride's price estimate; only its surge is read.
 */
public class PriceEstimate {

    /**
     * Null when the estimate carries no surge object.
     */
    @SerializedName("surge")
    private SurgeModel surgeModel;

    public SurgeModel getSurgeModel() {
        return surgeModel;
    }
}
