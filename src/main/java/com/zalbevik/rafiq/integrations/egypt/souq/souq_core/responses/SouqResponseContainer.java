package com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a Souq search answer.
 */
public class SouqResponseContainer {

    /**
     * Filled from the top-level "response" object; null when the answer has none.
     */
    @SerializedName("response")
    private SouqResponse souqResponse;

    public SouqResponse getSouqResponse() {
        return souqResponse;
    }
}
