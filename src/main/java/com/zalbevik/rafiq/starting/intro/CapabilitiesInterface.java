/*
 * Callback for a tap on one row of the capabilities list.
 */
package com.zalbevik.rafiq.starting.intro;

public interface CapabilitiesInterface {
    void onItemPressed(CapabilitiesItem capabilitiesItem);
}
