/*
 * Holds one search result exactly as Gson reads it from an entry of the "units" list. It has
 * getters and no setters, so its values come only from deserializing. Keys absent from the entry
 * leave strings null, numbers 0 and flags false.
 */
package com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product of a Souq search. The rating is a percentage such as "86%", or "" when unrated; the
 * prices are formatted, such as "12,999.00"; the discount is a percentage.
 */
public class SouqUnitModel {

    @SerializedName("url")
    private String url;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("name")
    private String name;

    /**
     * To get a number, drop the "%" sign before parsing, so "86%" gives 86; check for "" first,
     * since it holds no number.
     */
    @SerializedName("rating")
    private String rating;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Prices stay text, so arithmetic needs parsing after the grouping comma is dropped:
     * "12,999.00" becomes 12999.00.
     */
    @SerializedName("formatted_market_price")
    private String formattedMarketPrice;

    @SerializedName("formatted_souq_price")
    private String formattedSouqPrice;

    @SerializedName("rating_count")
    private int ratingCount;

    @SerializedName("fulfilled_by_souq")
    private boolean fulfilledBySouq;

    @SerializedName("free_shipping")
    private boolean freeShipping;

    /**
     * A whole percent, such as 15 for 15% off, unlike rating, which keeps its "%" sign inside the
     * string.
     */
    @SerializedName("discount")
    private int discount;

    @SerializedName("item_type_label")
    private String itemTypeLabel;

    @SerializedName("item_type_id")
    private int itemTypeId;

    @SerializedName("manufacturer")
    private String manufacturer;

    public String getUrl() {
        return url;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFormattedMarketPrice() {
        return formattedMarketPrice;
    }

    public String getFormattedSouqPrice() {
        return formattedSouqPrice;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public boolean isFulfilledBySouq() {
        return fulfilledBySouq;
    }

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public int getDiscount() {
        return discount;
    }

    public String getItemTypeLabel() {
        return itemTypeLabel;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
