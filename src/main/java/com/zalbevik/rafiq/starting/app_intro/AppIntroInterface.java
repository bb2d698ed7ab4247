package com.zalbevik.rafiq.starting.app_intro;

/**
 * Called by the last intro page's button.
 */
public interface AppIntroInterface {
    /**
     * IntroFragment receives this from ViewPagerAdapter.
     */
    void onDone();
}
