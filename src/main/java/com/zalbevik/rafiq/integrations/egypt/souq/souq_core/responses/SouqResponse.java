package com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses;

import com.google.gson.annotations.SerializedName;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.FilterManufacturerModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.FilterPriceModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.SouqUnitModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The units a Souq search found, with the price and brand filters that narrow it down. The lists
 * are ArrayLists, which callers rely on.
 */
public class SouqResponse {

    @SerializedName("units")
    private ArrayList<SouqUnitModel> souqUnitModelList;

    @SerializedName("price_filters")
    private ArrayList<FilterPriceModel> filterPriceModel;

    @SerializedName("manufacturer_filters")
    private ArrayList<FilterManufacturerModel> filterManufacturerModel;

    /**
     * The stored list itself, not a copy, so a caller's changes show in later calls.
     */
    public List<SouqUnitModel> getSouqUnitModelList() {
        return souqUnitModelList;
    }

    public List<FilterPriceModel> getFilterPriceModel() {
        return filterPriceModel;
    }

    /**
     * The brands; sorted gives them with the most units first.
     */
    public List<FilterManufacturerModel> getFilterManufacturerModel(boolean sorted) {
        // A copy, so sorting never reorders the stored list.
        ArrayList<FilterManufacturerModel> models = new ArrayList<>(filterManufacturerModel);
        if (sorted) {
            // Highest count first: counts 3, 10 and 7 come out as 10, 7, 3. The sort is stable, so
            // equal counts keep the server's order.
            models.sort((first, second) -> second.getItemsCount() - first.getItemsCount());
        }
        return models;
    }
}
