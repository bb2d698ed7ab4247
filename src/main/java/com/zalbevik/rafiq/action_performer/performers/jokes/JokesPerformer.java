/*
 * Reads the unused jokes, refills the pool when it is empty, picks one at random, marks it used
 * and delivers the joke's reply. The database's used flags are the only state, so the order of
 * jokes carries over between calls.
 */
package com.zalbevik.rafiq.action_performer.performers.jokes;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.JokeDatabaseItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;
import java.util.Random;

/**
 * Tells a joke not told yet (all count as new again once every joke was told). With no jokes
 * stored it says the error reply.
 */
public class JokesPerformer extends BasicPerformer {

    public JokesPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        DatabaseManager databaseManager = new DatabaseManager(mContext);
        ArrayList<JokeDatabaseItem> jokes = databaseManager.getAllUnusedJokes();
        // When every joke has been told, all are reset and read again. An empty table stays empty
        // and reaches the null-reply branch.
        if (jokes.isEmpty()) {
            databaseManager.setAllJokesUnused();
            jokes = databaseManager.getAllUnusedJokes();
        }
        if (jokes.isEmpty()) {
            deliverReplyAndReport(action, null);
            return;
        }
        // A new Random each call; the index lies between 0 and size−1.
        JokeDatabaseItem joke = jokes.get(new Random().nextInt(jokes.size()));
        // The flag is set before the reply, so the same joke cannot come up again until the next
        // reset.
        databaseManager.setJokeUsed(joke.getId());
        deliverReplyAndReport(action, ReplySelector.getJokeReply(joke));
    }
}
