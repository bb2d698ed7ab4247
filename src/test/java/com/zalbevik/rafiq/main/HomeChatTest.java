/*
 * Drives whole conversations in the home chat that lead out to other screens, apps, services,
 * contacts and notifications, with the outside services' replacement serving answers. `setUp`
 * prepares a fake device before the main activity is built: contact permissions, a contacts
 * provider, and a label-searchable app plus an SMS handler. Each test types a request through the
 * shared `type` helper, then polls with `runUntil` until the chat or the system shows the result.
 * `answer` returns the rows from the newest copy of the request down, so index 1 is the reply.
 * Feature flags are switched in the same default preferences the app reads, before the request
 * that needs them is typed.
 */
package com.zalbevik.rafiq.main;

import static com.zalbevik.rafiq.action_performer.ServicePerformersTest.install;
import static com.zalbevik.rafiq.action_performer.ServicePerformersTest.installApp;
import static com.zalbevik.rafiq.action_performer.ServicePerformersTest.setGps;
import static com.zalbevik.rafiq.main.MainActivityTest.shown;
import static com.zalbevik.rafiq.main.MainActivityTest.type;
import static com.zalbevik.rafiq.main.MainActivityTest.withText;
import static com.zalbevik.rafiq.utils.OutsideServicesForTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_performer.performers.careem.CareemRideService;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaUserInfoDialog;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaUserInfoDialogTest;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.ServiceUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Requests typed in the home chat that go on in other screens, apps and services, with the
 * outside services' replacement running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HomeChatTest {

    /**
     * The test application. Permissions, packages and services started or stopped are all read and
     * changed on it through its shadow.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences. Tests turn feature flags on here, and `book` reads the stored
     * booking id from here.
     */
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
    /**
     * Built in `setUp` after the device is prepared, so that whatever the activity reads at start
     * already sees it.
     */
    private MainActivity mMain;

    /** The device's contacts: Ahmed, with his number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Map<String, String> ahmed = Map.of(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, "7",
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "أحمد",
                    ContactsContract.CommonDataKinds.Phone.NUMBER, "01001234567");
            // Each requested column is looked up in the map, in projection order, so the row lines
            // up with the cursor's columns.
            cursor.addRow(Arrays.stream(projection).map(ahmed::get).toArray());
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A device with a contact (and the permission to read them) and the Zoom app, then the main screen. */
    @Before
    public void setUp() throws IOException {
        // Unlike the plain `use()` of the other tests, this variant is given the application, so
        // the replacement also serves the app's own data.
        OutsideServicesForTests.useWithTheAppsData(mApp);
        // Reading contacts and placing calls need these permissions. Without them the contact and
        // call requests could not reach the provider or start the dialer.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // Registers the provider under the contacts authority, so the app's `ContactsContract`
        // queries are answered by `Contacts.query`.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        installApp("us.zoom.videomeetings", "com.zipow.videobox.LauncherActivity");
        // The label is set to the name the user types, so "open app" requests match this package
        // by label.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo("us.zoom.videomeetings")
                .applicationInfo.nonLocalizedLabel = "زووم";
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("smsto");
        // An activity that handles `SENDTO` with the `smsto` scheme, so the app's message intent
        // resolves to an installed handler.
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(
                installApp("com.android.messaging", "com.android.messaging.ui.ConversationActivity"), sendTo);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home chat as it is on screen now. */
    private RecyclerView chat() {
        // Looked up on each call rather than kept, so it always follows the list currently on
        // screen.
        return mMain.findViewById(R.id.chatting_recycler_view);
    }

    /** Taps the suggestion with this text once the chat shows it. */
    private void tap(String suggestion) throws InterruptedException {
        // The suggestion may appear only after queued work has run, so the test waits for it
        // before the click.
        runUntil(() -> withText(chat(), suggestion) != null);
        withText(chat(), suggestion).performClick();
    }

    /**
     * Runs the ride service that the chat asked for, as Android starts it, until it has booked a
     * ride.
     */
    private ServiceController<CareemRideService> book() throws InterruptedException {
        // A one-slot array, so the polling lambda can store the intent it finds.
        Intent[] ride = new Intent[1];
        runUntil(() -> {
            // Drains every service start queued so far, keeping the last one aimed at the ride
            // service and dropping the others.
            for (Intent started; (started = shadowOf(mApp).getNextStartedService()) != null; ) {
                if (CareemRideService.class.getName().equals(started.getComponent().getClassName())) {
                    ride[0] = started;
                }
            }
            return ride[0] != null;
        });
        // The stored id before the start, with a space as the default for none. The wait below
        // then ends only once the service has stored a different id, meaning a new booking.
        String before = mPrefs.getString("last_booking_id", " ");
        // The service is created and started with the captured intent, with start id 1, as the
        // system would.
        ServiceController<CareemRideService> service = Robolectric.buildService(CareemRideService.class, ride[0]).create().startCommand(0, 1);
        runUntil(() -> !before.equals(mPrefs.getString("last_booking_id", " ")));
        return service;
    }

    @Test
    public void aFilKhedmaRequestVerifiesThePhoneAndCareemThenBooksRideAfterRide() throws Exception {
        // FilKhedma with its flag on, as the data server ships it: the phone is verified first
        mPrefs.edit().putBoolean("filkhedma_feature_control", true).apply();
        type(mMain, "عايز سباك");
        tap("تركيب خلاط");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof FilKhedmaUserInfoDialog);
        FilKhedmaUserInfoDialog dialog = (FilKhedmaUserInfoDialog) ShadowDialog.getLatestDialog();
        // The dialog is filled and sent, and its closing below shows the submission went through.
        FilKhedmaUserInfoDialogTest.fillAndSubmit(dialog, 0);
        runUntil(() -> !dialog.isShowing());
        // The verified number is saved into the user's profile.
        assertEquals("01012345678", UserProfileManager.getUserProfile(mApp).getPhoneNumber());

        // Careem with its flag on, the location permission given and the GPS off
        mPrefs.edit().putBoolean("careem_feature_control", true).apply();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        install("com.google.android.gms");
        setGps(false);
        type(mMain, "عايز كريم");
        runUntil(() -> shadowOf(mMain).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // GPS is switched on before the settings screen returns. Even a cancelled result then lets
        // the request go on to the booking.
        setGps(true);
        shadowOf(mMain).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ServiceController<CareemRideService> first = book();
        // Kept to compare with the next booking's id.
        String firstRide = mPrefs.getString("last_booking_id", " ");
        // the ride is followed until the trip starts, and the service stops
        runUntil(() -> shadowOf(first.get()).isStoppedBySelf());
        // The finished service is destroyed so that the next request starts a fresh one.
        first.destroy();

        type(mMain, "عايز كريم");
        ServiceController<CareemRideService> second = book();
        String secondRide = mPrefs.getString("last_booking_id", " ");
        // A second request after a finished ride books a new ride, with a new id.
        assertNotEquals(firstRide, secondRide);
        // the driver's notification: its cancel button cancels the ride and stops the service
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil(() -> {
            // Notification id 14 is the driver's notification. The wait lasts until it carries its
            // two actions.
            Notification driver = shadowOf(notifications).getNotification(14);
            return driver != null && driver.actions != null && driver.actions.length == 2;
        });
        // Index 1 of the actions is the cancel action, and its pending intent is sent as a tap on
        // it would.
        shadowOf(notifications).getNotification(14).actions[1].actionIntent.send();
        Intent[] stopped = new Intent[1];
        // Once the slot is filled, the short-circuit stops polling, so the stopped service is not
        // drained away by later checks.
        runUntil(() -> stopped[0] != null || (stopped[0] = shadowOf(mApp).getNextStoppedService()) != null);
        assertEquals(CareemRideService.class.getName(), stopped[0].getComponent().getClassName());
        second.destroy();

        type(mMain, "عايز كريم");
        book();
        // A ride can still be booked after one was cancelled, again with a new id.
        assertNotEquals(secondRide, mPrefs.getString("last_booking_id", " "));
    }

    /** Types the request and waits until its answer ends with the suggestions. */
    private List<String> answer(String request) throws InterruptedException {
        type(mMain, request);
        // Done when the request is shown and a suggestions or feedback row comes after its newest
        // copy. For example, `[…, request, reply, "like_dislike", "suggestions"]` passes, while
        // `[…, request]` keeps waiting.
        runUntil(() -> shown(chat()).contains(request) && Math.max(shown(chat()).lastIndexOf("suggestions"), shown(chat()).lastIndexOf("like_dislike")) > shown(chat()).lastIndexOf(request));
        List<String> shown = shown(chat());
        // Starts at the newest copy of the request, so a request typed twice is read from its
        // latest answer. Index 0 is the request and index 1 the first reply.
        return shown.subList(shown.lastIndexOf(request), shown.size());
    }

    @Test
    public void aContactOnTheDeviceIsCalledAndSentAMessage() throws Exception {
        answer("كلم أحمد");
        // The dial intent carries the number the provider's row gives for the named contact.
        assertEquals(Uri.parse("tel:01001234567"), shadowOf(mMain).getNextStartedActivity().getData());

        answer("ابعت رسالة أحمد اني جاي");
        Intent message = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:01001234567"), message.getData());
        // The words after the contact's name become the message body.
        assertEquals("اني جاي", message.getStringExtra("sms_body"));
    }

    @Test
    public void anInstalledAppOpensByItsLabelAndAnUnknownOneGetsTheErrorReply() throws Exception {
        answer("افتح برنامج زووم");
        assertEquals("us.zoom.videomeetings", shadowOf(mMain).getNextStartedActivity().getComponent().getPackageName());

        // An app with no installed match gets the error reply straight after the request.
        assertTrue(answer("افتح برنامج فوتوشوب").get(1).startsWith("حدثت مشكلة"));
        // A plain request afterwards is answered as usual, with the feedback row at index 2, so
        // the error left the chat usable.
        assertEquals("like_dislike", answer("قولي نكتة").get(2));
    }

    @Test
    public void theErrorReplyAndTheUseCasesAnimateOnlyTheRowsTheyAddOrRemove() throws Exception {
        // the view types of the rows animated in (+) and away (-)
        List<String> animated = new ArrayList<>();
        // Records each row's view type as it is animated in or removed, then lets the default
        // animation run.
        chat().setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateAdd(RecyclerView.ViewHolder holder) {
                animated.add("+" + holder.getItemViewType());
                return super.animateAdd(holder);
            }

            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {
                animated.add("-" + holder.getItemViewType());
                return super.animateRemove(holder);
            }
        });
        answer("hello");
        // the error reply (1) and the suggestions (7) come in below the user's text, which stays
        Collections.sort(animated);
        assertEquals(Arrays.asList("+1", "+7"), animated);
        animated.clear();
        mMain.findViewById(R.id.main_activity_use_cases).performClick();
        // The use cases show as a non-text row, which `shown` reports as "other".
        runUntil(() -> shown(chat()).contains("other"));
        // the use cases (74) take the suggestions' place
        Collections.sort(animated);
        // Only the use cases are added and only the suggestions removed. The request and the error
        // reply above them are not animated again.
        assertEquals(Arrays.asList("+74", "-7"), animated);
    }

    @Test
    public void filKhedmaFindsTheElectricityServicesAndAnUnrelatedAnswerAskedAgainEndsItsQuestion() throws Exception {
        answer("محتاج كهربائي");
        // The suggestions include an electricity service shown by its text.
        assertNotNull(withText(chat(), "تركيب نجفة"));
        // the question once more, then its end
        assertEquals("suggestions", answer("وش الطقس").get(2));
        // This reply ends without suggestions, so `answer` would not finish. The wait is on the
        // last row instead.
        type(mMain, "مباريات اليوم");
        runUntil(() -> shown(chat()).get(shown(chat()).size() - 1).startsWith("لم أفهم"));
        // Typed once more, the same request is handled on its own. The newest copy is what
        // `answer` reads, so index 1 is the football item.
        assertEquals("football", answer("مباريات اليوم").get(1));
    }

    @Test
    public void aSouqSearchWithNoResultsEndsWithTheNotFoundReply() throws Exception {
        answer("اشتري كنبة");
        // no brands, then no price ranges to choose from
        answer("اي حاجة");
        // The price given after the earlier steps ends with the error reply.
        assertTrue(answer("الف").get(1).startsWith("حدثت مشكلة"));
        // The chat still answers an unrelated request normally afterwards.
        assertEquals("like_dislike", answer("قولي نكتة").get(2));
    }

    @Test
    public void aFilmStoryIsTold() throws Exception {
        // Index 1 is the first reply row, and the story itself is at index 2.
        String told = answer("قصة فيلم").get(2);
        // Either story passes, and a failure reports the text that was told.
        assertTrue(told, told.startsWith("الأسد والفأر") || told.startsWith("السلحفاة والأرنب"));
    }

    @Test
    public void theShoppingUseCaseAsksWhatToBuyOverTheDealsIsAnsweredInTheChatAndSuggestsEachOnce() throws Exception {
        // Opens the use cases, so the shopping one can be tapped from the chat.
        mMain.findViewById(R.id.main_activity_use_cases).performClick();
        tap(mMain.getString(R.string.use_case_shopping));
        // the offers, then the deals screen, while the chat asks what to buy
        runUntil(() -> mMain.findViewById(R.id.deals_recycler_view) != null);
        // The reply to the first answer is a non-text row.
        assertEquals("other", answer("موبايل").get(1));
        answer("سامسونج");
        List<String> results = answer("حوالي 10 الاف");
        // After the last answer, the rows below the reply are a result item, the feedback row and
        // suggestions, in that order.
        assertEquals(Arrays.asList("other", "like_dislike", "suggestions"), results.subList(2, results.size()));
        // The use case's completion is checked by the analytics event logged under its tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("completed_UseCase_Shopping")));
        // The last child of the chat is the suggestions row, and its container holds one text view
        // for each suggestion.
        ViewGroup suggestions = (ViewGroup) chat().getChildAt(chat().getChildCount() - 1).findViewById(R.id.chat_recommendation_container);
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            chips.add(((TextView) suggestions.getChildAt(i)).getText().toString());
        }
        // The set drops repeats, so equal sizes mean no suggestion appears twice. The message
        // lists the suggestions when the check fails.
        assertEquals(chips.toString(), new HashSet<>(chips).size(), chips.size());
    }

    @Test
    public void uberWithItsFlagOnOpensAfterAnAccountIsPicked() throws Exception {
        // The Uber flag, permission and GPS are set first, so the request goes straight to the
        // account picker.
        mPrefs.edit().putBoolean("uber_feature_control", true).apply();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(true);
        ComponentName uber = installApp("com.ubercab", "com.ubercab.Main");

        type(mMain, "عايز اوبر");
        runUntil(() -> shadowOf(mMain).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(mMain).getNextStartedActivityForResult().intent;
        // The account picker returns with an account name, as if the user had picked one.
        shadowOf(mMain).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "rider@example.com"));
        // After the pick, the installed app's component is started.
        assertEquals(uber, shadowOf(mMain).getNextStartedActivity().getComponent());
    }

    @Test
    public void aSouqBrandNamedInPartAndAPriceEndingWithAPeriodFindTheBrandsProducts() throws Exception {
        answer("اشتري لابتوب");
        // "اتش" names the second brand, اتش بي: the bands are its own price's
        answer("اتش");
        // With one product price, the band's lower and upper ends are the same number, written
        // with a thousands separator and the currency string.
        assertNotNull(withText(chat(), "16,200 - 16,200 " + mMain.getString(R.string.egypt_currency)));
        // A price typed with a trailing period still finds the brand's products.
        List<String> results = answer("حوالي 16200.");
        assertEquals(Arrays.asList("other", "like_dislike", "suggestions"), results.subList(2, results.size()));
    }

    @Test
    public void aSouqSearchThatTheServerAnswersWithAnErrorGetsTheErrorReply() throws Exception {
        // a folder the replacement does not serve: it answers 404
        System.setProperty("rafiq.url." + ServiceUrls.SOUQ, ServiceUrls.get(ServiceUrls.SOUQ) + "missing/");
        type(mMain, "اشتري موبايل");
        // Only the error reply is awaited, as the last row shown.
        runUntil(() -> shown(chat()).get(shown(chat()).size() - 1).startsWith("حدثت مشكلة"));
    }
}
