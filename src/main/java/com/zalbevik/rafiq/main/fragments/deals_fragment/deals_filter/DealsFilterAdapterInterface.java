package com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter;

/**
 * Gets a tapped filter chip: its URL suffix (Souq), whether it is now chosen, whether it is the
 * "All" chip, and its category id (Waffarha).
 */
public interface DealsFilterAdapterInterface {

    /**
     * For a type 1 chip, isAdded is always true, because the adapter never leaves a tapped chip of
     * that type unchosen.
     */
    void onFilterSet(String filterEndUrl, boolean isAdded, boolean isAll, int categoryId);
}
