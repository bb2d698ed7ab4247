// Part of the Firebase Performance stand-in in stubs/ (see FirebasePerformance): a trace that records nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    public void start() {
    }

    public void stop() {
    }
}
