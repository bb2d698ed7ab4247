// Stand-in for Google Mobile Ads (no served version has all the calls the app makes): it never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
