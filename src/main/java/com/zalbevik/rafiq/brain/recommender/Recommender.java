package com.zalbevik.rafiq.brain.recommender;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.recommender.tracker.TrackerItem;

import java.util.HashMap;

/**
 * Tracks the commands the user runs (the tracker table) and prepares from them the command to
 * recommend first: the one used most. RecommendationDisplayManager puts it at the head of the
 * default recommendations.
 */
public class Recommender {

    /**
     * Default-preference key of the prepared command (an int; 0 when none).
     */
    public static final String RECOMMENDED_COMMAND_KEY = "recommended_command";

    private Context mContext;
    private DatabaseManager mDatabaseManager;

    public Recommender(Context context) {
        mContext = context;
        mDatabaseManager = new DatabaseManager(context);
    }

    /**
     * Prepares the recommended command off the main thread.
     */
    public void schedulePreparation() {
        // The result reaches the preferences only when the task has run, so reads made before then
        // see the previous command.
        new PreparationTask(mContext, mDatabaseManager).execute();
    }

    public void track(int actionType) {
        // The time is stored as epoch milliseconds, written as a decimal string.
        mDatabaseManager.addSingleTrackerItem(
                new TrackerItem(String.valueOf(System.currentTimeMillis()), actionType, false, false));
    }

    /**
     * The class is static, so the task keeps no reference to the Recommender.
     */
    private static class PreparationTask extends AsyncTask<Void, Void, Void> {

        private final Context mContext;
        private final DatabaseManager mDatabaseManager;

        PreparationTask(Context context, DatabaseManager databaseManager) {
            mContext = context;
            mDatabaseManager = databaseManager;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<Integer, Integer> counts = new HashMap<>();
            // With no tracked items the loop never runs, and 0 is stored.
            int recommendedCommand = 0;
            int highestCount = 0;
            for (TrackerItem trackerItem : mDatabaseManager.getAllTrackerItems(false)) {
                Integer count = counts.get(trackerItem.getCommand());
                count = count == null ? 1 : count + 1;
                counts.put(trackerItem.getCommand(), count);
                // The test is strictly greater, so on a tie the command that reached the count
                // first stays. For example, A, B, A, B keeps A.
                if (count > highestCount) {
                    highestCount = count;
                    recommendedCommand = trackerItem.getCommand();
                }
            }
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putInt(RECOMMENDED_COMMAND_KEY, recommendedCommand).apply();
            return null;
        }
    }
}
