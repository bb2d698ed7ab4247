// Part of the firebase-jobdispatcher replacement in stubs/ (see JobService): what a job is started with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();
}
