// Part of the replacement for ML Kit's on-device text recognition (see TextRecognition): the text read, its
// lines separated by "\n".
package com.google.mlkit.vision.text;

public class Text {
    private final String mText;

    Text(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
