package com.zalbevik.rafiq.starting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start on the Android host (not a test: its name keeps it out of the test run; run it
 * with mvn -B test -Dtest=StartApp): the outside services' replacement runs, the manifest's content
 * providers are started as Android starts them, SplashActivity is launched, each activity it or
 * the next one starts is followed, and each screen reached is written to target/screen-N-Name.png.
 * It ends where the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException, InterruptedException {
        // The outside services' replacement is started before anything else.
        OutsideServicesForTests.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        int screens = 0;
        // The loop ends at the first activity that starts no other.
        while (intent != null) {
            // setup() runs each activity up to resumed with the intent that started it.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            settle();
            // a screen that passes straight on (SplashActivity) shows nothing
            if (!activity.isFinishing()) {
                // Screens are numbered from 1 in the order they are reached.
                write(activity, new File("target", "screen-" + ++screens + "-" + activity.getClass().getSimpleName() + ".png"));
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component, or getComponent() returns null here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen's work on the main thread and in the background come to rest. */
    private static void settle() throws InterruptedException {
        // 40 rounds give 4 s of main-looper time, plus 0.4 s of real sleep in which background
        // threads can post back.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static void write(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws on a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
