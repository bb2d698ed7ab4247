package com.zalbevik.rafiq.action_performer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.actions.CoronaAction;
import com.zalbevik.rafiq.actions.FilKhedmaAction;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaUserInfoDialog;
import com.zalbevik.rafiq.actions.MapsAction;
import com.zalbevik.rafiq.actions.MessageAction;
import com.zalbevik.rafiq.actions.NewsAction;
import com.zalbevik.rafiq.actions.PhoneStateAction;
import com.zalbevik.rafiq.actions.SearchAction;
import com.zalbevik.rafiq.actions.StoryAction;
import com.zalbevik.rafiq.actions.TalabatAction;
import com.zalbevik.rafiq.actions.TranslateAction;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.constants.Constants.Commands;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.items.StoryDatabaseItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The commands whose performers open a page, an app or a screen, or change the phone, each run
 * through ActionPerformerManager as ConversationManager runs it, then its error path.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkAppAndDevicePerformersTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * What ActionPerformerManager hands to the conversation.
     */
    private static class Conversation implements ActionPerformerInterface {
        final ArrayList<BaseChatItem> chatItems = new ArrayList<>();
        final ArrayList<ReplyItem> replies = new ArrayList<>();
        final ArrayList<Integer> commands = new ArrayList<>();
        boolean isTerminator;
        BaseAction performedAction;
        BaseChatItem screenItem;
        int screen;

        @Override
        public void onActionPerformed(BaseAction baseAction) {
            performedAction = baseAction;
        }

        @Override
        public void addLoading() {
        }

        @Override
        public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        }

        @Override
        public void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ReplyItem associatedMessage, int command, boolean isTerminator) {
            deliverPerformerMessage(baseChatItems, new ArrayList<>(Collections.singletonList(associatedMessage)), command, isTerminator);
        }

        @Override
        public void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ArrayList<ReplyItem> associatedMessages, int command, boolean isTerminator) {
            chatItems.addAll(baseChatItems);
            replies.addAll(associatedMessages);
            commands.add(command);
            this.isTerminator = isTerminator;
        }

        @Override
        public void deliverPerformerTextMessage(ReplyItem associatedMessage, int command, boolean isTerminator) {
        }

        @Override
        public void deliverPerformerErrorMessage(LikeDislikeItem likeDislikeItem, ReplyItem associatedMessage, int command) {
        }

        @Override
        public void getUserReplyForPerformer(ReplyItem replyItem) {
        }

        @Override
        public void changeFragment(int fragmentId) {
        }

        @Override
        public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId) {
            screenItem = baseChatItem;
            screen = fragmentId;
        }

        @Override
        public void enableRecommendation(boolean isEnabled) {
        }

        @Override
        public void openMicrophoneForNextAction() {
        }

        @Override
        public void onPerformerLoading(boolean isLoading) {
        }

        /** The clip path of the last reply, which names what was said. */
        String lastClip() {
            return replies.get(replies.size() - 1).getAudioStorageReference().getPath();
        }
    }

    /** Performs the action and finishes the reply's speech, as ConversationManager does. */
    private Conversation perform(BaseAction action) {
        Conversation conversation = new Conversation();
        ActionPerformerManager manager = new ActionPerformerManager(mActivity, 1, conversation);
        manager.perform(action);
        manager.onSpeechFinish();
        assertSame(action, conversation.performedAction);
        assertEquals(action.getActionType(), (int) conversation.commands.get(0));
        return conversation;
    }

    private Intent nextStartedActivity() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /** From now on, starting an intent no installed app handles fails. */
    private void checkActivities() {
        shadowOf(mActivity.getApplication()).checkActivities(true);
    }

    private void assertErrorReply(Conversation conversation) {
        assertTrue(conversation.lastClip().contains("error_failed"));
        assertTrue(conversation.isTerminator);
    }

    private void installWithLauncher(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        shadowOf(mActivity.getPackageManager()).installPackage(packageInfo);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void mapsShowsThePlaceInTheMapsAppAndFailsWithoutOne() {
        MapsAction action = new MapsAction();
        action.setPlace("صيدلية");
        Conversation conversation = perform(action);
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:0,0?q=صيدلية", Uri.decode(intent.getData().toString()));
        assertTrue(conversation.lastClip().contains("general_done"));

        checkActivities();
        assertErrorReply(perform(action));
    }

    @Test
    public void messageOpensTheComposerForTheContactAndFailsWithNoContact() {
        MessageAction action = new MessageAction();
        action.setContact(new ContactsDatabaseItemCV4("7", "Ahmed", "أحمد", "01001234567"));
        action.setMessageText("أنا في الطريق");
        perform(action);
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:01001234567", intent.getData().toString());
        assertEquals("أنا في الطريق", intent.getStringExtra("sms_body"));

        assertErrorReply(perform(new MessageAction()));
        assertNull(nextStartedActivity());
    }

    @Test
    public void newsOpensTheFootballNewsInTheLinkScreenAndFailsOffline() {
        NewsAction action = new NewsAction();
        action.setFootball(true);
        Conversation conversation = perform(action);
        assertEquals(16, conversation.screen);
        String url = ((OffersPointerItem) conversation.screenItem).getUrl();
        assertTrue(url, url.startsWith("https://news.google.com/search?q=") && url.endsWith("gl=EG&ceid=EG:ar"));
        assertTrue(conversation.lastClip().contains("general_done"));

        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        conversation = perform(new NewsAction());
        assertErrorReply(conversation);
        assertNull(conversation.screenItem);
    }

    @Test
    public void coronaOpensTheCountryPageInTheLinkScreen() {
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString(Constants.UserConstants.SELECTED_ACCENT, "saudi").commit();
        Conversation conversation = perform(new CoronaAction());
        assertEquals(16, conversation.screen);
        assertEquals("https://covid19.who.int/region/emro/country/sa", ((OffersPointerItem) conversation.screenItem).getUrl());
    }

    @Test
    public void phoneStateSilencesThePhoneOrAsksForDoNotDisturbAccess() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notificationManager).setNotificationPolicyAccessGranted(false);
        Conversation conversation = perform(new PhoneStateAction(AudioManager.RINGER_MODE_SILENT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStartedActivity().getAction());
        assertTrue(conversation.lastClip().contains("phone_state_need_access"));

        shadowOf(notificationManager).setNotificationPolicyAccessGranted(true);
        conversation = perform(new PhoneStateAction(AudioManager.RINGER_MODE_SILENT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
        assertTrue(conversation.lastClip().contains("general_done"));
    }

    @Test
    public void searchShowsInlineResultsInTheLinkScreenOtherwiseStartsAWebSearch() {
        SearchAction inline = new SearchAction();
        inline.setInline(true);
        inline.setQuery("مواعيد القطارات");
        Conversation conversation = perform(inline);
        assertEquals(16, conversation.screen);
        assertTrue(((OffersPointerItem) conversation.screenItem).getUrl().startsWith("https://www.google.com/search?q=%D9%85"));

        SearchAction wifi = new SearchAction(Commands.WIFI);
        wifi.setQuery("شغل الواي فاي");
        perform(wifi);
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, intent.getAction());
        assertEquals("شغل الواي فاي", intent.getStringExtra(SearchManager.QUERY));

        checkActivities();
        assertErrorReply(perform(wifi));
    }

    @Test
    public void storyTellsAnUntoldStoryAndFailsWithNone() {
        DatabaseManager databaseManager = new DatabaseManager(mActivity);
        databaseManager.deleteAllStories();
        assertErrorReply(perform(new StoryAction()));

        ArrayList<StoryDatabaseItem> stories = new ArrayList<>();
        stories.add(new StoryDatabaseItem("s1", "الأسد والفأر", "كان فيه أسد نايم", false));
        databaseManager.addStoryItems(stories);
        StoryAction action = new StoryAction();
        action.setBedTime(true);
        Conversation conversation = perform(action);
        assertEquals("الأسد والفأر\nكان فيه أسد نايم", ((TextItem) conversation.chatItems.get(0)).getText());
        assertTrue(conversation.lastClip().contains("story_bed_time"));
        assertTrue(databaseManager.getAllUnusedStories().isEmpty());
    }

    @Test
    public void translateOpensTheTranslatorWithTheTextAndFailsWithoutOne() {
        TranslateAction action = new TranslateAction(Commands.TRANSLATE);
        action.setText("صباح الخير");
        action.setTargetLanguage("fr");
        perform(action);
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("fr", intent.getData().getQueryParameter("tl"));
        assertEquals("صباح الخير", intent.getData().getQueryParameter("text"));

        checkActivities();
        assertErrorReply(perform(new TranslateAction(Commands.GOOGLE_TRANSLATE)));
    }

    @Test
    public void talabatOpensTheAppOrItsStorePage() {
        Conversation conversation = perform(new TalabatAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.talabat", nextStartedActivity().getData().toString());
        assertTrue(conversation.lastClip().contains("talabat_cant_find_app"));

        installWithLauncher("com.talabat");
        conversation = perform(new TalabatAction());
        assertEquals("com.talabat", nextStartedActivity().getComponent().getPackageName());
        assertTrue(conversation.lastClip().contains("general_done"));
    }

    @Test
    public void careemWithItsFlagOffOpensTheAppOrItsStorePage() {
        Conversation conversation = perform(new CareemAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.careem.acma", nextStartedActivity().getData().toString());
        assertTrue(conversation.lastClip().contains("careem_cant_find_app"));
        assertTrue(logged("careem_app_presence handling=redirect_to_install"));

        installWithLauncher("com.careem.acma");
        conversation = perform(new CareemAction());
        assertEquals("careem://", nextStartedActivity().getData().toString());
        assertTrue(logged("careem_app_presence handling=redirect_to_app"));
    }

    @Test
    public void uberWithItsFlagOffOpensTheAppOrItsStorePage() {
        Conversation conversation = perform(new UberAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ubercab", nextStartedActivity().getData().toString());
        assertTrue(conversation.lastClip().contains("uber_cant_find_app"));
        assertTrue(logged("uber_app_presence handling=redirect_to_install"));

        installWithLauncher("com.ubercab");
        perform(new UberAction());
        assertEquals("com.ubercab", nextStartedActivity().getComponent().getPackageName());
        assertTrue(logged("uber_app_presence handling=redirect_to_app"));
    }

    @Test
    public void filKhedmaAsksForTheDialogInEgyptAndIsNotServedElsewhere() {
        FilKhedmaAction action = new FilKhedmaAction();
        action.setService("سباكة", "صيانة", "12", "تصليح حنفية", "150");
        Conversation conversation = new Conversation();
        new ActionPerformerManager(mActivity, 1, conversation).perform(action);
        assertTrue(conversation.replies.get(0).getAudioStorageReference().getPath().contains("filkhedma_fillin"));
        // the action is reported when the request dialog closes
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilKhedmaUserInfoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putString("ip_location_item", "{\"country_name\":\"Saudi Arabia\",\"city\":\"Riyadh\"}").commit();
        conversation = perform(action);
        assertTrue(conversation.lastClip().contains("filkhedma_country_not_supported"));
        assertTrue(conversation.isTerminator);
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.equals(event)) {
                return true;
            }
        }
        return false;
    }
}
