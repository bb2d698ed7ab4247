package com.zalbevik.rafiq.main.fragments.deals_fragment;

import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;

import java.util.ArrayList;

/**
 * Gets the offers and the filter chips that DealsAsyncTask fetched; both are null when it failed.
 */
public interface DealsAsyncTaskInterface {

    /**
     * Check for null before using either list: a failed fetch passes null for both rather than
     * empty lists.
     */
    void onPostExecute(ArrayList<BaseChatItem> baseChatItems, ArrayList<DealsFilterItem> filterItems);
}
