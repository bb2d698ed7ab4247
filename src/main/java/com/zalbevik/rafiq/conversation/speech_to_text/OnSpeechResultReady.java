package com.zalbevik.rafiq.conversation.speech_to_text;

import java.util.ArrayList;

/**
 * What the speech recogniser hears: the hypotheses, best first (null when nothing was heard),
 * the partial ones while the user speaks, and the sound level.
 */
public interface OnSpeechResultReady {

    void onResults(ArrayList<String> results);

    void onPartialResult(ArrayList<String> results);

    /**
     * The sound level in dB, passed straight from the recogniser as it changes.
     */
    void onRmsChanged(float rmsdB);
}
