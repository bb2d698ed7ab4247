// Part of the Mobile Ads stand-in in stubs/ (see MobileAds): callbacks of an AdView; only onAdFailedToLoad is
// ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
