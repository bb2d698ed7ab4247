// Stand-in for Firebase Performance (not served by any registry here): traces record nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    public static Trace startTrace(String name) {
        return new Trace();
    }
}
