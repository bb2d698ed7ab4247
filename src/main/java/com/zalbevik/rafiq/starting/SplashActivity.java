/*
 * Decides where the app goes at launch. onCreate first starts the ad, IP-location and analytics
 * work, then takes one of three routes. When AppVersionChecker reports a forced update, it goes
 * straight to MainActivity. When the launch Intent carries a non-empty "link" extra that some app
 * can open, it hands the link to that app and closes. Otherwise handleShouldOpenApp picks the next
 * screen from stored setup flags; that screen starts at once for a signed-in Firebase user, or
 * only after an anonymous sign-in succeeds. Every route that leaves the splash calls finish(), so
 * the splash does not stay in the back stack.
 */
package com.zalbevik.rafiq.starting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.AppVersionChecker;
import com.zalbevik.rafiq.brain.FeaturesControlManager;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationAsyncTask;
import com.zalbevik.rafiq.main.MainActivity;
import com.zalbevik.rafiq.starting.accent_selection.AccentSelectionActivity;
import com.zalbevik.rafiq.starting.app_intro.AppIntroActivity;
import com.zalbevik.rafiq.starting.onboarding.OnBoardingActivity;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

    public static final boolean IS_TESTING = false;

    public static final int LATEST_ITEMS_VERSION = 52;
    public static final int LATEST_ITEMS_VERSION_BRIEFING = 52;
    public static final int FORECE_UPDATE_DATABASE = 15;

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources in this and later screens.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate::SplashActivity");

        MobileAds.initialize(this, getString(R.string.app_ad_mob_id));

        IpLocationAsyncTask ipLocationAsyncTask = new IpLocationAsyncTask(this);
        // Started and not awaited; the splash moves on without waiting for its result.
        ipLocationAsyncTask.execute();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this.getApplication());
        final Intent intent = getIntent();

        // A forced update skips the link handling, the setup flags and sign-in entirely, and
        // MainActivity is opened directly after the version check.
        if(AppVersionChecker.isForceUpdate(this)) {
            new AppVersionChecker(this).checkForFlags();
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
        else {
            boolean isFromLink = false;
            boolean shouldContinue = true;
            if (intent != null) {
                String link = "";
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    link = extras.getString("link");
                    if( link != null && !(link.isEmpty()) ) {
                        // openLink returns true only when it started a viewer and finished this
                        // activity, so the rest of startup is skipped; a link that nothing can
                        // open falls through to the normal route.
                        shouldContinue = !openLink(link);
                        isFromLink = true;
                    }
                }
            }

            if (shouldContinue) {
                // The next screen is chosen before sign-in, so the callback below only has to
                // start it; when init_done is set, this call also runs the update and flag checks.
                final Intent nextIntent = handleShouldOpenApp(intent, isFromLink);
                Log.e(TAG, "shouldOpenApp");

                FirebaseAuth auth = FirebaseAuth.getInstance();
                // Only a missing Firebase user triggers sign-in; an existing user goes straight to
                // the next screen.
                if (auth.getCurrentUser() == null) {
                    auth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                FirebaseUser user = auth.getCurrentUser();
                                // The UID is stored locally before the checks run and before
                                // leaving; requireNonNull throws if the successful task still left
                                // no current user.
                                new UserProfileManager(SplashActivity.this).
                                        storeUUIDLocally(Objects.requireNonNull(user).getUid());
                                new DatabaseManager(SplashActivity.this).checkForUpdates();
                                new FeaturesControlManager(SplashActivity.this).checkForFlags();
                                new AppVersionChecker(SplashActivity.this).checkForFlags();
                                startActivity(nextIntent);
                                finish();
                            } else {
                                Toast.makeText(SplashActivity.this, getString(R.string.general_error),
                                        Toast.LENGTH_SHORT).show();
                                // Nothing else leaves the splash screen: the app closes, and the
                                // next start signs in again.
                                finish();
                            }
                        }
                    });
                } else {
                    startActivity(nextIntent);
                    finish();
                }
            }
        }
    }

    @NonNull
    private Intent handleShouldOpenApp(Intent intent, boolean isFromLink) {
        Intent nextIntent;
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);

        // Checks run in setup order and the first unmet flag wins: accent selection, then the
        // intro, then onboarding until init_done is set. Example: accent selected and intro done
        // but init_done false gives OnBoardingActivity; all three true gives MainActivity.
        if(!prefs.getBoolean("is_accent_selected", false))
            nextIntent = new Intent(SplashActivity.this, AccentSelectionActivity.class);
        else if(!prefs.getBoolean("app_intro_is_done", false))
            nextIntent = new Intent(SplashActivity.this, AppIntroActivity.class);
        else if( prefs.getBoolean("init_done", false) ) {
            new DatabaseManager(this).checkForUpdates();
            new FeaturesControlManager(this).checkForFlags();
            new AppVersionChecker(this).checkForFlags();

            nextIntent = new Intent(SplashActivity.this, MainActivity.class);
            // Only the MainActivity route receives the launch extras, including a link that could
            // not be opened; the other routes drop them.
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null)
                    nextIntent.putExtras(extras);
            }
        }
        else
            nextIntent = new Intent(SplashActivity.this, OnBoardingActivity.class);

        return nextIntent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // publish app install in Facebook analytics
        FacebookSdk.publishInstallAsync(this, getString(R.string.facebook_app_id));
    }

    /**
     * Returns true after starting an external view of the link and finishing. The resolveActivity
     * check guards startActivity, which would otherwise throw ActivityNotFoundException when no
     * app handles the URI. NEW_TASK opens the target in its own task.
     */
    private boolean openLink(String link) {

        Intent in = new Intent(Intent.ACTION_VIEW);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setData(Uri.parse(link));

        if (in.resolveActivity(getPackageManager()) != null) {
            startActivity(in);
            finish();
            return true;
        }

        return false;
    }
}
