package com.zalbevik.rafiq.integrations.egypt.fil_khedma.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the request was taken (status) and whether the user's area is served (proceed).
 */
public class MailResponseData {

    /**
     * A missing key reads as false, so an answer without it looks like a failed request.
     */
    @SerializedName("status")
    private boolean status;

    /**
     * A missing key reads as false, the same as an area that is not served.
     */
    @SerializedName("proceed")
    private boolean proceed;

    public boolean getStatus() {
        return status;
    }

    public boolean isProceed() {
        return proceed;
    }
}
