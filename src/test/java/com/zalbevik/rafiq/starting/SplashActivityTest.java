/*
 * Runs SplashActivity and the activities it leads to, as a new user would meet them, against the
 * outside services' replacement with an empty database. next waits for an activity's next start,
 * checks the started class and builds that activity from the same intent, so each step needs the
 * previous screen to have started the following one. answer waits for an onboarding input layout
 * to become visible before tapping. The tests cover the full first run to MainActivity and the
 * preferences it stores, the no-network error, a link extra, and the forced-update value read from
 * the database.
 */
package com.zalbevik.rafiq.starting;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.MainActivity;
import com.zalbevik.rafiq.main.MainActivityTest;
import com.zalbevik.rafiq.starting.accent_selection.AccentSelectionActivity;
import com.zalbevik.rafiq.starting.app_intro.AppIntroActivity;
import com.zalbevik.rafiq.starting.onboarding.OnBoardingActivity;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The app from SplashActivity as a new user meets it, with the outside services' replacement
 * running.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The stored onboarding answers are read from these preferences after the run.
     */
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

    @Before
    public void setUp() {
        // an install: the app's database is empty
        OutsideServicesForTests.use();
    }

    private Activity splash(Intent intent) {
        // setClass points the intent at SplashActivity, so callers pass only the action or extras.
        return Robolectric.buildActivity(SplashActivity.class, intent.setClass(mApp, SplashActivity.class)).setup().get();
    }

    /** Starts the activity the given one started, which must be of the given class. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        // peek leaves the intent in place for getNextStartedActivity to take; runUntil is needed
        // because the start can come after background work.
        runUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The new activity is built from the started intent, so any extras it carries reach that
        // activity.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** Waits for the onboarding's input layout, then taps the view. */
    private static void answer(Activity onboarding, int layoutId, int viewId) throws InterruptedException {
        View layout = onboarding.findViewById(layoutId);
        // The layout is looked up once and then polled, so it must already be in the activity's
        // view tree.
        runUntil(() -> layout.getVisibility() == View.VISIBLE);
        onboarding.findViewById(viewId).performClick();
    }

    @Test
    public void aNewUserPicksTheAccentSeesTheIntroAnswersTheOnboardingAndReachesTheHomeChat() throws Exception {
        Activity splash = splash(new Intent());
        AccentSelectionActivity accent = next(splash, AccentSelectionActivity.class);
        // By the time accent selection starts, the splash has signed a user in to the auth
        // replacement.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        accent.findViewById(R.id.accent_egyptian_button).performClick();
        AppIntroActivity intro = next(accent, AppIntroActivity.class);
        ((ViewPager2) intro.findViewById(R.id.intro_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        intro.getSupportFragmentManager().findFragmentByTag("f2").requireView()
                .findViewById(R.id.intro_material_button).performClick();

        OnBoardingActivity onboarding = next(intro, OnBoardingActivity.class);
        View keyboard = onboarding.findViewById(R.id.onboarding_keyboard_linearlayout);
        // The name is typed only after the keyboard layout has become visible.
        runUntil(() -> keyboard.getVisibility() == View.VISIBLE);
        ((EditText) onboarding.findViewById(R.id.onboarding_textinput_edittext)).setText("منى علي");
        onboarding.findViewById(R.id.onboarding_send_mic).performClick();
        // The female card; the stored gender is expected below to be 2.
        answer(onboarding, R.id.onboarding_gender_linearlayout, R.id.onboarding_female_card);
        // The age is sent with the picker untouched; the stored birth date is expected below to
        // name January.
        answer(onboarding, R.id.onboarding_age_linearlayout, R.id.onboarding_age_send);
        // asked to record "Rafiq" and the name: the second card skips
        answer(onboarding, R.id.onboarding_gender_linearlayout, R.id.onboarding_male_card);
        // the demonstration: its skip button asks about the temperature, which the weather answers
        answer(onboarding, R.id.onboarding_mic_framelayout, R.id.onboarding_skip_mic);
        RecyclerView chat = onboarding.findViewById(R.id.chatting_recycler_view);
        runUntil(() -> MainActivityTest.shown(chat).contains("weather"));

        // Google sign-in is not available: its failure brings the sign-in choices back
        answer(onboarding, R.id.onboarding_sign_in_framelayout, R.id.onboarding_google_sign_in_button_visible);
        // The started sign-in intent is answered with RESULT_CANCELED, which the onboarding takes
        // as a failed sign-in.
        shadowOf(onboarding).receiveResult(shadowOf(onboarding).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        String google = onboarding.getString(R.string.will_signin_google);
        View signIn = onboarding.findViewById(R.id.onboarding_sign_in_framelayout);
        runUntil(() -> signIn.getVisibility() == View.VISIBLE && MainActivityTest.shown(chat).contains(google));
        // The sign-in prompt must appear exactly once and must not repeat when the choices come
        // back.
        assertEquals(1, Collections.frequency(MainActivityTest.shown(chat), google));
        // Facebook's sign-in screen is cancelled: the choices come back
        onboarding.findViewById(R.id.onboarding_facebook_sign_in_button_visible).performClick();
        Intent facebook = shadowOf(onboarding).getNextStartedActivity();
        // A null data intent is passed, as a cancelled screen may return no data.
        shadowOf(onboarding).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        runUntil(() -> signIn.getVisibility() == View.VISIBLE);
        onboarding.findViewById(R.id.onboarding_skip_signin).performClick();

        MainActivity main = next(onboarding, MainActivity.class);
        assertTrue(mPrefs.getBoolean("init_done", false));
        // The stored first name is expected to be the first word of the name typed above.
        assertEquals("منى", mPrefs.getString("first_arabic_name", ""));
        assertEquals(2, mPrefs.getInt("gender", 0));
        assertTrue(mPrefs.getString("birth_date", "").contains(onboarding.getString(R.string.january)));
        assertNotNull(main.findViewById(R.id.chatting_recycler_view));

        // A second start, with onboarding done, must go straight to MainActivity.
        next(splash(new Intent()), MainActivity.class);
    }

    @Test
    public void aFirstStartWithoutANetworkShowsTheErrorAndClosesToBeStartedAgain() {
        // The shadow reports no connection when the active network info is null.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = splash(new Intent());
        // Idling runs posted work, such as the toast and the finish, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mApp.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLinkExtraIsOpenedByTheAppThatShowsIt() {
        Uri link = Uri.parse("https://example.com/offer");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // An activity is registered for the VIEW intent, so the link resolves to something the
        // splash can start.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);

        Activity splash = splash(new Intent().putExtra("link", link.toString()));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anUpdateTheDataServerForcesSendsTheNextStartStraightToTheMainScreen() throws Exception {
        DatabaseReference forced = FirebaseDatabase.getInstance().getReference("Values/FORCE_UPDATE/app_force_update");
        // the manifest's versionCode is 1
        forced.setValue(2);
        try {
            // The first start goes through accent selection as a new user's does; the second is
            // expected to skip it.
            next(splash(new Intent()), AccentSelectionActivity.class);
            next(splash(new Intent()), MainActivity.class);
        } finally {
            // The value is put back in finally, so it is restored even when a step fails.
            forced.setValue(1);
        }
    }
}
