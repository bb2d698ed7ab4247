package com.zalbevik.rafiq.conversation.text_to_speech;

/**
 * Called once the reply's audio is ready to play (or known not to play), so its text can be shown
 * with it.
 */
public interface AudioReadyInterface {

    void onAudioReady();
}
