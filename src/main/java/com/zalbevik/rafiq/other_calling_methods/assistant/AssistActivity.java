package com.zalbevik.rafiq.other_calling_methods.assistant;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The assist action's screen (android.intent.action.ASSIST, the phone's assistant gesture): it
 * shows the assistant sheet as calling component 3, which starts listening at once, and finishes
 * when the sheet is dismissed. The screen itself is see-through, so the sheet's messages are
 * toasts.
 */
public class AssistActivity extends AppCompatActivity implements AssistantBottomSheetInterface {

    /**
     * Tells the sheet it was opened by the assist gesture, so it starts listening at once.
     */
    private static final int CALLING_COMPONENT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate also runs when the activity is recreated, and a new sheet is shown each time.
        new AssistantBottomSheet(this, this, CALLING_COMPONENT).show(0);
    }

    @Override
    public void dialogDismissed() {
        // The screen has nothing else to show, so it closes with the sheet.
        finish();
    }

    @Override
    public void displaySnackBar(int messageRes, long duration) {
        // A toast takes no custom length: the duration asked for is not used, and the toast is
        // short.
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void displaySnackBar(String message, long duration) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
