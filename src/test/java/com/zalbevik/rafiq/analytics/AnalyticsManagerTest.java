/*
 * Checks that AnalyticsManager.uploadAnonymousActionData both stores the spoken text in the
 * database and logs an analytics event. The text is read back from the path
 * UsageData/conversations/spoken_action/main_app/GOOGLE_SEARCH, under a child named after the
 * action's own time. It is read through a one-shot listener, which only fires once the main looper
 * is idled. The event is looked for in Robolectric's captured log under the FirebaseAnalytics tag.
 */
package com.zalbevik.rafiq.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalbevik.rafiq.actions.SearchAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void anonymousActionDataIsWrittenUnderSourceComponentCommandAndTime() {
        Context context = RuntimeEnvironment.getApplication();
        SearchAction action = new SearchAction();
        action.setInline(true);
        action.setPushed(true);

        new AnalyticsManager(context, 1).uploadAnonymousActionData(action, "ابحث عن القاهرة", true);

        final String[] stored = new String[1];
        // The key is action.getActionTime(), so the upload must store the text under the time that
        // the action itself holds.
        FirebaseDatabase.getInstance()
                .getReference("UsageData/conversations/spoken_action/main_app/GOOGLE_SEARCH")
                .child(String.valueOf(action.getActionTime()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
        // Idling runs the listener callback; without it, stored[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ابحث عن القاهرة", stored[0]);

        // an inline, pushed search is counted under its own name
        boolean counted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The |= keeps counted true once any log line matches; the message must match exactly.
            counted |= item.msg.equals("action_type action_name=SEARCH_INLINE_PUSHED");
        }
        assertTrue(counted);
    }
}
