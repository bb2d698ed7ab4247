// Part of the firebase-jobdispatcher replacement in stubs/ (see JobService): when a job may run, as a window
// in seconds from now. (The library's executionWindow gives a JobTrigger; callers here only pass it on.)
package com.firebase.jobdispatcher;

public final class Trigger {

    final int mWindowStart;
    final int mWindowEnd;

    private Trigger(int windowStart, int windowEnd) {
        mWindowStart = windowStart;
        mWindowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
