/*
 * Drives each command whose performer needs no outside service through ActionPerformerManager,
 * feeding it the same calls the conversation makes: perform, then onSpeechFinish, plus activity
 * results and permission answers where the command needs them. An ActionPerformerRecorder stands
 * in for the conversation and records the commands, replies, chat items, opened screens and
 * performed actions. Robolectric shadows check the device side, such as started intents, the
 * package manager, connectivity and permissions. The database is filled or left empty to reach
 * both the success and the failure path of the content commands.
 */
package com.zalbevik.rafiq.action_performer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.ContactsContract;

import com.zalbevik.rafiq.actions.AlarmAction;
import com.zalbevik.rafiq.actions.AppOpenerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.actions.DialerAction;
import com.zalbevik.rafiq.actions.EntertainmentVideosAction;
import com.zalbevik.rafiq.actions.GamesAction;
import com.zalbevik.rafiq.actions.GoogleTrendsAction;
import com.zalbevik.rafiq.actions.GreetingAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.items.EntertainmentChannelDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.GameDatabaseItem;
import com.zalbevik.rafiq.brain.database.items.JokeDatabaseItem;
import com.zalbevik.rafiq.main.FragmentIds;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The commands whose performers need no outside service, each run through
 * ActionPerformerManager.perform as the conversation runs it: what reaches the conversation and
 * what the command did on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPerformersTest {

    /**
     * When assertSaid is given a null expected start, a reply passes if it equals any one of these
     * texts.
     */
    private static final List<String> DONE = Arrays.asList("تمام", "حاضر", "تحت أمرك");
    /**
     * Failure replies are matched by this prefix in assertSaid, and it is used as the full error
     * text in the last test.
     */
    private static final String ERROR = "حدثت مشكلة";

    private final Application mContext = RuntimeEnvironment.getApplication();
    /**
     * Every manager a test creates reports to this one recorder, so its lists keep growing across
     * runs within a test; JUnit makes a new test instance per test, so each test starts with empty
     * lists.
     */
    private final ActionPerformerRecorder mRecorder = new ActionPerformerRecorder();

    private ActionPerformerManager newManager(Context context) {
        // Each call gives a fresh manager on the shared recorder; tests whose command starts an
        // activity for a result or asks for a permission pass a Robolectric Activity instead of
        // the application.
        return new ActionPerformerManager(context, 1, mRecorder);
    }

    private static BaseAction action(int type) {
        // An empty anonymous subclass lets any action type be performed without its own action
        // class.
        return new BaseAction(type) {
        };
    }

    /**
     * Checks the full command list first, then the reply count, then each reply in order. For
     * example, ([24, 24], null, ERROR) means the first reply must be one of DONE and the second
     * must start with ERROR.
     */
    private void assertSaid(List<Integer> commands, String... textStarts) {
        assertEquals(commands, mRecorder.commands);
        assertEquals(textStarts.length, mRecorder.replies.size());
        for (int i = 0; i < textStarts.length; i++) {
            String text = mRecorder.replies.get(i).getReplyText();
            // The actual text is the assertion message, so a failure shows what was really said.
            assertTrue(text, textStarts[i] == null ? DONE.contains(text) : text.startsWith(textStarts[i]));
        }
    }

    /**
     * Says "done" (or the given reply), and opens the screen only once it has been spoken.
     */
    private void assertSpeaksThenOpens(BaseAction action, int fragment, String textStart) {
        ActionPerformerManager manager = newManager(mContext);
        manager.perform(action);
        assertTrue(mRecorder.fragments.isEmpty());
        assertSaid(Collections.singletonList(action.getActionType()), textStart);

        manager.onSpeechFinish();
        assertEquals(Collections.singletonList(fragment), mRecorder.fragments);
        // The action is reported as performed only after onSpeechFinish, together with the screen
        // change.
        assertEquals(Collections.singletonList(action), mRecorder.performed);
    }

    @Test
    public void greetingAnswersByCommandAndYaRafiqKeepsTheMicrophoneOpen() {
        ActionPerformerManager manager = newManager(mContext);
        GreetingAction yaRafiq = new GreetingAction();
        // The greeting is given type 4 and asked to leave the microphone open; the recorder later
        // shows that the microphone was opened.
        yaRafiq.setType(4);
        yaRafiq.setLeaveMicrophoneOpened(true);
        BaseAction goodMorning = action(95);

        manager.perform(yaRafiq);
        manager.onSpeechFinish();
        manager.perform(goodMorning);
        manager.onSpeechFinish();

        // The greeting is reported under command 1, not the 4 passed to setType, and its reply
        // starts with its own text rather than a done reply.
        assertSaid(Arrays.asList(1, 95), "نعم", "صباح النور");
        assertTrue(mRecorder.microphoneOpened);
        assertEquals(Arrays.asList(yaRafiq, goodMorning), mRecorder.performed);
    }

    @Test
    public void abilitiesOpensTheCapabilitiesScreen() {
        // Fragment 11 is expected for action type 19; any done reply is accepted.
        assertSpeaksThenOpens(action(19), 11, null);
    }

    @Test
    public void balanceOpensTheRechargeScreen() {
        assertSpeaksThenOpens(action(5), FragmentIds.BALANCE_RECHARGE, null);
    }

    @Test
    public void briefingOpensTheBriefingScreen() {
        assertSpeaksThenOpens(new BriefingAction(), 12, "");
    }

    @Test
    public void googleTrendsOpensTheTrendsPageAndFailsWithNoNetwork() {
        assertSpeaksThenOpens(new GoogleTrendsAction(), 16, null);
        // The trends screen gets an OffersPointerItem whose URL is the Egypt trends page.
        assertEquals("https://trends.google.com/trending?geo=EG", ((OffersPointerItem) mRecorder.fragmentItems.get(0)).getUrl());

        // With no active network, the next trends run has to fail.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        newManager(mContext).perform(new GoogleTrendsAction());
        // Idling the main looper for five seconds lets delayed work on the main thread run before
        // the replies are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The first 24 and its done reply come from the earlier successful run, because the
        // recorder is shared; the second 24 with ERROR is the no-network run.
        assertSaid(Arrays.asList(24, 24), null, ERROR);
        // The failed run counts as performed even though onSpeechFinish was never called for it.
        assertEquals(2, mRecorder.performed.size());
    }

    @Test
    public void gamesOffersAGameAgainOnceAllWereOfferedAndFailsWithNone() {
        // With no games stored, the command fails at once with ERROR.
        newManager(mContext).perform(new GamesAction());
        assertSaid(Collections.singletonList(25), ERROR);

        new DatabaseManager(mContext).addGamesItems(new ArrayList<>(Collections.singletonList(
                new GameDatabaseItem("g1", "لعبة الكلمات", "https://example.com/games/words", false, true))));
        ActionPerformerManager manager = newManager(mContext);
        manager.perform(new GamesAction());
        manager.onSpeechFinish();

        // The recorder's chatItems also hold what the failed run added, so the game name is read
        // after those items.
        assertEquals("لعبة الكلمات", ((TextItem) mRecorder.chatItems.get(1)).getText());
        assertEquals(Collections.singletonList(16), mRecorder.fragments);
        assertEquals("https://example.com/games/words", ((OffersPointerItem) mRecorder.fragmentItems.get(0)).getUrl());
        // Only the successful run is reported as performed; the failed run never reached
        // onSpeechFinish.
        assertEquals(1, mRecorder.performed.size());
    }

    @Test
    public void jokesTellsAJokeAgainOnceAllWereToldAndFailsWithNone() {
        // With no jokes stored, this first run gives ERROR, as the assertSaid below confirms.
        newManager(mContext).perform(action(23));
        DatabaseManager databaseManager = new DatabaseManager(mContext);
        databaseManager.addJokeItems(new ArrayList<>(Collections.singletonList(new JokeDatabaseItem("j1", "نكتة قصيرة", true))));
        ActionPerformerManager manager = newManager(mContext);
        manager.perform(action(23));
        manager.onSpeechFinish();

        assertSaid(Arrays.asList(23, 23), ERROR, "نكتة قصيرة");
        // Once told, the only joke is no longer returned as unused.
        assertTrue(databaseManager.getAllUnusedJokes().isEmpty());
        assertEquals(1, mRecorder.performed.size());
    }

    @Test
    public void entertainmentVideosOpensAnUnseenChannelAndFailsWithNone() {
        newManager(mContext).perform(new EntertainmentVideosAction());
        DatabaseManager databaseManager = new DatabaseManager(mContext);
        databaseManager.addEntertainmentChannelArrayList(new ArrayList<>(Collections.singletonList(
                new EntertainmentChannelDatabaseItem("c1", "قناة", "https://example.com/videos/c1", false))));
        ActionPerformerManager manager = newManager(mContext);
        manager.perform(new EntertainmentVideosAction());
        manager.onSpeechFinish();

        // The view intent is started from the application context, so it is read from the
        // application's shadow.
        Intent started = shadowOf(mContext).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/videos/c1", started.getDataString());
        // Both runs are reported under 101: the first with ERROR because the table was empty, the
        // second with a done reply.
        assertSaid(Arrays.asList(101, 101), ERROR, null);
        // Opening the channel marks it as seen, so no unused channel is left.
        assertTrue(databaseManager.getAllUnusedChannels().isEmpty());
        assertEquals(1, mRecorder.performed.size());
    }

    @Test
    public void appOpenerStartsTheAppOrItsStorePageWhenMissing() {
        // Registering a launcher activity for the MAIN/LAUNCHER intent of this package makes it
        // resolve as installed; com.example.missing has no such entry.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.instagram.android";
        launcher.activityInfo.name = "com.instagram.android.Main";
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), launcher);
        AppOpenerAction missingApp = new AppOpenerAction();
        missingApp.setPackageName("com.example.missing");

        ActionPerformerManager manager = newManager(mContext);
        // Action type 60 opens the package registered above, as the component check below shows.
        manager.perform(action(60));
        manager.onSpeechFinish();
        manager.perform(missingApp);
        manager.onSpeechFinish();

        // the most recent first
        assertEquals("https://play.google.com/store/apps/details?id=com.example.missing",
                shadowOf(mContext).getNextStartedActivity().getDataString());
        assertEquals("com.instagram.android", shadowOf(mContext).getNextStartedActivity().getComponent().getPackageName());
        // The missing app is reported under command 10, and its reply starts with the
        // not-installed text instead of a done reply.
        assertSaid(Arrays.asList(60, 10), null, "التطبيق غير مثبت");
        assertEquals(2, mRecorder.performed.size());
    }

    @Test
    public void alarmIsSetAndDoneOnceTheClockAppReturnsAndFailsWithNoClockApp() {
        // A real activity is needed because the alarm is set through startActivityForResult.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmAction alarm = new AlarmAction();
        alarm.setAlarmHours(7);
        // Hour 7 with meridian 2 reaches the clock app as hour 19, as asserted below; the minutes
        // come through as 0.
        alarm.setAlarmMeridian(2);
        ActionPerformerManager manager = newManager(activity);
        manager.perform(alarm);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlarmClock.ACTION_SET_ALARM, started.intent.getAction());
        assertEquals(19, started.intent.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(0, started.intent.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertTrue(started.intent.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, false));
        // Nothing is said while the clock app's result is still pending.
        assertTrue(mRecorder.replies.isEmpty());
        // Even a cancelled result leads to a done reply; onResume and onSpeechFinish follow, in
        // the order the activity would produce them.
        manager.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        manager.onResume();
        manager.onSpeechFinish();
        // The cast passes a one-element array holding null; a bare null would be taken as a null
        // varargs array, and textStarts.length would throw.
        assertSaid(Collections.singletonList(7), (String) null);
        assertEquals(Collections.singletonList(alarm), mRecorder.performed);

        // With activity checks on, Robolectric throws when no activity resolves the started
        // intent, so the second alarm finds no clock app and fails.
        shadowOf(mContext).checkActivities(true);
        newManager(activity).perform(alarm);
        assertSaid(Arrays.asList(7, 7), null, ERROR);
    }

    @Test
    public void dialerCallsWithThePermissionAndDialsWhenItIsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialerAction call = new DialerAction();
        call.setNumber("01001234567");
        ActionPerformerManager manager = newManager(activity);
        manager.perform(call);
        // Without the permission, the performer first asks for CALL_PHONE and waits for the
        // answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // A denied answer makes the performer fall back to the dialer, which opens only after the
        // speech ends.
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        manager.onSpeechFinish();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01001234567", dial.getDataString());

        // Once the permission is granted, a new run calls directly, with no request and without
        // waiting for onSpeechFinish.
        shadowOf(mContext).grantPermissions(Manifest.permission.CALL_PHONE);
        newManager(activity).perform(call);
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        // Both runs end with a done reply, but only the first is reported as performed, because
        // the second never got onSpeechFinish.
        assertSaid(Arrays.asList(6, 6), null, null);
        assertEquals(Collections.singletonList(call), mRecorder.performed);
    }

    @Test
    public void contactsOpensTheContactsApp() {
        ActionPerformerManager manager = newManager(mContext);
        manager.perform(action(43));
        manager.onSpeechFinish();

        // The contacts app is opened on the Contacts content URI.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, shadowOf(mContext).getNextStartedActivity().getData());
        assertSaid(Collections.singletonList(43), (String) null);
        assertEquals(1, mRecorder.performed.size());
    }

    @Test
    public void repliesAsAListAQuestionAndAnErrorReachTheConversation() {
        ActionPerformerManager manager = newManager(mContext);
        ReplyItem reply = new ReplyItem("تمام", 0);
        ReplyItem question = new ReplyItem("ماذا تريد؟", 0);
        ReplyItem error = new ReplyItem(ERROR, 0);
        // These delivery methods are called directly, without performing any action, to check how
        // each one reaches the conversation.
        manager.deliverTextMessage(new ArrayList<>(Collections.singletonList(reply)), 23, false);
        manager.getUserReply(question, 23);
        manager.deliverErrorMessage(error, 24);

        // The question goes to the recorder's questions list, not to its replies, and adds no
        // command.
        assertEquals(Arrays.asList(reply, error), mRecorder.replies);
        assertEquals(Arrays.asList(23, 24), mRecorder.commands);
        assertEquals(Collections.singletonList(question), mRecorder.questions);
        // the error's like/dislike item names the command that failed
        assertEquals(Constants.Commands.getCommandString(24),
                ((LikeDislikeItem) mRecorder.chatItems.get(mRecorder.chatItems.size() - 1)).getCommandString());
    }
}
