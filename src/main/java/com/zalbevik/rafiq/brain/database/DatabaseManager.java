/*
 * Acts as a single entry point to the app's local tables. Each public method forwards to one
 * handler object, sometimes after choosing the handler by a table name or stripping Arabic vowels
 * from a search term first. It also owns a DatabaseUpdater and receives its outcome through the
 * UpdateListener callbacks, turning each one into a single boolean for the
 * DatabaseManagerInterface. Update checks start from the version rows held by the versions
 * handler. Beyond forwarding, addDeviceItemsOnce seeds the app and contact tables from the device
 * itself on first use.
 */
package com.zalbevik.rafiq.brain.database;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalbevik.rafiq.brain.database.constants.Constants;

import com.zalbevik.rafiq.brain.database.core_v4.apps.AppsHandlerCV4;
import com.zalbevik.rafiq.brain.database.core_v4.contacts.ContactsHandlerCV4;
import com.zalbevik.rafiq.brain.database.core_v4.dictionary.DictionaryHandlerCV4;
import com.zalbevik.rafiq.brain.database.core_v4.dictionary_questions.DictionaryQuestionsHandler;
import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.DictionaryDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.VersionsDatabaseItem;
import com.zalbevik.rafiq.brain.database.core_v4.versions.VersionsHandler;
import com.zalbevik.rafiq.brain.database.database.briefing.BriefingHandler;
import com.zalbevik.rafiq.brain.database.database.chat_history.ChatHistoryHandler;
import com.zalbevik.rafiq.brain.database.database.entertainment_videos.EntertainmentVideosHandler;
import com.zalbevik.rafiq.brain.database.database.explore.ExploreHandler;
import com.zalbevik.rafiq.brain.database.database.games.GamesHandler;
import com.zalbevik.rafiq.brain.database.database.jokes.JokesHandler;
import com.zalbevik.rafiq.brain.database.database.messages.MessagesHandler;
import com.zalbevik.rafiq.brain.database.database.stories.StoriesHandler;
import com.zalbevik.rafiq.brain.database.database.tracker.TrackerHandler;
import com.zalbevik.rafiq.brain.database.items.ChatHistoryDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.EntertainmentChannelDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.GameDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.JokeDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.MessageDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.StoryDatabaseItem;
import com.zalbevik.rafiq.brain.language.LanguageUtils;
import com.zalbevik.rafiq.brain.recommender.tracker.TrackerItem;
import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;

import java.util.ArrayList;

/**
 * Keeps no rows of its own: every query goes through a handler each time it is called, and all
 * handler fields are final, so the set of handlers is fixed for the manager's life.
 */
public class DatabaseManager implements UpdateListener {

    private static final String TAG = "DatabaseManager";

    /**
     * Fixed batch size handed to the DatabaseUpdater by both constructors.
     */
    private static final int BATCH_COUNT = 5;
    private int mUpdateCount = 0;

    private final DatabaseUpdater mDatabaseUpdater;
    /**
     * Null only when the first constructor is given null; every callback below checks it before
     * use.
     */
    @Nullable
    private final DatabaseManagerInterface mDatabaseManagerInterface;

    @NonNull
    private final DictionaryHandlerCV4 mDictionaryHandlerCV4;

    @NonNull
    private final AppsHandlerCV4 mAppsHandlerCV4;

    @NonNull
    private final ContactsHandlerCV4 mContactsHandlerCV4;

    @NonNull
    private final MessagesHandler mMessagesHandler;

    @NonNull
    private final ChatHistoryHandler mChatHistoryHandler;

    @NonNull
    private final BriefingHandler mBriefingHandler;

    @NonNull
    private final VersionsHandler mVersionsHandler;

    @NonNull
    private final DictionaryQuestionsHandler mDictionaryQuestionsHandler;

    @NonNull
    private final ExploreHandler mExploreHandler;

    @NonNull
    private final GamesHandler mGamesHandler;

    @NonNull
    private final JokesHandler mJokesHandler;

    @NonNull
    private final StoriesHandler mStoriesHandler;

    @NonNull
    private final TrackerHandler trackerHandler;

    @NonNull
    private final EntertainmentVideosHandler entertainmentVideosHandler;

