package com.zalbevik.rafiq.conversation.text_to_speech;

/**
 * What PlayMessage reports to whoever plays a reply through it.
 */
public interface PlayMessageInterface {

    void onDataReady();

    void onSpeechFinish();

    /**
     * messageRes is a string resource id.
     */
    void displaySnackBar(int messageRes);
}
