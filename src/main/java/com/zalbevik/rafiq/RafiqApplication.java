package com.zalbevik.rafiq;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The app's own start, before any screen: the Facebook SDK, whose app events SplashActivity logs
 * and whose cache folder PlayMessage keeps its clips in, is set up with the app's id and client
 * token (what the SDK's start-up provider does where library manifests are merged).
 */
public class RafiqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The id and token are set before sdkInitialize so that the SDK already has them when it
        // starts.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(this);
    }
}