    /**
     * Passes itself twice to DatabaseUpdater, which gives the updater a way back into this
     * object's UpdateListener callbacks. Every handler is then built from the same context.
     */
    public DatabaseManager(Context context, DatabaseManagerInterface databaseManagerInterface) {

        mDatabaseUpdater = new DatabaseUpdater(context, this, this, BATCH_COUNT);
        mDatabaseManagerInterface = databaseManagerInterface;

        mDictionaryHandlerCV4 = new DictionaryHandlerCV4(context);
        mAppsHandlerCV4 = new AppsHandlerCV4(context);
        mContactsHandlerCV4 = new ContactsHandlerCV4(context);
        mMessagesHandler = new MessagesHandler(context);
        mChatHistoryHandler = new ChatHistoryHandler(context);
        mBriefingHandler = new BriefingHandler(context);
        mVersionsHandler = new VersionsHandler(context);
        mDictionaryQuestionsHandler = new DictionaryQuestionsHandler(context);
        mExploreHandler = new ExploreHandler(context);
        mGamesHandler = new GamesHandler(context);
        mJokesHandler = new JokesHandler(context);
        mStoriesHandler = new StoriesHandler(context);
        trackerHandler = new TrackerHandler(context);
        entertainmentVideosHandler = new EntertainmentVideosHandler(context);
    }

    /**
     * Builds the same handlers as the constructor above, but supplies its own interface instead of
     * taking one, so the update callbacks always have a target.
     */
    public DatabaseManager(Context context) {

        mDatabaseUpdater = new DatabaseUpdater(context, this, this, BATCH_COUNT);
        // Every update outcome, true or false, reloads all games, jokes and stories through this
        // manager. The lists are discarded, and the updated flag is ignored.
        mDatabaseManagerInterface = updated -> {
            getAllGames();
            getAllJokes();
            getAllStories();
        };

        mDictionaryHandlerCV4 = new DictionaryHandlerCV4(context);
        mAppsHandlerCV4 = new AppsHandlerCV4(context);
        mContactsHandlerCV4 = new ContactsHandlerCV4(context);
        mMessagesHandler = new MessagesHandler(context);
        mChatHistoryHandler = new ChatHistoryHandler(context);
        mBriefingHandler = new BriefingHandler(context);
        mVersionsHandler = new VersionsHandler(context);
        mDictionaryQuestionsHandler = new DictionaryQuestionsHandler(context);
        mExploreHandler = new ExploreHandler(context);
        mGamesHandler = new GamesHandler(context);
        mJokesHandler = new JokesHandler(context);
        mStoriesHandler = new StoriesHandler(context);
        trackerHandler = new TrackerHandler(context);
        entertainmentVideosHandler = new EntertainmentVideosHandler(context);
    }

    /**
     * Routes by table name: exactly "General" goes to the general dictionary handler, and any
     * other name is passed on as the question table to search. A null name throws
     * NullPointerException from the string switch.
     */
    public DictionaryDatabaseItemCV4 getSingleDictionaryItem(String databaseForThisItem, String itemToSearchFor) {

        switch (databaseForThisItem) {

            case "General":
                return mDictionaryHandlerCV4.getSingleDictionaryItem(itemToSearchFor);

            default:
                return mDictionaryQuestionsHandler.getSingleDictionaryItem(databaseForThisItem, itemToSearchFor);
        }
    }

    public ArrayList<DictionaryDatabaseItemCV4> getSingleDictionaryItemNoVowels(String databaseForThisItem, String itemToSearchFor) {

        switch (databaseForThisItem) {
            case "General":
                // Only the General path strips vowels here; the default path passes the search
                // term unchanged to the questions handler.
                return mDictionaryHandlerCV4.getSingleDictionaryItemNoVowels(LanguageUtils.removeArabicVowels(itemToSearchFor));

            default:
                return mDictionaryQuestionsHandler.getSingleDictionaryItemNoVowels(databaseForThisItem, itemToSearchFor);
        }
    }

    public void addDictionaryItemArrayList(String databaseForThisArrayList, ArrayList<DictionaryDatabaseItemCV4> arrayList) {

        switch (databaseForThisArrayList) {
            case "General":
                mDictionaryHandlerCV4.addDictionaryItemArrayList(arrayList);
                break;

            default:
                // Any name other than General is logged at error level with the list size, and the
                // list is then handed to the questions handler.
                Log.e(TAG, "DatabaseManager---addDictionaryItemArrayList--->" + databaseForThisArrayList + ", size = " + arrayList.size());
                mDictionaryQuestionsHandler.addDictionaryItemArrayList(arrayList);
                break;
        }
    }

