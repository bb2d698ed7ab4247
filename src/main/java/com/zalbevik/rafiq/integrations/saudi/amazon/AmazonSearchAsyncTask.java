/*
 * Runs an Amazon search as a ChatItemsAsyncTask. fetchChatItems sends the text as query parameter
 * k to the search endpoint, turns each entry of the answer's "results" array into an
 * AmazonBuyerItem, and returns the list for the base class to hand on. The order of the items
 * follows the order of the array.
 */
package com.zalbevik.rafiq.integrations.saudi.amazon;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.ChatItemsAsyncTask;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AmazonBuyerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Searches Amazon for the text and hands on the products found as AmazonBuyerItems (an empty list
 * when none matched), or null when the search failed.
 */
public class AmazonSearchAsyncTask extends ChatItemsAsyncTask {

    private String mSearchName;

    /**
     * The context is not kept or used; only the search text and the callback interface matter.
     */
    public AmazonSearchAsyncTask(Context context, String searchName, AsyncTaskInterface asyncTaskInterface) {
        super(asyncTaskInterface);
        mSearchName = searchName;
    }

    @Override
    protected ArrayList<BaseChatItem> fetchChatItems() throws IOException {
        // An IOException from the request is not caught here; it leaves the method for the base
        // class to handle.
        JsonObject answer = ServiceUrls.getJson(ServiceUrls.get(ServiceUrls.AMAZON) + "search", "k", mSearchName);
        ArrayList<BaseChatItem> amazonBuyerItems = new ArrayList<>();
        for (JsonElement element : answer.getAsJsonArray("results")) {
            JsonObject result = element.getAsJsonObject();
            // Each field is read with getAsString, so every entry must carry all five keys. The
            // price stays the text as sent, with the currency kept apart from it.
            amazonBuyerItems.add(new AmazonBuyerItem(result.get("name").getAsString(), result.get("url").getAsString(),
                    result.get("image_url").getAsString(), result.get("price").getAsString(),
                    result.get("currency").getAsString()));
        }
        return amazonBuyerItems;
    }
}
