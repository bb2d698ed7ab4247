/*
 * Opens AccentSelectionActivity, taps the unsupported-accent button and then the Saudi one, and
 * checks what each tap leaves behind. The first tap must leave only a toast, with no stored
 * selection and no started activity. The second must store the accent and the selected flag, start
 * AppIntroActivity and finish the activity. The analytics events are then read back, in order,
 * from the log lines tagged FirebaseAnalytics.
 */
package com.zalbevik.rafiq.starting.accent_selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.starting.app_intro.AppIntroActivity;
import com.zalbevik.rafiq.utils.AccentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccentSelectionActivityTest {

    @Test
    public void anUnsupportedAccentIsOnlyReportedAndSaudiIsStoredBeforeTheIntro() {
        AccentSelectionActivity activity = Robolectric.setupActivity(AccentSelectionActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        activity.findViewById(R.id.accent_other_button).performClick();
        assertEquals(activity.getString(R.string.accent_not_supported), ShadowToast.getTextOfLatestToast());
        // The unsupported choice started no intent, so the queue of started activities is still
        // empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.getBoolean("is_accent_selected", false));

        activity.findViewById(R.id.accent_saudi_button).performClick();
        assertEquals("saudi", AccentManager.getSelectedAccent(activity));
        assertTrue(prefs.getBoolean("is_accent_selected", false));
        assertEquals(AppIntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        List<String> events = new ArrayList<>();
        // Events are collected in logged order; the first is the opening event, whose parameters
        // are not fixed here, so only its prefix is checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertTrue(events.toString(), events.get(0).startsWith("accent_activity_opened"));
        // Everything after the opening event must be exactly these two entries, so a duplicate or
        // extra event fails the check.
        assertEquals(List.of("selected_accent_not_supported accent=other", "selected_accent accent=saudi"),
                events.subList(1, events.size()));
    }
}
