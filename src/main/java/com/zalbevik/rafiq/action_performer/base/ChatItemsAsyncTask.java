package com.zalbevik.rafiq.action_performer.base;

import android.os.AsyncTask;
import android.util.Log;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Asks an outside service in the background and hands the chat items made of its answer to
 * AsyncTaskInterface; null when the service could not be reached or answered with an error.
 */
public abstract class ChatItemsAsyncTask extends AsyncTask<Void, Void, ArrayList<BaseChatItem>> {

    private static final String TAG = "ChatItemsAsyncTask";

    private AsyncTaskInterface mAsyncTaskInterface;

    protected ChatItemsAsyncTask(AsyncTaskInterface asyncTaskInterface) {
        mAsyncTaskInterface = asyncTaskInterface;
    }

    /**
     * Asks the service and makes chat items of its answer.
     */
    protected abstract ArrayList<BaseChatItem> fetchChatItems() throws IOException;

    @Override
    protected ArrayList<BaseChatItem> doInBackground(Void... voids) {
        try {
            // This runs off the main thread, so fetchChatItems may block on the network.
            return fetchChatItems();
        } catch (IOException e) {
            // Only IOException becomes null here. The failure is only logged, and the listener
            // gets null rather than an empty list.
            Log.e(TAG, getClass().getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<BaseChatItem> baseChatItems) {
        // Main thread. A cancelled task never reaches this, so its listener hears nothing.
        mAsyncTaskInterface.onPostExecute(baseChatItems);
    }
}
