/*
 * Wraps the categories answer: Gson fills the list from its "data" array, and the list stays null
 * when that key is absent.
 */
package com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses;

import com.google.gson.annotations.SerializedName;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaCategory;

import java.util.ArrayList;

public class WaffarhaCategoryResponse {

    @SerializedName("data")
    private ArrayList<WaffarhaCategory> waffarhaCategories;

    public ArrayList<WaffarhaCategory> getWaffarhaCategories() {
        return waffarhaCategories;
    }
}
