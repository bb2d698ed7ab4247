// Part of the Mobile Ads stand-in in stubs/ (see MobileAds): an ad request with no settings.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
