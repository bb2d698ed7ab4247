package com.zalbevik.rafiq.starting.intro;

/**
 * What the set-up wizard's slides ask of InitializationActivity.
 */
public interface IntroFragmentInterface {
    /**
     * Moves the wizard to the next slide.
     */
    void onNextFABPressed();

    void onDone();

    /**
     * Leaves the wizard and goes into the app.
     */
    void moveIntoApp();
}
