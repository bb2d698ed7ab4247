/*
 * Lets one TextWatcherWithInstance hear the edits of many EditTexts: registerEditText attaches a
 * listener that forwards each of the three TextWatcher events along with the field that fired it.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One callback for the text changes of several fields; each call names the field that changed.
 */
public class MultiTextWatcher {

    /**
     * Read at each event, not at registration, so setCallback may come after registerEditText but
     * before the first edit; a later setCallback replaces it for every registered field.
     */
    private TextWatcherWithInstance mCallback;

    public MultiTextWatcher registerEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mCallback.beforeTextChanged(editText, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCallback.onTextChanged(editText, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCallback.afterTextChanged(editText, s);
            }
        });
        // Returns this so registrations can be chained.
        return this;
    }

    public void setCallback(TextWatcherWithInstance callback) {
        mCallback = callback;
    }

    public interface TextWatcherWithInstance {
        void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);

        void afterTextChanged(EditText editText, Editable s);
    }
}
