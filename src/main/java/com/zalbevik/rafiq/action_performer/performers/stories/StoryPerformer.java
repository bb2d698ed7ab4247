/*
 * Reads the stories still marked unused, resets the pool when all have been told, and picks one at
 * random with a shared Random. The pick is marked used, its title and text are shown as one text
 * item with the story reply, and the action is then reported as performed. If the table is empty
 * even after the reset, the error reply is sent instead.
 */
package com.zalbevik.rafiq.action_performer.performers.stories;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.StoryAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.StoryDatabaseItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;
import java.util.Random;

/**
 * Tells a story from the local stories table, one not told yet, picked at random; once all were
 * told they start over. The story's reply is code 1, or 2 for a bedtime story. With no stories at
 * all the request fails.
 */
public class StoryPerformer extends BasicPerformer {

    /**
     * Created once and shared by every instance; Random's nextInt can be called from more than one
     * thread.
     */
    private static final Random sRandom = new Random();

    public StoryPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // The action has to be a StoryAction. The cast throws for any other type, and isBedTime is
        // read from it below.
        StoryAction storyAction = (StoryAction) action;
        DatabaseManager databaseManager = new DatabaseManager(mContext);
        ArrayList<StoryDatabaseItem> stories = databaseManager.getAllUnusedStories();
        // All stories told: the flags are reset and the list is read again. With no rows it stays
        // empty.
        if (stories.isEmpty()) {
            databaseManager.setAllStoriesUnused();
            stories = databaseManager.getAllUnusedStories();
        }
        if (stories.isEmpty()) {
            deliverErrorAndReport(action);
            return;
        }
        // The index is 0 to size−1; with 4 unused stories it is one of 0 to 3.
        StoryDatabaseItem story = stories.get(sRandom.nextInt(stories.size()));
        // Marked used before delivery, so this story is not chosen again until the next reset.
        databaseManager.setStoryUsed(story.getId());
        ArrayList<BaseChatItem> chatItems = new ArrayList<>();
        // The title and the body are joined by a newline into a single chat item.
        chatItems.add(new TextItem(2, story.getTitle() + "\n" + story.getText()));
        mPerformersInterface.deliverMessageWithSingleReply(chatItems,
                ReplySelector.getStoryReply(mUserProfile, storyAction, storyAction.isBedTime() ? 2 : 1), action.getActionType(), false);
        // Always reported as successful on this path, after the message is delivered.
        mPerformersInterface.onSingleActionPerformed(action, true);
    }
}
