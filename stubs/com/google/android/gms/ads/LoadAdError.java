// Part of the Mobile Ads stand-in in stubs/ (see MobileAds): the error of every ad load (no ad to serve).
package com.google.android.gms.ads;

public class LoadAdError {
    LoadAdError() {
    }
}
