/*
 * Picks a random unused entertainment channel from the database, marks it used and opens its URL
 * with ACTION_VIEW. When every channel is used, all are reset once and the query is repeated. The
 * channel is marked used before opening, so it stays used even when no app can show it.
 */
package com.zalbevik.rafiq.action_performer.performers.entertainment_videos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.EntertainmentVideosAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.EntertainmentChannelDatabaseItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;
import java.util.Random;

/**
 * Opens a video channel not offered yet (all count as new again once every channel was offered)
 * in the app that views its link. With no channels stored, or no app for the link, it says the
 * error reply.
 */
public class EntertainmentVideosPerformer extends BasicPerformer {

    public EntertainmentVideosPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        DatabaseManager databaseManager = new DatabaseManager(mContext);
        ArrayList<EntertainmentChannelDatabaseItem> channels = databaseManager.getAllUnusedChannels();
        // Reset only when nothing is left, so each channel is offered once per round; a second
        // empty result means the table holds no channels.
        if (channels.isEmpty()) {
            databaseManager.setAllEntertainmentChannelsNotUsed();
            channels = databaseManager.getAllUnusedChannels();
        }
        if (channels.isEmpty()) {
            // A null reply means the error reply is said instead.
            deliverReplyAndReport(action, null);
            return;
        }
        EntertainmentChannelDatabaseItem channel = channels.get(new Random().nextInt(channels.size()));
        databaseManager.updateEntertainmentChannel(new EntertainmentChannelDatabaseItem(channel.getId(), channel.getName(), channel.getUrl(), true));
        boolean isOpened = startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(channel.getUrl())));
        // Reply 1 only when an activity started.
        deliverReplyAndReport(action, isOpened
                ? ReplySelector.getEntertainmentVideosReply(mUserProfile, (EntertainmentVideosAction) action, 1) : null);
    }
}
