package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import com.google.android.gms.ads.AdView;

/**
 * An ad shown among the chat items: the ad view the ads library hands over. It is never stored in
 * the chat history nor sent in an Intent, so the view is not serialized.
 */
public class NativeAdItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 91;

    /**
     * An AdView is not Serializable. Marking it transient lets the item serialize, and a
     * deserialized copy gets a null view.
     */
    private final transient AdView adView;

    public NativeAdItem(AdView adView)
    {
        super(ITEM_TYPE);
        this.adView = adView;
    }

    public AdView getAdView()
    {
        return adView;
    }
}
