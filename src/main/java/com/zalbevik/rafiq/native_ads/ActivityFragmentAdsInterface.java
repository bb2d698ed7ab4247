package com.zalbevik.rafiq.native_ads;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;

import java.util.ArrayList;

/**
 * What a screen that shows native ads gets from the activity: the ads it asked for through
 * MainActivityFragmentInterface.requestNativeAd, and the word that ads are removed.
 */
public interface ActivityFragmentAdsInterface {

    /**
     * Called with the ads the screen asked for once they are ready.
     */
    void onAdsReady(ArrayList<NativeAdItem> nativeAdItems);

    /**
     * Sent when the user's ads are removed.
     */
    void onRemoveAds();
}
