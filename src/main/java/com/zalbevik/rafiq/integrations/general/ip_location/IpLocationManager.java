package com.zalbevik.rafiq.integrations.general.ip_location;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zalbevik.rafiq.integrations.general.ip_location.core.model.IpLocationItem;

/**
 * Keeps the last answer of the IP location service in the default preferences. Until the first
 * answer arrives the device is taken to be in Cairo, Egypt, so the item is never null.
 */
public class IpLocationManager {

    private static final String IP_LOCATION_KEY = "ip_location_item";

    public static IpLocationItem getIpLocationItem(Context context) {
        // Parsed anew on every call; nothing is cached in memory.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(IP_LOCATION_KEY, null);
        if (json == null) {
            // The fallback is not stored, so the first real answer replaces it.
            return new IpLocationItem("Egypt", "Cairo");
        }
        return new Gson().fromJson(json, IpLocationItem.class);
    }

    /**
     * Package-private, so only the async task writes the item.
     */
    static void storeIpLocationItem(Context context, IpLocationItem ipLocationItem) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(IP_LOCATION_KEY, new Gson().toJson(ipLocationItem)).apply();
    }
}
