/*
 * Reads the server's whole data node in a single request, compares each requested table's remote
 * version with the locally stored one, and replaces the local rows through DatabaseManager for
 * every table that differs, or for all of them when forced. Each call gives the UpdateListener one
 * of three outcomes: done with the number of tables replaced, not needed, or error. update covers
 * the versioned tables, and handleExploreUpdates runs the same steps for the explore table alone.
 */
package com.zalbevik.rafiq.brain.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.VersionsDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.EntertainmentChannelDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.GameDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.JokeDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.StoryDatabaseItem;
import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Brings the local tables up to the data server's. The server's "Database" node holds, per
 * table, its "version" and its "rows" (rows keyed by id; dictionary rows are word: relations).
 * A table is downloaded when its remote version differs from the local one, or always when
 * forced; its local rows are then replaced and the new version stored.
 */
public class DatabaseUpdater {

    private static final String TAG = "DatabaseUpdater";

    private static final String DATA_NODE = "Database";
    private static final String VERSION = "version";
    private static final String ROWS = "rows";
    /**
     * The dictionary name under which downloaded words are deleted and added in DatabaseManager.
     */
    private static final String GENERAL_DICTIONARY = "General";

    /**
     * These names are both server child keys and the table names in VersionsDatabaseItem, so the
     * two must match for the version comparison to work.
     */
    private static final String DICTIONARY = "dictionary";
    private static final String GAMES = "games";
    private static final String JOKES = "jokes";
    private static final String STORIES = "stories";
    private static final String ENTERTAINMENT_VIDEOS = "entertainment_videos";
    private static final String EXPLORE = "explore";

    /**
     * EXPLORE is left out on purpose, so update never touches explore items.
     */
    private static final String[] VERSIONED_TABLES = {DICTIONARY, GAMES, JOKES, STORIES, ENTERTAINMENT_VIDEOS};

    private final DatabaseManager mDatabaseManager;
    private final UpdateListener mUpdateListener;

    /**
     * Keeps the manager and listener only; nothing is read or called back here.
     */
    public DatabaseUpdater(Context context, DatabaseManager databaseManager, UpdateListener updateListener,
                           int batchCount) {
        mDatabaseManager = databaseManager;
        mUpdateListener = updateListener;
    }

    /**
     * The caller provides the local versions; a table missing from them is always downloaded.
     */
    public void update(ArrayList<VersionsDatabaseItem> localVersions, boolean force) {
        update(VERSIONED_TABLES, localVersions, force);
    }

    /**
     * The explore items, apart from the other tables but in the same way.
     */
    public void handleExploreUpdates(boolean forceUpdate) {
        update(new String[]{EXPLORE}, mDatabaseManager.getAllVersionsItems(), forceUpdate);
    }

    private void update(final String[] tables, ArrayList<VersionsDatabaseItem> localVersions, final boolean force) {
        // If a table name appears twice, the later version wins. A table with no entry gets null,
        // which never equals a remote version, so that table is downloaded.
        final HashMap<String, String> versions = new HashMap<>();
        for (VersionsDatabaseItem item : localVersions) {
            versions.put(item.getTableName(), item.getTableVersion());
        }

        // A single-value read delivers the snapshot once, including the rows of every table, even
        // those that turn out to be current. Firebase delivers these callbacks on the main thread,
        // so the table writes below run there as well.
        FirebaseDatabase.getInstance().getReference(DATA_NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If the node is missing, the listener gets an error and no local table is
                // changed.
                if (!snapshot.exists()) {
                    mUpdateListener.onUpdateError();
                    return;
                }
                int updated = 0;
                try {
                    for (String table : tables) {
                        String remoteVersion = snapshot.child(table).child(VERSION).getValue(String.class);
                        // Any difference triggers a download, not only a higher number. For
                        // example, with local "3", a remote "4" or "2" replaces the table, while a
                        // remote "3" replaces it only when forced. A missing remote version skips
                        // the table.
                        if (remoteVersion != null && (force || !remoteVersion.equals(versions.get(table)))) {
                            // The rows are replaced before the new version is stored, so if
                            // reading the rows fails, the old version stays and the next call
                            // tries that table again.
                            replaceRows(table, snapshot.child(table).child(ROWS));
                            mDatabaseManager.updateVersionItem(table, remoteVersion);
                            updated++;
                        }
                    }
                } catch (RuntimeException e) {
                    // Tables replaced before the failure keep their new rows and versions; the
                    // listener still gets only the error.
                    Log.e(TAG, "Unreadable data", e);
                    mUpdateListener.onUpdateError();
                    return;
                }
                if (updated > 0) {
                    // For example, if dictionary and jokes both changed, this receives 2.
                    mUpdateListener.onUpdateDone(updated);
                } else {
                    // Nothing differed and nothing was forced.
                    mUpdateListener.onUpdateNotNeeded();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read is reported in the same way as missing data.
                mUpdateListener.onUpdateError();
            }
        });
    }

    /**
     * Each case deletes all local rows of its table and then adds the downloaded ones, so rows
     * removed on the server disappear locally. A table name without a case is ignored.
     */
    private void replaceRows(String table, DataSnapshot rows) {
        switch (table) {
            case DICTIONARY:
                ArrayList<DictionaryDatabaseItemCV4> words = new ArrayList<>();
                for (DataSnapshot row : rows.getChildren()) {
                    // The row key is the word and its value is the relations string; the
                    // dictionary name is left null here.
                    words.add(new DictionaryDatabaseItemCV4(row.getKey(), row.getValue(String.class), null));
                }
                mDatabaseManager.deleteDictionary(GENERAL_DICTIONARY);
                mDatabaseManager.addDictionaryItemArrayList(GENERAL_DICTIONARY, words);
                break;
            case GAMES:
                mDatabaseManager.deleteAllGames();
                mDatabaseManager.addGamesItems(readRows(rows, GameDatabaseItem.class));
                break;
            case JOKES:
                mDatabaseManager.deleteAllJokes();
                mDatabaseManager.addJokeItems(readRows(rows, JokeDatabaseItem.class));
                break;
            case STORIES:
                mDatabaseManager.deleteAllStories();
                mDatabaseManager.addStoryItems(readRows(rows, StoryDatabaseItem.class));
                break;
            case ENTERTAINMENT_VIDEOS:
                mDatabaseManager.deleteAllEntertainmentChannelItems();
                mDatabaseManager.addEntertainmentChannelArrayList(readRows(rows, EntertainmentChannelDatabaseItem.class));
                break;
            case EXPLORE:
                mDatabaseManager.deleteAllExploreItems();
                mDatabaseManager.addExploreItemArrayList(readRows(rows, ExploreItem.class));
                break;
        }
    }

    private static <T> ArrayList<T> readRows(DataSnapshot rows, Class<T> type) {
        ArrayList<T> items = new ArrayList<>();
        for (DataSnapshot row : rows.getChildren()) {
            // Firebase maps each child onto the given class.
            items.add(row.getValue(type));
        }
        return items;
    }
}
