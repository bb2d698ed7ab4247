package com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A Waffarha offer: what it is, whose it is, its price before and after the discount (in pounds),
 * the discount in percent, its page and its picture. A WaffarhaOfferChatItem holds it, so it is
 * Serializable as chat items are.
 */
public class WaffarhaOffer implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("merchant_name")
    private String merchantName;

    /**
     * Whole pounds; the discount is a separate field and is not worked out from these two.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("old_price")
    private int oldPrice;

    @SerializedName("discount")
    private int discount;

    @SerializedName("url")
    private String url;

    @SerializedName("image_url")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getPrice() {
        return price;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
