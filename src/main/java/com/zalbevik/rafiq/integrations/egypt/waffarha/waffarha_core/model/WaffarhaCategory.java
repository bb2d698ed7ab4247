/*
 * Holds one category as Gson reads it from the categories answer; it has no setters, so only
 * deserializing fills it.
 */
package com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A Waffarha offer category.
 */
public class WaffarhaCategory {

    @SerializedName("id")
    private int categoryId;

    @SerializedName("name")
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
