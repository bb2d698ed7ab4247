// Part of the firebase-jobdispatcher replacement in stubs/ (see JobService): the driver the dispatcher is
// made with; here it only carries the context whose JobScheduler runs the jobs.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context;
    }
}
