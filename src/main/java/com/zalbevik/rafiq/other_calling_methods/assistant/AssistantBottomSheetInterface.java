package com.zalbevik.rafiq.other_calling_methods.assistant;

/**
 * What the assistant sheet asks of the screen that shows it: to be told when the sheet is gone,
 * and to show its short messages.
 */
public interface AssistantBottomSheetInterface {

    /**
     * The host may finish here.
     */
    void dialogDismissed();

    /**
     * Two overloads: a string resource, or ready text.
     */
    void displaySnackBar(int messageRes, long duration);

    void displaySnackBar(String message, long duration);
}
