/*
 * Checks DatabaseManager.checkForUpdates over three calls, using the outcome callback. The first
 * call fills the local tables, the second finds the versions unchanged, and the third refreshes
 * only the games table, whose version was raised. outcomes records one Boolean per call and must
 * read true, false, true. A used mark on a joke must survive the third call, which shows the jokes
 * table was not rebuilt. Finally checkForExploreUpdates loads the explore items.
 */
package com.zalbevik.rafiq.brain.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalbevik.rafiq.brain.database.items.GameDatabaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void checkForUpdatesFillsTheTablesThenRefreshesOnlyARaisedVersion() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Boolean> outcomes = new ArrayList<>();
        DatabaseManager databaseManager = new DatabaseManager(context, outcomes::add);

        databaseManager.checkForUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(databaseManager.getSingleDictionaryItem("General", "جو"));
        assertEquals(2, databaseManager.getAllJokes().size());
        assertEquals(2, databaseManager.getAllStories().size());
        assertEquals(2, databaseManager.getAllUnusedChannels().size());
        int games = databaseManager.getAllGames().size();

        // same versions: nothing to do
        databaseManager.checkForUpdates();
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseReference remoteGames = FirebaseDatabase.getInstance().getReference("Database/games");
        remoteGames.child("rows/g9").setValue(new GameDatabaseItem("g9", "لعبة جديدة", "https://example.com/games/new", false, false));
        // nanoTime makes the version differ from any stored one, so the change is seen even when
        // the test runs again.
        remoteGames.child("version").setValue("raised-" + System.nanoTime());
        // Marking j1 used before the update is the probe: 2 jokes with 1 used leave 1 unused, but
        // a reload would clear the mark and leave 2.
        databaseManager.setJokeUsed("j1");
        databaseManager.checkForUpdates();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(true, false, true), outcomes);
        assertEquals(games + 1, databaseManager.getAllGames().size());
        // the jokes table was left as it was
        assertEquals(1, databaseManager.getAllUnusedJokes().size());

        databaseManager.checkForExploreUpdates(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The first explore item's recommendation chat item must have item type 7.
        assertEquals(7, databaseManager.getAllExploreItems().get(0).buildRecommendationChatItem().getItemType());
    }
}
