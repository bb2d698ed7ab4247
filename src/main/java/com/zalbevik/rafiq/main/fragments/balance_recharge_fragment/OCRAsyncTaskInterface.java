package com.zalbevik.rafiq.main.fragments.balance_recharge_fragment;

import android.graphics.Bitmap;

public interface OCRAsyncTaskInterface {

    /**
     * Called on the main thread before recognition starts.
     */
    void onPreExecute();

    /**
     * cardNumber is the 12 digits read, "" when the picture holds no 12-digit number, or null when
     * the text recognition failed. bitmap is the picture that was read.
     */
    void onPostExecute(String cardNumber, Bitmap bitmap);
}
