/*
 * Gson target for the catalogue answer, reading its top-level "categories" array.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma.response;

import com.google.gson.annotations.SerializedName;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.model.FilKhedmaCategory;

import java.util.ArrayList;

/**
 * The FilKhedma catalogue: its categories of services.
 */
public class FilKhedmaServicesResponse {

    @SerializedName("categories")
    private ArrayList<FilKhedmaCategory> categories;

    /**
     * Null when the answer has no "categories" key; the held list is returned as is.
     */
    public ArrayList<FilKhedmaCategory> getCategories() {
        return categories;
    }
}