    /**
     * General clears the whole general dictionary; any other name is forwarded to the questions
     * handler's deleteAllDictionary together with the list of items to delete.
     */
    public void deleteDictionary(String databaseForThisArrayList) {

        switch (databaseForThisArrayList) {
            case "General":
                mDictionaryHandlerCV4.deleteAllDictionary();
                break;

            default:
                mDictionaryQuestionsHandler.deleteAllDictionary(databaseForThisArrayList);
                break;
        }
    }

    public void addAppItem(AppDatabaseItemCV4 appDatabaseItem) {
        mAppsHandlerCV4.addAppItem(appDatabaseItem);
    }

    public void addAppItemArrayList(ArrayList<AppDatabaseItemCV4> appDatabaseItemArrayList) {
        mAppsHandlerCV4.addAppItemArrayList(appDatabaseItemArrayList);
    }

    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByName(String appName) {
        return mAppsHandlerCV4.getAppItemArrayListByName(appName);
    }

    /**
     * Strips Arabic vowels from the query before handing it to the handler's vowel-free lookup.
     * For example, a fully voweled name and its bare spelling reach the handler as the same
     * string.
     */
    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByNameNoVowels(String appName) {
        return mAppsHandlerCV4.getAppItemArrayListByNameNoVowels(LanguageUtils.removeArabicVowels(appName));
    }

    /**
     * Searches by transcription as given; the NoVowels variant below strips the query first.
     */
    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByTranscription(String appTranscription) {
        return mAppsHandlerCV4.getAppItemArrayListByNameTranscription(appTranscription);
    }

    public ArrayList<AppDatabaseItemCV4> getAppItemArrayListByTranscriptionNoVowels(String appTranscription) {
        return mAppsHandlerCV4.getAppItemArrayListByNameNoVowelsTranscription(LanguageUtils.removeArabicVowels(appTranscription));
    }

    public void deleteSingleAppItem(int appID) {
        mAppsHandlerCV4.deleteSingleAppItem(appID);
    }

    public void deleteAllAppItems() {
        mAppsHandlerCV4.deleteAllAppItems();
    }

    /**
     * Contacts follow the same four-way search split as apps below: name or transcription, each
     * either as given or with vowels stripped here first.
     */
    public void addContactItem(ContactsDatabaseItemCV4 contactsDatabaseItem) {
        mContactsHandlerCV4.addContactItem(contactsDatabaseItem);
    }

    public void addContactItemArrayList(ArrayList<ContactsDatabaseItemCV4> contactsDatabaseItemArrayList) {
        mContactsHandlerCV4.addContactItemArrayList(contactsDatabaseItemArrayList);
    }

