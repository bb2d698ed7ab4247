package com.zalbevik.rafiq.main.navigation;

/**
 * What the navigation sheet and the screens it opens ask of their host.
 */
public interface NavigationInterface {

    /**
     * The id of the picked destination: 1 home, 2 the user's header, 3 notifications, 4 settings,
     * 6 feedback, 8 accent contribution, 11 capabilities, 12 briefing, 18 remove ads.
     */
    void onSelection(int id);

    /**
     * Told when the navigation sheet is closed.
     */
    void onButtonSheetClosed();

    /**
     * messageRes is a string resource id, not text.
     */
    void showSnackBar(int messageRes);
}
