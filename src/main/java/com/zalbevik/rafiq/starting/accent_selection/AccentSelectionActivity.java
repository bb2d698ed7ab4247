/*
 * Shows three accent buttons and uses itself as their one click listener. onClick reports the
 * choice to analytics. A supported choice is persisted through selectAccent, which moves on to
 * AppIntroActivity. Any other choice shows a toast and leaves this screen open.
 */
package com.zalbevik.rafiq.starting.accent_selection;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.analytics.FirebaseAnalyticsConstants;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.starting.app_intro.AppIntroActivity;

/**
 * The first screen: the user picks the accent Rafiq speaks in. Egyptian and Saudi are stored for
 * AccentManager and lead on to the app intro; any other accent is only reported as not supported.
 */
public class AccentSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AccentSelectionActivity";
    /**
     * Label sent to analytics for any button other than Egyptian or Saudi.
     */
    private static final String OTHER_ACCENT = "other";

    private AnalyticsManager mAnalyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accent_selection);

        mAnalyticsManager = new AnalyticsManager(this);
        mAnalyticsManager.reportAccentActivityOpened();

        findViewById(R.id.accent_egyptian_button).setOnClickListener(this);
        findViewById(R.id.accent_saudi_button).setOnClickListener(this);
        findViewById(R.id.accent_other_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id that does not match below takes the unsupported branch, not only the "other"
        // button.
        int id = view.getId();
        if (id == R.id.accent_egyptian_button) {
            mAnalyticsManager.reportEgyptianAccentSelected();
            // The analytics accent constant is also the value saved under SELECTED_ACCENT;
            // ViewPagerAdapter compares the accent against SAUDI.
            selectAccent(FirebaseAnalyticsConstants.AccentAnalytics.EGYPTIAN);
        } else if (id == R.id.accent_saudi_button) {
            mAnalyticsManager.reportSaudiAccentSelected();
            selectAccent(FirebaseAnalyticsConstants.AccentAnalytics.SAUDI);
        } else {
            mAnalyticsManager.reportAccentSelectedNotSupported(OTHER_ACCENT);
            Toast.makeText(this, R.string.accent_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    private void selectAccent(String accent) {
        // The accent and the is_accent_selected flag are written in one editor, and apply()
        // commits the edit asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(Constants.UserConstants.SELECTED_ACCENT, accent)
                .putBoolean("is_accent_selected", true)
                .apply();
        startActivity(new Intent(this, AppIntroActivity.class));
        // finish() takes this screen off the back stack, so Back from the intro does not return
        // here.
        finish();
    }
}
