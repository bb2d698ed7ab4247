/*
 * Drives the main screen's chat, navigation sheet, daily briefing and side screens as a user
 * would, with the outside services' replacement serving answers. `setUp` prepares the analytics
 * and social SDKs and the local database. The static helpers `shown`, `type` and `withText` are
 * shared with the home chat tests. `shown` reports only the rows currently laid out, so what a
 * test sees depends on the fixed screen size. Asynchronous work is awaited with `runUntil` or by
 * idling the main looper before asserting.
 */
package com.zalbevik.rafiq.main;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.main.fragments.daily_briefing.BriefingPreparationService;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen as a user drives it, with the outside services' replacement running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MainActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        OutsideServicesForTests.use();
        // The Facebook SDK needs an application id and client token set before it is initialised,
        // or `sdkInitialize` would fail.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(mApp);
        // Each run gets a fresh temporary folder for the Firebase storage directory, so runs do
        // not share stored files.
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
        // The local database is brought up to date before any screen reads it.
        new DatabaseManager(mApp).checkForUpdates();
        // Runs the work the setup posted to the main thread, so each test starts from a settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the chat items on screen show: a bubble's text, or the kind of item. */
    public static List<String> shown(RecyclerView list) {
        // Only children attached to the list are read, not the whole adapter, so rows scrolled out
        // of view are missing.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView text = item.findViewById(R.id.chat_text_view);
            // The checks run in order and the first match wins. A bubble's text comes first, then
            // each item kind by a view it contains, with "other" for anything else.
            shown.add(text != null ? text.getText().toString()
                    : item.findViewById(R.id.chat_weather_city_text_view) != null ? "weather"
                    : item.findViewById(R.id.chat_date_time_time_text_view) != null ? "date_time"
                    : item.findViewById(R.id.chat_football_matches_title_text_view) != null ? "football"
                    : item.findViewById(R.id.chat_abilities_title_text_view) != null ? "abilities"
                    : item.findViewById(R.id.chat_like_button) != null ? "like_dislike"
                    : item.findViewById(R.id.chat_recommendation_container) != null ? "suggestions"
                    : "other");
        }
        return shown;
    }

    static void type(MainActivity activity, String text) {
        // The send row is reached through the keyboard button only when it is hidden, since a
        // second click could hide it again.
        if (activity.findViewById(R.id.main_activity_keyboard_linear_layout).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.main_activity_keyboard).performClick();
        }
        ((EditText) activity.findViewById(R.id.main_activity_text_input_edit_text)).setText(text);
        activity.findViewById(R.id.main_activity_send).performClick();
    }

    private MainActivity open(int fragmentId) {
        // The `change_fragment` extra chooses the screen shown first. For example, 12 opens the
        // briefing, as tested below.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(mApp, MainActivity.class).putExtra("change_fragment", fragmentId)).setup().get();
    }

    /** Opens the navigation sheet and taps its row (or its header, for -1). */
    private static void pick(MainActivity activity, int row) {
        activity.findViewById(R.id.main_activity_menu).performClick();
        // The sheet is shown by posted work, so the looper is idled before the fragment is looked
        // up. `requireView` throws if the sheet is not there.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("navigation").requireView();
        RecyclerView rows = sheet.findViewById(R.id.navigation_recycler_view);
        (row < 0 ? sheet.findViewById(R.id.header_user_data_frame_layout) : rows.getChildAt(row)).performClick();
        // Runs the work the tap started, such as the screen switch and closing the sheet, before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackBarText(MainActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is on screen.
        return text == null ? null : text.getText().toString();
    }

    private static void screenshot(MainActivity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out window, which the fixed screen qualifiers make non-zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Written into the `target` folder under the given name. The quality value has no effect
        // for PNG.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A finger pulls the view down from its top. The spinner's animation then runs as the screen
     * is drawn, and its end starts the refresh: the window has no surface here, so the frames are
     * drawn by hand, each at its time, with the views' real animations.
     */
    public static void pullDown(MainActivity activity, View view) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        ShadowView.setUseRealViewAnimations(true);
        try {
            // Every event shares one down time. Each move's event time is that start plus its y
            // value in milliseconds.
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
            // Thirty moves of 30 pixels each, from y 30 to 900, pull far enough down to arm the
            // refresh before the finger lifts at y 900.
            for (int y = 30; y <= 900; y += 30) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
            // Ten frames 50 ms apart cover 500 ms of animation. Each frame advances the clock
            // first, so the spinner's animation reaches its end and starts the refresh.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Without a surface, the drawing time the views' animations read is not updated,
                // so it is set to the current clock before each draw.
                ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                screen.draw(canvas);
            }
        } finally {
            // Real view animations stay on only for this pull and are switched back off even if a
            // step throws, so later tests keep the default.
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Runs the briefing preparation the screen asked for. */
    private Intent prepareBriefing() {
        // The briefing screen starts the preparation as a service. The next started service must
        // be that one, and it is then created and started here.
        Intent request = shadowOf(mApp).getNextStartedService();
        assertEquals(BriefingPreparationService.class.getName(), request.getComponent().getClassName());
        Robolectric.buildService(BriefingPreparationService.class, request).create().startCommand(0, 1);
        return request;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedRequestsAreAnsweredInTheChatAndAfterARestartEachBubbleShowsOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String joke = "قولي نكتة";
        type(controller.get(), joke);
        RecyclerView chat = controller.get().findViewById(R.id.chatting_recycler_view);
        // Done when the reply's feedback row and suggestions are both on screen.
        runUntil(() -> shown(chat).contains("suggestions") && shown(chat).contains("like_dislike"));
        List<String> answered = shown(chat);
        // The joke is not fixed, so whatever row follows the request is kept and compared after
        // the restart.
        String told = answered.get(answered.indexOf(joke) + 1);
        assertEquals(Arrays.asList(joke, told, "like_dislike", "suggestions"),
                answered.subList(answered.indexOf(joke), answered.size()));

        // the history restored after a restart holds the stored default suggestions after the greeting
        controller.recreate();
        RecyclerView history = controller.get().findViewById(R.id.chatting_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The restored history holds the same reply directly after the request.
        assertEquals(told, shown(history).get(shown(history).indexOf(joke) + 1));
        String question = "عايز اعرف درجة الحرارة";
        type(controller.get(), question);
        runUntil(() -> shown(history).contains("weather") && shown(history).contains("suggestions"));
        List<String> after = shown(history);
        // the weather reply is spoken; what it shows is the item, the feedback row and suggestions
        assertEquals(Arrays.asList(joke, told, question, "weather", "like_dislike", "suggestions"),
                after.subList(after.indexOf(joke), after.size()));
        // Saved after the second answer, so the picture shows the chat restored with both
        // exchanges.
        screenshot(controller.get(), "home_chat.png");
    }

    @Test
    public void theSheetSwitchesScreensAndTheBriefingExtraOpensTheBriefing() {
        // Opened with extra 1, and the sheet's row 1 then switches to the briefing.
        MainActivity activity = open(1);
        pick(activity, 1);
        assertNotNull(activity.findViewById(R.id.briefing_recycler_view));
        assertNull(activity.findViewById(R.id.chatting_recycler_view));
        // After a pick the sheet is gone, so no fragment with its tag remains.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("navigation"));
        pick(activity, 0);
        assertNotNull(activity.findViewById(R.id.chatting_recycler_view));
        assertNull(activity.findViewById(R.id.briefing_recycler_view));

        // Extra 12 opens the briefing directly.
        assertNotNull(open(12).findViewById(R.id.briefing_recycler_view));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBriefingIsPreparedShownAndPreparedAgainOnAPull() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(mApp, MainActivity.class).putExtra("change_fragment", 12)).setup();
        MainActivity activity = controller.get();
        prepareBriefing();
        RecyclerView briefing = activity.findViewById(R.id.briefing_recycler_view);
        // the date and time now, then the briefing as prepared: its date and time, weather, football
        List<String> items = Arrays.asList("date_time", "date_time", "weather", "football");
        // The list is checked as a whole against the four items and their order.
        runUntil(() -> shown(briefing).equals(items));
        // The "preparing" text hides once the briefing is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.briefing_preparing_text_view).getVisibility());
        screenshot(activity, "briefing.png");

        pullDown(activity, activity.findViewById(R.id.briefing_swipe_to_refresh));
        // The pull starts a new preparation, shown by the "preparing" text coming back.
        runUntil(() -> activity.findViewById(R.id.briefing_preparing_text_view).getVisibility() == View.VISIBLE);
        // the user leaves the app while the briefing is prepared and comes back to it
        controller.pause().stop().restart().start().resume();
        // The pull asked for a second preparation service, which is run here.
        prepareBriefing();
        runUntil(() -> activity.findViewById(R.id.briefing_preparing_text_view).getVisibility() == View.GONE);
        // The second preparation shows the same items as the first.
        assertEquals(items, shown(briefing));
    }

    @Test
    public void theOtherScreensOpenFromTheSheet() throws InterruptedException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mApp);
        MainActivity activity = open(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the screen sets the new-message flag, read here with a false default so only a
        // stored true passes.
        assertTrue(preferences.getBoolean("new_message_flag", false));

        // Row 2 lists the messages, and showing them clears the flag.
        pick(activity, 2);
        assertEquals(Arrays.asList("رفيق بقى يقدر يجهزلك الموجز اليومي كل صبح", "جرب تسأل رفيق عن عروض النهارده"),
                shown(screenList(activity)));
        assertFalse(preferences.getBoolean("new_message_flag", true));

        pick(activity, 4);
        assertEquals(Arrays.asList("abilities"), shown(screenList(activity)));

        pick(activity, 3);
        // The mute setting is found by its text and then climbed up to its row, the view directly
        // inside the list, since the click is handled by the row.
        View mute = withText(activity.findViewById(R.id.main_activity_fragment_container), activity.getString(R.string.mute_rafiq));
        while (!(mute.getParent() instanceof RecyclerView)) {
            mute = (View) mute.getParent();
        }
        mute.performClick();
        // Tapping the row stores the muted setting under its key.
        assertTrue(preferences.getBoolean(activity.getString(R.string.mute_rafiq_key), false));

        pick(activity, -1);
        // The header leads to the sign-up screen, and its link opens the anonymous login step.
        activity.findViewById(R.id.sign_up_textview).performClick();
        assertNotNull(activity.findViewById(R.id.anonymous_login_next_button));

        pick(activity, 7);
        // Removing ads is not available under the replacement, so a snackbar says so and the
        // premium flag stays false.
        runUntil(() -> activity.getString(R.string.remove_ads_unavailable).equals(snackBarText(activity)));
        // Read with a true default, so only a stored false passes.
        assertFalse(preferences.getBoolean("is_premium", true));

        String link = "http://127.0.0.1/waffarha/offers";
        // Extra 16 with a link opens the link in a web view that fills the fragment container.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, new Intent(mApp, MainActivity.class)
                .putExtra("change_fragment", 16).putExtra("link_to_open", link)).setup().get();
        WebView page = (WebView) ((ViewGroup) linked.findViewById(R.id.main_activity_fragment_container)).getChildAt(0);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    private static RecyclerView screenList(MainActivity activity) {
        // The screen's list is the first child of the fragment container.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.main_activity_fragment_container)).getChildAt(0);
    }

    static View withText(View view, String text) {
        // Depth-first search: a view matches on its exact text, and children are searched in
        // order. The first match is returned, or null if none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
