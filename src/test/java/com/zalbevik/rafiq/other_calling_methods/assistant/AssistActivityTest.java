/*
 * Starts AssistActivity with the assist intent and checks the AssistantBottomSheet it shows. A
 * recognised phrase fed through the shadow speech recognizer must bring a weather item into the
 * sheet's chat. A missing microphone permission must bring a toast. Each of four buttons must
 * start SplashActivity, close the sheet and finish the activity. setUp points the outside services
 * at the app's data before every test. shows scans the chat adapter's view types, and runUntil
 * polls it until the reply appears.
 */
package com.zalbevik.rafiq.other_calling_methods.assistant;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The assistant sheet as the phone's assist action opens it, with the outside services'
 * replacement running.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        OutsideServicesForTests.useWithTheAppsData(mApp);
    }

    /**
     * setup() takes the activity through create, start and resume, so the dialog it opens is the
     * latest one ShadowDialog knows of.
     */
    private AssistActivity assist() {
        return Robolectric.buildActivity(AssistActivity.class, new Intent(Intent.ACTION_ASSIST)).setup().get();
    }

    /**
     * Returns true at the first position whose view type matches; an empty chat gives false.
     */
    private static boolean shows(AssistantBottomSheet sheet, int itemType) {
        RecyclerView.Adapter<?> chat = ((RecyclerView) sheet.findViewById(R.id.assistant_bottom_sheet_chatting_recycler_view)).getAdapter();
        for (int i = 0; i < chat.getItemCount(); i++) {
            if (chat.getItemViewType(i) == itemType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSpokenWeatherQuestionIsAnsweredInTheSheet() throws InterruptedException {
        // The permission is granted before the activity starts, so the sheet can listen as soon as
        // it opens; without it the toast of the next test appears instead.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assist();
        AssistantBottomSheet sheet = (AssistantBottomSheet) ShadowDialog.getLatestDialog();
        // the sheet listens at once
        Bundle heard = new Bundle();
        // The recognizer's result bundle holds its candidate phrases under RESULTS_RECOGNITION;
        // only one is given here.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("الجو عامل ايه النهارده")));
        // The results go to the recognizer created most recently, as if the user had finished
        // speaking.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        runUntil(() -> shows(sheet, WeatherItem.ITEM_TYPE));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void withoutTheMicrophonePermissionTheSheetSaysItIsNeeded() {
        assist();
        // No permission is granted in this test, so the application lacks RECORD_AUDIO.
        assertEquals(mApp.getString(R.string.microphone_permission_is_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachOfTheSheetsButtonsOpensTheAppAndTheSheetCloses() {
        // A new activity and sheet are built for each id, because every click finishes the
        // previous activity.
        for (int button : new int[]{R.id.main_activity_help, R.id.main_activity_use_cases, R.id.main_activity_keyboard, R.id.main_activity_menu}) {
            AssistActivity activity = assist();
            AssistantBottomSheet sheet = (AssistantBottomSheet) ShadowDialog.getLatestDialog();
            sheet.findViewById(button).performClick();
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // start caused by its own click.
            assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(sheet.isShowing());
            assertTrue(activity.isFinishing());
        }
    }
}
