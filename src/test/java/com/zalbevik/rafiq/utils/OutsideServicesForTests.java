package com.zalbevik.rafiq.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import outside_services.OutsideServices;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the tests of the outside services' clients share: the local replacement, and waiting for an
 * answer that arrives on the main looper or from a background thread.
 */
public final class OutsideServicesForTests {

    private OutsideServicesForTests() {
    }

    /**
     * Starts the replacement (once) and points every service's setting at it; starts the content
     * providers that the app's manifest declares, as Android does when the app's process starts
     * (Robolectric 4.18.1 leaves that off).
     */
    public static void use() {
        ServiceUrls.useServer(OutsideServices.start());
        Context app = RuntimeEnvironment.getApplication();
        try {
            // Without GET_PROVIDERS the providers array is not filled in; each declared provider
            // is created and attached under its own authority.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                // asSubclass throws ClassCastException if the class named in the manifest is not a
                // ContentProvider.
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A declared provider that cannot be found or loaded stops the test at once,
            // unchecked, so callers need no throws clause for it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the app's screens need besides: the replacement, an empty folder of clips (each reply
     * takes the player's fallback), and the data server's tables copied into the app's database.
     */
    public static void useWithTheAppsData(Context context) throws IOException {
        use();
        // A new temporary folder on every call, so no clip left by an earlier test is found.
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
        new DatabaseManager(context).checkForUpdates();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points one service's setting at a port of 127.0.0.1 where nothing listens. */
    public static void makeUnreachable(String service) throws IOException {
        // Port 0 lets the system pick a free port on the loopback address; the socket closes at
        // the end of the try, so later connections to that port find no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("rafiq.url." + service, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Starts a task with the given AsyncTaskInterface and gives the chat items it hands on (or null). */
    public static ArrayList<BaseChatItem> answer(Consumer<AsyncTaskInterface> start) throws InterruptedException {
        ArrayList<ArrayList<BaseChatItem>> answers = new ArrayList<>();
        // Every answer is added, but only the first is returned; a null answer still makes the
        // list non-empty, so null comes back.
        start.accept(answers::add);
        idleUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            // Idling runs what background threads have posted to the main looper; the 5 ms sleep
            // gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Runs the main looper with its clock (50 ms a step, for the timers) and the background tasks
     * until the condition holds; fails after 1000 steps.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 steps of 50 ms, so up to 50 s of looper time, while the wall clock moves
        // only about 2 ms a step plus the work.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        // Checked again because the loop also stops when the steps run out.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached");
        }
    }

    /** A Retrofit callback that keeps the body of the one answer it gets; a failure fails the test. */
    public static class Answer<T> implements Callback<T> {
        private T mBody;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A response without a body, such as one with an error status, leaves mBody null, so
            // await fails after 10 s.
            mBody = response.body();
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            throw new AssertionError(t);
        }

        /** The body, once it has come. */
        public T await() throws InterruptedException {
            idleUntil(() -> mBody != null);
            return mBody;
        }
    }
}
