/*
 * Takes the games still marked unused from the database, resets the pool once all are used, and
 * picks one at random. The pick is marked used and stored in mGame, and its name is shown with the
 * general done reply through deliverThenOpen. openScreen later reads mGame, so it relies on
 * perform having chosen a game first.
 */
package com.zalbevik.rafiq.action_performer.performers.games;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.base.ScreenOpenerPerformer;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.GameDatabaseItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;
import java.util.Random;

/**
 * Offers a game not offered yet (all count as new again once every game was offered): shows its
 * name, says "done", then opens its link in the link screen (fragment 16). With no games stored
 * it says the error reply.
 */
public class GamesPerformer extends ScreenOpenerPerformer {

    private static final int LINK_FRAGMENT = 16;

    private GameDatabaseItem mGame;

    public GamesPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        DatabaseManager databaseManager = new DatabaseManager(mContext);
        ArrayList<GameDatabaseItem> games = databaseManager.getAllUnusedGames();
        // Once every game has been offered, the flags are reset and the list is read again. With
        // an empty table the second read is still empty, and that case falls to the check below.
        if (games.isEmpty()) {
            databaseManager.setAllGamesUnused(false);
            games = databaseManager.getAllUnusedGames();
        }
        if (games.isEmpty()) {
            deliverReplyAndReport(action, null);
            return;
        }
        // nextInt(size) returns 0 to size−1; with 3 unused games the index is 0, 1 or 2.
        mGame = games.get(new Random().nextInt(games.size()));
        // The game is marked used before delivery, so later requests skip it until the pool is
        // reset.
        databaseManager.setGameUsed(mGame.getId());
        ArrayList<BaseChatItem> chatItems = new ArrayList<>();
        chatItems.add(new TextItem(2, mGame.getName()));
        deliverThenOpen(action, chatItems, ReplySelector.getGeneralDoneReply(mUserProfile));
    }

    @Override
    protected void openScreen() {
        // mGame is still the game picked by the last perform call; its URL becomes the item handed
        // to the link fragment.
        mPerformersInterface.changeFragmentWithBaseChatItem(new OffersPointerItem(mGame.getUrl()), LINK_FRAGMENT);
    }
}
