/*
 * Runs text recognition on the worker thread, then scans the recognised text line by line, keeping
 * only each line's digits. The result string goes back, together with the same bitmap, through
 * OCRAsyncTaskInterface on the main thread, after that interface's onPreExecute has already been
 * called.
 */
package com.zalbevik.rafiq.main.fragments.balance_recharge_fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;

import java.util.concurrent.ExecutionException;

/**
 * Reads the recharge card's number from the cropped picture with on-device text recognition.
 */
public class OCRAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "OCRAsyncTask";
    private static final int CARD_NUMBER_LENGTH = 12;
    private final Bitmap mBitmap;
    private final OCRAsyncTaskInterface mOCRAsyncTaskInterface;

    public OCRAsyncTask(Bitmap bitmap, OCRAsyncTaskInterface ocrAsyncTaskInterface) {
        mBitmap = bitmap;
        mOCRAsyncTaskInterface = ocrAsyncTaskInterface;
    }

    @Override
    protected void onPreExecute() {
        mOCRAsyncTaskInterface.onPreExecute();
    }

    // The first line whose digits (groups may be printed apart) make 12 is the card number
    @Override
    protected String doInBackground(Void... voids) {
        Text text;
        try {
            // Tasks.await blocks until recognition finishes and must not run on the main thread,
            // so it is done here in doInBackground. A rotation of 0 reads the bitmap as it is.
            text = Tasks.await(TextRecognition.getClient().process(InputImage.fromBitmap(mBitmap, 0)));
        } catch (ExecutionException | InterruptedException e) {
            Log.e(TAG, "Text recognition failed", e);
            // Null marks a failed recognition, so the caller can tell it apart from "" (text read,
            // but no card number found).
            return null;
        }

        for (String line : text.getText().split("\n")) {
            // For example, "1234 5678 9012" becomes "123456789012", which has 12 digits and is
            // returned. "1234-5678" leaves 8 digits, so that line is skipped.
            String digits = line.replaceAll("[^0-9]", "");
            if (digits.length() == CARD_NUMBER_LENGTH)
                return digits;
        }
        return "";
    }

    @Override
    protected void onPostExecute(String cardNumber) {
        // The bitmap is passed back so the caller still has the picture that was read, whatever
        // the result.
        mOCRAsyncTaskInterface.onPostExecute(cardNumber, mBitmap);
    }
}