    /**
     * Fills the apps table from the device's launcher apps, and the contacts table from its
     * contacts once READ_CONTACTS is granted, each once per install (the start-up flags
     * apps_first_launch and contacts_first_launch). A name stands as its own transcription.
     */
    public void addDeviceItemsOnce(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag defaults to true, so the apps block runs on a fresh install. The flag is
        // cleared only after the list has been added, so an exception while adding leaves it set,
        // and the block runs again on the next call.
        if (preferences.getBoolean(Constants.StartUpConstants.APPS_FIRST_LAUNCH, true)) {
            PackageManager packageManager = context.getPackageManager();
            ArrayList<AppDatabaseItemCV4> apps = new ArrayList<>();
            // Lists only activities shown in the launcher (ACTION_MAIN with CATEGORY_LAUNCHER). An
            // app with two launcher activities yields two items that share the same uid and
            // package name.
            for (ResolveInfo app : packageManager.queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
                String label = app.loadLabel(packageManager).toString();
                // The owning application's uid fills the item's first field, and the launcher
                // label fills both the name and transcription fields.
                apps.add(new AppDatabaseItemCV4(app.activityInfo.applicationInfo.uid, label, label,
                        app.activityInfo.packageName));
            }
            addAppItemArrayList(apps);
            preferences.edit().putBoolean(Constants.StartUpConstants.APPS_FIRST_LAUNCH, false).apply();
        }
        // Without READ_CONTACTS the block is skipped and the flag stays true, so contacts are
        // imported on the first call made after the permission is granted.
        if (preferences.getBoolean(Constants.StartUpConstants.CONTACTS_FIRST_LAUNCH, true)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ArrayList<ContactsDatabaseItemCV4> contacts = new ArrayList<>();
            // The Phone table has one row per phone number, so a contact with two numbers becomes
            // two items that share one contact id. Try-with-resources closes the cursor even if
            // reading fails part way.
            try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
                // Indices 0, 1 and 2 follow the projection order above: contact id, display name,
                // number. A null cursor leaves the list empty, and the flag below is still
                // cleared.
                while (cursor != null && cursor.moveToNext()) {
                    contacts.add(new ContactsDatabaseItemCV4(cursor.getString(0), cursor.getString(1), cursor.getString(1),
                            cursor.getString(2)));
                }
            }
            addContactItemArrayList(contacts);
            preferences.edit().putBoolean(Constants.StartUpConstants.CONTACTS_FIRST_LAUNCH, false).apply();
        }
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByName(String contactName) {
        return mContactsHandlerCV4.getContactItemArrayListByName(contactName);
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByNameNoVowels(String contactName) {
        return mContactsHandlerCV4.getContactItemArrayListByNameNoVowels(LanguageUtils.removeArabicVowels(contactName));
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByNameTranscription(String contactName) {
        return mContactsHandlerCV4.getContactItemArrayListByNameTranscription(contactName);
    }

    public ArrayList<ContactsDatabaseItemCV4> getContactItemArrayListByNameTranscriptionNoVowels(String contactName) {
        return mContactsHandlerCV4.getContactItemArrayListByNameNoVowelsTranscription(LanguageUtils.removeArabicVowels(contactName));
    }

    public void deleteSingleContactItem(String contactName) {
        mContactsHandlerCV4.deleteSingleContactItem(contactName);
    }

    public void deleteAllContactItems() {
        mContactsHandlerCV4.deleteAllContactItems();
    }

    public void addMessageItem(MessageDatabaseItem messageDatabaseItem) {
        mMessagesHandler.addMessageItem(messageDatabaseItem);
    }

    public void addMessageItemArrayList(ArrayList<MessageDatabaseItem> messageDatabaseItemArrayList) {
        mMessagesHandler.addMessageItemArrayList(messageDatabaseItemArrayList);
    }

    /**
     * Message ids are strings and are passed through unchanged to the handler.
     */
    public MessageDatabaseItem getSingleMessageItem(String id) {
        return mMessagesHandler.getSingleMessageById(id);
    }

    public ArrayList<MessageDatabaseItem> getAllMessages() {
        return mMessagesHandler.getAllMessages();
    }

    public ArrayList<MessageDatabaseItem> getAllMessagesByType(int type) {
        return mMessagesHandler.getAllMessagesByType(type);
    }

    public ArrayList<MessageDatabaseItem> getAllMessagesByReadStatus(boolean isRead) {
        return mMessagesHandler.getAllMessagesByReadStatus(isRead);
    }

    public void setMessageReadStatus(String id, boolean isRead) {
        mMessagesHandler.setMessageReadStatus(id, isRead);
    }

    public void setAllMessagesAsRead() {
        mMessagesHandler.setAllMessagesAsRead();
    }

    public void deleteSingleMessageItem(String id) {
        mMessagesHandler.deleteSingleMessageItem(id);
    }

    public void deleteAllMessagesByType(int type) {
        mMessagesHandler.deleteAllMessagesByType(type);
    }

    public void deleteAllMessagesByGenerationTime(String time) {
        mMessagesHandler.deleteAllMessagesByGenerationTime(time);
    }

    public void deleteAllMessagesByReceivedTime(String time) {
        mMessagesHandler.deleteAllMessagesByReceivedTime(time);
    }

    public void deleteAllMessages() {
        mMessagesHandler.deleteAllMessages();
    }

    public void deleteAllReadMessages() {
        mMessagesHandler.deleteAllReadMessages();
    }

    public void addChatHistoryItem(ChatHistoryDatabaseItem item) {
        mChatHistoryHandler.addChatHistoryItem(item);
    }

    public void addChatHistoryItemArrayList(ArrayList<ChatHistoryDatabaseItem> chatHistoryDatabaseItemArrayList) {
        mChatHistoryHandler.addChatHistoryArrayList(chatHistoryDatabaseItemArrayList);
    }

    /**
     * Any exception from the handler becomes an empty list, so callers cannot tell a failed read
     * from an empty history.
     */
    public ArrayList<ChatHistoryDatabaseItem> getAllChatHistoryItems() {
        try {
            return mChatHistoryHandler.getAllChatHistoryItems();
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    public void deleteAllChatHistoryItems() {
        mChatHistoryHandler.deleteAllChatHistoryItems();
    }

    public void deleteChatHistoryItemByTime(String time) {
        mChatHistoryHandler.deleteChatHistoryItemByTime(time);
    }

    /**
     * Briefing entries reuse the chat history item type but are stored through their own handler,
     * separate from the chat history table.
     */
    public void addBriefingItem(ChatHistoryDatabaseItem item) {
        mBriefingHandler.addItem(item);
    }

    public void addBriefingItemArrayList(ArrayList<ChatHistoryDatabaseItem> items) {
        mBriefingHandler.addItemArrayList(items);
    }

    public ArrayList<ChatHistoryDatabaseItem> getAllBriefingItems() {
        return mBriefingHandler.getAllItems();
    }

    public void deleteAllBriefingItems() {
        mBriefingHandler.deleteAllItems();
    }

    public void addVersionsItem(VersionsDatabaseItem item) {
        mVersionsHandler.addVersionsItem(item);
    }

    /**
     * Builds a new version row from the two strings and stores it through addVersionsItem. Whether
     * an existing row for the same table is replaced depends on the versions handler.
     */
    public void updateVersionItem(String tableName, String tableVersion) {
        addVersionsItem(new VersionsDatabaseItem(tableName, tableVersion));
    }

    public VersionsDatabaseItem getSingleVersionItem(String tableName) {
        return mVersionsHandler.getSingleVersionItem(tableName);
    }

    public void addVersionsItemArrayList(ArrayList<VersionsDatabaseItem> items) {
        mVersionsHandler.addVersionsItemArrayList(items);
    }

    public ArrayList<VersionsDatabaseItem> getAllVersionsItems() {
        return mVersionsHandler.getAllVersionsItems();
    }

    public void deleteAllVersionItems() {
        mVersionsHandler.deleteAllItems();
    }

    public void deleteSingleVersionItem(String tableName) {
        mVersionsHandler.deleteSingleItem(tableName);
    }

    public void addExploreItemArrayList(ArrayList<ExploreItem> items) {
        mExploreHandler.addExploreItemsArrayList(items);
    }

    public ArrayList<ExploreItem> getAllExploreItems() {
        return mExploreHandler.getAllExploreItems();
    }

    public void deleteAllExploreItems() {
        mExploreHandler.deleteAllItems();
    }

    /**
     * The boolean is forwarded unchanged to the games handler, whereas the joke and story reset
     * methods take no argument.
     */
    public void setAllGamesUnused(boolean used) {
        mGamesHandler.setAllGamesNotUsed(used);
    }

    public void setGameUsed(String id) {
        mGamesHandler.setGameUsed(id);
    }

    public void changeGameFavouriteStatus(String id, boolean fav) {
        mGamesHandler.changeGameFav(id, fav);
    }

    public ArrayList<GameDatabaseItem> getAllGames() {
        return mGamesHandler.getAllGames();
    }

    public ArrayList<GameDatabaseItem> getAllFavouriteGames(boolean fav) {
        return mGamesHandler.getAllFavGames(fav);
    }

    public ArrayList<GameDatabaseItem> getAllUnusedGames() {
        return mGamesHandler.getAllUnUsedGames();
    }

    public void addGamesItems(ArrayList<GameDatabaseItem> items) {
        mGamesHandler.addGameItemArrayList(items);
    }

    public void deleteAllGames() {
        mGamesHandler.deleteAllItems();
    }

    public void setAllJokesUnused() {
        mJokesHandler.setAllJokesNotUsed();
    }

    public void setJokeUsed(String id) {
        mJokesHandler.setJokeUsed(id);
    }

    /**
     * Jokes, stories and games each pair a method that marks one id as used with a method that
     * lists the rows the handler still reports as unused.
     */
    public ArrayList<JokeDatabaseItem> getAllJokes() {
        return mJokesHandler.getAllJokes();
    }

    public ArrayList<JokeDatabaseItem> getAllUnusedJokes() {
        return mJokesHandler.getAllUnUsedJokes();
    }

    public void addJokeItems(ArrayList<JokeDatabaseItem> items) {
        mJokesHandler.addJokesArrayList(items);
    }

    public void deleteAllJokes() {
        mJokesHandler.deleteAllItems();
    }

    public void setAllStoriesUnused() {
        mStoriesHandler.setAllStoriesNotUsed();
    }

    public void setStoryUsed(String id) {
        mStoriesHandler.setStoryUsed(id);
    }

    public ArrayList<StoryDatabaseItem> getAllStories() {
        return mStoriesHandler.getAllStories();
    }

    public ArrayList<StoryDatabaseItem> getAllUnusedStories() {
        return mStoriesHandler.getAllUnUsedStories();
    }

    public void addStoryItems(ArrayList<StoryDatabaseItem> items) {
        mStoriesHandler.addStoryArrayList(items);
    }

    public void deleteAllStories() {
        mStoriesHandler.deleteAllItems();
    }

    public void addEntertainmentChannelArrayList(ArrayList<EntertainmentChannelDatabaseItem> channels) {
        entertainmentVideosHandler.addEntertainmentChannelArrayList(channels);
    }

    public ArrayList<EntertainmentChannelDatabaseItem> getAllUnusedChannels() {
        return entertainmentVideosHandler.getAllUnusedChannels();
    }

    public void updateEntertainmentChannel(EntertainmentChannelDatabaseItem channel) {
        entertainmentVideosHandler.updateChannelData(channel);
    }

    public void setAllEntertainmentChannelsNotUsed() {
        entertainmentVideosHandler.setAllChannelsNotUsed();
    }

    public void deleteAllEntertainmentChannelItems() {
        entertainmentVideosHandler.deleteAllItems();
    }

    /**
     * This overload filters by the done flag only; the next one also filters by command id.
     */
    public ArrayList<TrackerItem> getAllTrackerItems(boolean done) {
        return trackerHandler.getAllTrackerItems(done);
    }

    public ArrayList<TrackerItem> getAllTrackerItems(int commandID, boolean done) {
        return trackerHandler.getAllTrackerItemsForCommand(commandID, done);
    }

    public void addSingleTrackerItem(TrackerItem trackerItem) {
        trackerHandler.addSingleTrackerItem(trackerItem);
    }

    public void updateItemConfirmed(TrackerItem trackerItem, boolean confirmed, boolean update) {
        trackerHandler.updateItemConfirmed(trackerItem, confirmed, update);
    }

    public void addTrackerItems(ArrayList<TrackerItem> trackerItems) {
        trackerHandler.addTrackerItems(trackerItems);
    }

    /**
     * Same as update(false). Any exception, including one from reading the version rows, is
     * dropped, so this method reports nothing itself; a result can arrive only through the
     * updater's callbacks below.
     */
    public void checkForUpdates() {
        try {
            mDatabaseUpdater.update(getAllVersionsItems(), false);
        } catch (Exception ignored) {}
    }

    /**
     * force is handed to the updater unchanged, and the updater decides what it changes.
     */
    public void update(boolean force) {
        try {
            mDatabaseUpdater.update(getAllVersionsItems(), force);
        } catch (Exception ignored) {}
    }

    @Override
    public void onUpdateDone(int total) {
        if (mDatabaseManagerInterface != null) mDatabaseManagerInterface.onDatabaseUpdated(true);
    }

    @Override
    public void onUpdateError() {
        // Error and not-needed both report false, so false can mean either outcome. The interface
        // built by the second constructor reloads games, jokes and stories in both cases.
        if (mDatabaseManagerInterface != null) mDatabaseManagerInterface.onDatabaseUpdated(false);
    }

    @Override
    public void onUpdateNotNeeded() {
        if (mDatabaseManagerInterface != null)
            mDatabaseManagerInterface.onDatabaseUpdated(false);
    }

    /**
     * Unlike update and checkForUpdates, this method catches nothing, so exceptions from the
     * updater reach the caller.
     */
    public void checkForExploreUpdates(boolean forceUpdate) {
        mDatabaseUpdater.handleExploreUpdates(forceUpdate);
    }

}
