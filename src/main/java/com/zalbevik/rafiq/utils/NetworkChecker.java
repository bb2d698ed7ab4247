/*
 * Reports through ConnectivityManager whether the device has an active network that is connected.
 */
package com.zalbevik.rafiq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker
{
    /**
     * True when the device has a connected network.
     */
    public static boolean checkForNetwork(Context context)
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the NetworkInfo is null, and that counts as offline rather than
        // throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
