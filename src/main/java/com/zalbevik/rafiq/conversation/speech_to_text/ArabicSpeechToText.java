package com.zalbevik.rafiq.conversation.speech_to_text;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.zalbevik.rafiq.utils.AccentManager;

import java.util.ArrayList;

/**
 * Listens once through the device's speech recogniser, in the Arabic of the user's accent
 * (Saudi or Egyptian), and passes on the partial results, the sound level and the final
 * hypotheses. A recogniser error means nothing usable was heard: it is passed on as null results.
 */
public class ArabicSpeechToText implements RecognitionListener {

    private static final String TAG = "ArabicSpeechToText";

    private Context mContext;
    private OnSpeechResultReady mOnSpeechResultReady;
    private SpeechRecognizer mSpeechRecognizer;

    public ArabicSpeechToText(Context context, OnSpeechResultReady onSpeechResultReady) {
        mContext = context;
        mOnSpeechResultReady = onSpeechResultReady;
        // SpeechRecognizer must be created and used on the main thread.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeechRecognizer.setRecognitionListener(this);
    }

    public void startListening() {
        // Any accent other than "saudi" gets Egyptian, including no accent at all. Calling equals
        // on the literal keeps a null accent from throwing.
        String language = "saudi".equals(AccentManager.getSelectedAccent(mContext)) ? "ar-SA" : "ar-EG";
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        // Without this extra the recogniser never calls onPartialResults.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        mSpeechRecognizer.startListening(intent);
    }

    public void stopListening() {
        // Speech heard so far is still recognised, and onResults follows.
        mSpeechRecognizer.stopListening();
    }

    /**
     * Ends this recogniser for good; a new listen makes a new one.
     */
    public void cancel() {
        mSpeechRecognizer.cancel();
        // A destroyed recogniser cannot start again; cancel first, so no late result reaches the
        // listener.
        mSpeechRecognizer.destroy();
    }

    @Override
    public void onResults(Bundle results) {
        // getStringArrayList gives null when the bundle lacks the key, so the listener can get
        // null here too.
        mOnSpeechResultReady.onResults(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> results = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A partial bundle without results is dropped, so onPartialResult never receives null from
        // this class.
        if (results != null) {
            mOnSpeechResultReady.onPartialResult(results);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        mOnSpeechResultReady.onRmsChanged(rmsdB);
    }

    @Override
    public void onError(int error) {
        // The error code only goes to the log; the listener sees the same null as "nothing heard".
        Log.e(TAG, "onError: " + error);
        mOnSpeechResultReady.onResults(null);
    }

    /**
     * The callbacks below do nothing, but RecognitionListener requires them.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
