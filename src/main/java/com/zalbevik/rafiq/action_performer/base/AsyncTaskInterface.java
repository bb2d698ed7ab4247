package com.zalbevik.rafiq.action_performer.base;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;

import java.util.ArrayList;

/**
 * Gets the chat items that a performer's background task made from an outside service.
 */
public interface AsyncTaskInterface {

    /**
     * Called from ChatItemsAsyncTask on the main thread. baseChatItems is null when the service
     * failed.
     */
    void onPostExecute(ArrayList<BaseChatItem> baseChatItems);
}
