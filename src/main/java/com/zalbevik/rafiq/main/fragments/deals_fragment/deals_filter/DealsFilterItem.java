package com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter;

/**
 * One chip of the offers filter row: its name, the URL suffix that picks its offers (Souq), whether
 * it is chosen, whether it is the "All" chip, and its category id (Waffarha). The English name and
 * the picture that the deals feed also gives are not shown, so not kept.
 */
public class DealsFilterItem {

    private String name;
    private String filterEndUrl;
    private boolean selected;
    private boolean all;
    private int categoryId;

    /**
     * nameEnglish and imageUrl are taken and dropped; only the other five values are kept.
     */
    public DealsFilterItem(String name, String nameEnglish, String imageUrl, String filterEndUrl, boolean selected,
                           boolean all, int categoryId) {
        this.name = name;
        this.filterEndUrl = filterEndUrl;
        this.selected = selected;
        this.all = all;
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public String getFilterEndUrl() {
        return filterEndUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * DealsFilterAdapter changes this on taps, and the item is the same object the caller's list
     * holds.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAll() {
        return all;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
