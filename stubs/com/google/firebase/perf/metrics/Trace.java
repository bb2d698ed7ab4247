// Stand-in for Firebase Performance's Trace (not served by any registry here): records nothing.
package com.google.firebase.perf.metrics;

public class Trace {

    public void stop() {
    }
}
