/*
 * The constructor builds the request URL once. doInBackground fetches the JSON through
 * ServiceUrls.getJson and maps the "offers" and "filters" arrays, field by field, into item
 * objects. The two result fields are set together only after both arrays have been mapped, and
 * onPostExecute hands them to DealsAsyncTaskInterface on the main thread.
 */
package com.zalbevik.rafiq.main.fragments.deals_fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqOfferItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the Souq deals at the deals URL with the chosen filters' suffixes added, and hands on
 * their offers as SouqOfferItems and the filter chips as DealsFilterItems (null for both when the
 * feed could not be read). The type says whose deals they are; 2 (Souq) is the only kind.
 */
public class DealsAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "DealsAsyncTask";

    private DealsAsyncTaskInterface mDealsAsyncTaskInterface;
    private String mUrl;

    private ArrayList<BaseChatItem> mOfferItems;
    private ArrayList<DealsFilterItem> mFilterItems;

    public DealsAsyncTask(Context context, DealsAsyncTaskInterface dealsAsyncTaskInterface, String souqUrl,
                          String souqFilterEndUrl, int type) {
        mDealsAsyncTaskInterface = dealsAsyncTaskInterface;
        // Simple concatenation: a base "A" with suffix "B" requests "AB", and an empty suffix
        // requests the base URL unchanged.
        mUrl = souqUrl + souqFilterEndUrl;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JsonObject deals = ServiceUrls.getJson(mUrl);
            ArrayList<BaseChatItem> offerItems = new ArrayList<>();
            // Every offer must carry title, url, image_url, price, old_price and discount.
            // Discount is read as an int, the others as strings.
            for (JsonElement element : deals.getAsJsonArray("offers")) {
                JsonObject offer = element.getAsJsonObject();
                offerItems.add(new SouqOfferItem(offer.get("title").getAsString(), offer.get("url").getAsString(),
                        offer.get("image_url").getAsString(), offer.get("price").getAsString(),
                        offer.get("old_price").getAsString(), offer.get("discount").getAsInt()));
            }
            ArrayList<DealsFilterItem> filterItems = new ArrayList<>();
            // Each filter becomes a chip with names in both languages, an image, its own URL
            // suffix, whether it is selected, whether it is the all-deals chip, and its category
            // id.
            for (JsonElement element : deals.getAsJsonArray("filters")) {
                JsonObject filter = element.getAsJsonObject();
                filterItems.add(new DealsFilterItem(filter.get("name").getAsString(), filter.get("name_en").getAsString(),
                        filter.get("image_url").getAsString(), filter.get("filter_url").getAsString(),
                        filter.get("selected").getAsBoolean(), filter.get("all").getAsBoolean(),
                        filter.get("category_id").getAsInt()));
            }
            // Both fields are assigned only after both loops finish, so an IOException partway
            // through leaves both null, never one list without the other.
            mOfferItems = offerItems;
            mFilterItems = filterItems;
        } catch (IOException e) {
            // The failure is only logged. Both fields stay null, and the caller treats that as no
            // feed.
            Log.e(TAG, "no deals: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread and delivers both lists, or both nulls, in a single call.
        mDealsAsyncTaskInterface.onPostExecute(mOfferItems, mFilterItems);
    }
}
