/*
 * Drives FilKhedmaUserInfoDialog inside a Robolectric AppCompatActivity and checks the result
 * codes its callback reports and the form's state after a failed check. show builds the dialog
 * with fixed service details and mResults::add as the callback. fillAndSubmit fills every field,
 * picks an area from the drop-down and a date three days ahead from the date picker, then taps
 * submit. It is public and static so other tests can drive the same form.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputLayout;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilKhedmaUserInfoDialogTest {

    /**
     * Codes passed to the dialog's callback, in order; a served area is expected to give 3 and an
     * unserved one 7.
     */
    private final List<Integer> mResults = new ArrayList<>();

    // as FilKhedmaPerfomer shows it
    private FilKhedmaUserInfoDialog show(Activity activity) {
        FilKhedmaUserInfoDialog dialog = new FilKhedmaUserInfoDialog(activity, "تصليح تسريب مياه", "سباكة", "101",
                "كشف وتصليح تسريب المواسير والحنفيات", "150", mResults::add);
        dialog.show();
        return dialog;
    }

    private static void type(FilKhedmaUserInfoDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private void request(Activity activity, int areaIndex) throws InterruptedException {
        // The count is taken first, so the wait below ends only on a result from this request.
        int before = mResults.size();
        fillAndSubmit(show(activity), areaIndex);
        OutsideServicesForTests.idleUntil(() -> mResults.size() > before);
    }

    /** Fills the form as a user does, with the area of this index, and submits it. */
    public static void fillAndSubmit(FilKhedmaUserInfoDialog dialog, int areaIndex) {
        type(dialog, R.id.fullname_textinputedittext, "منى علي");
        type(dialog, R.id.phone_textinputedittext, "01012345678");
        // the space a keyboard's suggestion leaves after the email
        type(dialog, R.id.email_textinputedittext, "mona@example.com ");
        type(dialog, R.id.address_textinputedittext, "12 شارع عباس العقاد");
        AutoCompleteTextView area = dialog.findViewById(R.id.area_autocompletetextview);
        // The drop-down is shown and the looper idled before setListSelection, so the list exists;
        // performCompletion then writes the selected entry into the field.
        area.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        area.setListSelection(areaIndex);
        area.performCompletion();
        dialog.findViewById(R.id.date_textinputedittext).performClick();
        // Clicking the date field opens a DatePickerDialog, which is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Three days ahead, with month and year rolling over: the 30th of a 31-day month becomes
        // the 2nd of the next.
        day.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirm button lets the picked date reach the form before submit.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void aFilledFormIsSentAndAnAreaOutsideTheServedOnesGives7() throws InterruptedException {
        OutsideServicesForTests.use();
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // The area list from resources gives the index of its last entry.
        String[] areas = activity.getResources().getStringArray(R.array.location_area);
        request(activity, 0);
        // the last entry is "another area"
        request(activity, areas.length - 1);
        // Index 0 gives 3 and the last entry gives 7, in that order.
        assertEquals(List.of(3, 7), mResults);
    }

    @Test
    public void anEmptyNameShowsItsErrorAndTheFormStaysUsable() {
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // phone verification on, as the start-up's feature flags set it
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("filkhedma_feature_control", true).apply();
        FilKhedmaUserInfoDialog dialog = show(activity);
        // Submitted with every field empty.
        dialog.findViewById(R.id.submit_button).performClick();

        TextInputLayout name = dialog.findViewById(R.id.fullname_textinputlayout);
        // The name error is shown, yet submit stays enabled, no progress shows, the dialog stays
        // open and no success code is reported.
        assertEquals(activity.getString(R.string.name_error), String.valueOf(name.getError()));
        assertTrue(dialog.findViewById(R.id.submit_button).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressbar).getVisibility());
        assertTrue(dialog.isShowing());
        assertFalse(mResults.contains(3));

        // a valid phone is verified, and the name's error leaves the form usable again
        type(dialog, R.id.phone_textinputedittext, "01012345678");
        dialog.findViewById(R.id.submit_button).performClick();
        // Idled so the phone verification finishes before the form is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.findViewById(R.id.submit_button).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressbar).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
