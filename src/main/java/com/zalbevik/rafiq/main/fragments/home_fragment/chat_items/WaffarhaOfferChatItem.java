/*
 * Adapts a WaffarhaOffer to the chat list by wrapping it with the offer item type.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaOffer;

/**
 * A Waffarha offer shown in the offers list.
 */
public class WaffarhaOfferChatItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 26;

    /**
     * The whole offer is kept, so the view reads its fields straight from the model.
     */
    private final WaffarhaOffer waffarhaOffer;

    public WaffarhaOfferChatItem(WaffarhaOffer waffarhaOffer)
    {
        super(ITEM_TYPE);
        this.waffarhaOffer = waffarhaOffer;
    }

    public WaffarhaOffer getWaffarhaOffer()
    {
        return waffarhaOffer;
    }
}
