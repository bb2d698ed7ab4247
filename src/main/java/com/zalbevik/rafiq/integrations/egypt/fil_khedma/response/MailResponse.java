package com.zalbevik.rafiq.integrations.egypt.fil_khedma.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a FilKhedma request.
 */
public class MailResponse {

    /**
     * Null when the answer has no "data" object.
     */
    @SerializedName("data")
    private MailResponseData data;

    public MailResponseData getData() {
        return data;
    }
}
