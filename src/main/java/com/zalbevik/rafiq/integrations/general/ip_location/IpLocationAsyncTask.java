/*
 * Runs one background request to the IP location service's JSON endpoint, parses the body with
 * Gson into an IpLocationItem and stores it through IpLocationManager, where getIpLocationItem
 * later reads it.
 */
package com.zalbevik.rafiq.integrations.general.ip_location;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbevik.rafiq.integrations.general.ip_location.core.model.IpLocationItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import org.jsoup.Jsoup;

import java.io.IOException;

/**
 * Asks the IP location service where the device is and keeps the answer for IpLocationManager. A
 * failed request keeps the earlier answer.
 */
public class IpLocationAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "IpLocationAsyncTask";

    private Context mContext;

    public IpLocationAsyncTask(Context context) {
        // Only the application context is kept, so a task that outlives its caller holds no
        // Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // ignoreContentType is needed because Jsoup by default rejects a body that is not HTML
            // or XML, and this one is JSON.
            String json = Jsoup.connect(ServiceUrls.get(ServiceUrls.IP_LOCATION) + "json")
                    .ignoreContentType(true).execute().body();
            IpLocationManager.storeIpLocationItem(mContext, new Gson().fromJson(json, IpLocationItem.class));
        } catch (IOException e) {
            Log.e(TAG, "no location: " + e.getMessage());
        }
        return null;
    }
}
