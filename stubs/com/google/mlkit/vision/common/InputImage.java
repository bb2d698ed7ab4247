// Part of the replacement for ML Kit's on-device text recognition (see com.google.mlkit.vision.text.TextRecognition):
// an image to read, made from a Bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap mBitmap;

    private InputImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** The replacement reads the bitmap as it is: rotationDegrees must be 0. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return mBitmap;
    }
}
