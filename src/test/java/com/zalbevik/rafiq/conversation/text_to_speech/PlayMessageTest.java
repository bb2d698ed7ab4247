/*
 * Tests PlayMessage, which reads reply clips from storage and reports through PlayMessageInterface
 * and a callback given to each read. setUp writes two one-byte clips under a temp storage root and
 * installs a media-info provider that records each file Robolectric's player accepts. Each test
 * reads one reply or a list of them, moves the main looper forward and checks the event order,
 * what was played, audio focus or player states. playFilesWithSound is public and static so
 * ConversationManagerTest can reuse it.
 */
package com.zalbevik.rafiq.conversation.text_to_speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.firebase.storage.FirebaseStorage;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayMessageTest {

    /**
     * Event names in firing order; tests compare its toString with an expected list.
     */
    private final ArrayList<String> mEvents = new ArrayList<>();
    /**
     * Sources the player accepted, filled by the provider from playFilesWithSound.
     */
    private final ArrayList<DataSource> mPlayed = new ArrayList<>();
    private PlayMessage mPlayMessage;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(context);
        File storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("firebase.storage.dir", storage.getPath());
        // clip() resolves names under this "clips" folder; "missing" never gets a file.
        new File(storage, "clips").mkdirs();
        Files.write(new File(storage, "clips/one.mp3").toPath(), new byte[]{1});
        Files.write(new File(storage, "clips/two.mp3").toPath(), new byte[]{2});
        playFilesWithSound(mPlayed);
        mPlayMessage = new PlayMessage(context, new PlayMessageInterface() {
            @Override
            public void onDataReady() {
                mEvents.add("dataReady");
            }

            @Override
            public void onSpeechFinish() {
                mEvents.add("speechFinish");
            }

            @Override
            public void displaySnackBar(int messageRes) {
            }
        });
    }

    /**
     * Like a real player, Robolectric's plays a file only when it holds sound; played files are
     * added to the list. (An empty file stands in for a download that failed.)
     */
    public static void playFilesWithSound(ArrayList<DataSource> played) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            try {
                // DataSource keeps its path in a private field, read by reflection; if that field
                // is absent the test fails with an AssertionError.
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                // A zero-length file yields null, so the player does not play it and it is not
                // recorded.
                if (new File((String) path.get(dataSource)).length() == 0) {
                    return null;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            played.add(dataSource);
            // A 100 ms clip that prepares with no delay.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    private ReplyItem clip(String name) {
        // Builds a storage reference to clips/<name>.mp3 under the root set in setUp.
        return new ReplyItem(name, FirebaseStorage.getInstance().getReference().child("clips").child(name + ".mp3"));
    }

    private void play() {
        // Moves the looper forward in 100 ms steps, at most 20 of them (2 s), stopping early once
        // speechFinish has been recorded.
        for (int i = 0; i < 20 && !mEvents.contains("speechFinish"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aStoredClipIsPlayedAndAMissingOneTakesTheFallback() {
        mPlayMessage.read(clip("one"), () -> mEvents.add("audioReady"));
        play();
        assertEquals("[dataReady, audioReady, speechFinish]", mEvents.toString());
        int played = mPlayed.size();
        // The number of played sources is kept, so the next read can be shown to add none.
        assertTrue(played > 0);

        mEvents.clear();
        mPlayMessage.read(clip("missing"), () -> mEvents.add("audioReady"));
        play();
        assertEquals("[dataReady, audioReady, speechFinish]", mEvents.toString());
        // The missing clip adds nothing to mPlayed, yet fires the same three events: the fallback
        // reports as a played clip would.
        assertEquals(played, mPlayed.size());
    }

    /**
     * Robolectric's player does not chain to the next one, so the list's end is not awaited.
     */
    @Test
    public void aReplyOfSeveralClipsReportsItsDataReady() {
        ArrayList<ReplyItem> replies = new ArrayList<>();
        replies.add(clip("one"));
        replies.add(clip("two"));
        // The read with a list still fires its callback once the data is ready.
        mPlayMessage.read(replies, () -> mEvents.add("audioReady"));
        play();
        assertEquals("[dataReady, audioReady]", mEvents.toString());
    }

    /**
     * A reply that takes the fallback gives the audio focus back; a reply replaced while its parts
     * download does not end the next one.
     */
    @Test
    public void aFailedOrReplacedDownloadLeavesNothingBehind() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        mPlayMessage.read(clip("missing"), () -> mEvents.add("audioReady"));
        // Before the looper runs, no focus has been given up yet.
        assertNull(shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        play();
        // After the fallback has spoken, the abandoned listener is the same one that requested
        // focus.
        assertEquals(shadowOf(audioManager).getLastAudioFocusRequest().listener,
                shadowOf(audioManager).getLastAbandonedAudioFocusListener());

        mEvents.clear();
        ArrayList<ReplyItem> replaced = new ArrayList<>();
        replaced.add(clip("missing"));
        replaced.add(clip("two"));
        // Replaced at once by the next read, before the looper runs and before its parts can
        // download.
        mPlayMessage.read(replaced);
        mPlayMessage.read(clip("one"), () -> mEvents.add("audioReady"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the second read's events appear, each once, ending in speechFinish, so the replaced
        // list does not end the new reply.
        assertEquals("[dataReady, audioReady, speechFinish]", mEvents.toString());
    }

    /**
     * A reply's players are released when the next one is read or playing stops, also the parts
     * of a list that have not played.
     */
    @Test
    public void playersAreReleasedOnceTheyAreDropped() {
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Records every player as it is created, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        mPlayMessage.read(clip("one"), () -> mEvents.add("audioReady"));
        play();
        mEvents.clear();
        ArrayList<ReplyItem> replies = new ArrayList<>();
        replies.add(clip("one"));
        replies.add(clip("two"));
        mPlayMessage.read(replies, () -> mEvents.add("audioReady"));
        play();
        // One player for the first read and one for each clip in the list.
        assertEquals(3, players.size());
        // The first reply's player is released as soon as the list is read.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        mPlayMessage.stop();
        // Stopping releases both list players, including the second one, which has not played.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
    }
}
