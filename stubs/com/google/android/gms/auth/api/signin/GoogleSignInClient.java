// Part of the Google Sign-In stand-in in stubs/ (see GoogleSignIn): the sign-in intent names the sign-in action
// within this app, where nothing answers it; its result always ends in failure.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(mContext.getPackageName());
    }
}
