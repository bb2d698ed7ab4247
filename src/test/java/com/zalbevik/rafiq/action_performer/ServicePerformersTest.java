/*
 * Runs each command that needs an outside service or the device's location through a new
 * ActionPerformerManager per call, then waits for its message by idling. The nested Conversation
 * records only the latest message's items, replies, command and terminator flag, while collecting
 * every performed action and screen change. Helpers strip the trailing like/dislike item and
 * compare reply audio paths by substring. Most tests check a success first, then call
 * makeUnreachable on the service's URL and expect the error path. Ride tests set preference flags,
 * a verified phone, installed packages, GPS state and permissions before answering the manager's
 * permission and activity requests by hand.
 */
package com.zalbevik.rafiq.action_performer;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.idleUntil;
import static com.zalbevik.rafiq.utils.OutsideServicesForTests.makeUnreachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.zalbevik.rafiq.action_performer.performers.careem.CareemRideService;
import com.zalbevik.rafiq.actions.AmazonBuyerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BuyerAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.actions.CurrencyRateAction;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.FoodRecipesAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.actions.OffersAction;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.actions.WaffarhaAction;
import com.zalbevik.rafiq.actions.WeatherAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.CurrencyRateItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalAmazonChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalSouqChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecipeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqOfferItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WaffarhaOfferChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.ServiceUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The commands that need an outside service, the rides and the date and time, each through
 * ActionPerformerManager as ConversationManager drives it: perform, the message it gets, then the
 * end of the speech.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePerformersTest {

    /** Records what reaches the conversation. */
    private static class Conversation implements ActionPerformerInterface {
        /**
         * Counts every message received; waitForMessage idles until this count rises above a given
         * value.
         */
        int messages;
        /**
         * These four fields are overwritten on each delivery, so they always describe the latest
         * message only.
         */
        ArrayList<BaseChatItem> items;
        ArrayList<ReplyItem> replies;
        int command;
        boolean isError;
        /**
         * Unlike the fields above, these lists collect every call made on this conversation.
         */
        final ArrayList<BaseAction> performed = new ArrayList<>();
        final ArrayList<Integer> fragments = new ArrayList<>();

        @Override
        public void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ReplyItem associatedMessage, int command, boolean isTerminator) {
            // The single-reply overload wraps its reply in a list and delegates, so both overloads
            // record the same way.
            deliverPerformerMessage(baseChatItems, new ArrayList<>(Collections.singletonList(associatedMessage)), command, isTerminator);
        }

        @Override
        public void deliverPerformerMessage(ArrayList<BaseChatItem> baseChatItems, ArrayList<ReplyItem> associatedMessages, int command, boolean isTerminator) {
            messages++;
            items = baseChatItems;
            replies = associatedMessages;
            this.command = command;
            // The terminator flag is stored as isError, and the tests read it as the failure flag.
            isError = isTerminator;
        }

        @Override
        public void deliverPerformerTextMessage(ReplyItem associatedMessage, int command, boolean isTerminator) {
            // A text-only message is recorded with an empty item list.
            deliverPerformerMessage(new ArrayList<>(), associatedMessage, command, isTerminator);
        }

        @Override
        public void onActionPerformed(BaseAction baseAction) {
            performed.add(baseAction);
        }

        @Override
        public void changeFragment(int fragmentId) {
            fragments.add(fragmentId);
        }

        /**
         * The callbacks from here on are ignored; the tests check only messages, performed actions
         * and screen changes.
         */
        @Override
        public void addLoading() {
        }

        @Override
        public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        }

        @Override
        public void deliverPerformerErrorMessage(LikeDislikeItem likeDislikeItem, ReplyItem associatedMessage, int command) {
        }

        @Override
        public void getUserReplyForPerformer(ReplyItem replyItem) {
        }

        @Override
        public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId) {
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
    }

    private Application mApplication;
    private Conversation mConversation;
    private ActionPerformerManager mActionPerformerManager;

    @Before
    public void setUp() {
        // Runs before every test, ahead of fetching the application.
        OutsideServicesForTests.use();
        mApplication = RuntimeEnvironment.getApplication();
    }

    /** A new manager, as ConversationManager makes one for each command. */
    private void start(Context context, BaseAction action) throws InterruptedException {
        mConversation = new Conversation();
        // A new Conversation for each start resets the message count and the performed list, so
        // each command is checked on its own.
        mActionPerformerManager = new ActionPerformerManager(context, 1, mConversation);
        mActionPerformerManager.perform(action);
        // Returns only once at least one message has arrived.
        waitForMessage(0);
    }

    private void waitForMessage(int before) throws InterruptedException {
        // Waits for a message beyond the given count; answerLocationPermission flows instead check
        // messages directly.
        idleUntil(() -> mConversation.messages > before);
    }

    /** Performs the action and finishes speaking its reply: the action is reported. */
    private void perform(BaseAction action) throws InterruptedException {
        start(mApplication, action);
        // The action is reported only after its speech finishes, and the latest message must carry
        // the action's own type as its command.
        mActionPerformerManager.onSpeechFinish();
        assertEquals(Collections.singletonList(action), mConversation.performed);
        assertEquals(action.getActionType(), mConversation.command);
    }

    /** The items shown, without the like/dislike item the manager adds. */
    private ArrayList<BaseChatItem> shown() {
        // Fails if the manager did not end the items with a like/dislike item.
        assertTrue(mConversation.items.get(mConversation.items.size() - 1) instanceof LikeDislikeItem);
        // The sublist is copied into a new list so the result does not depend on the recorded
        // list.
        return new ArrayList<>(mConversation.items.subList(0, mConversation.items.size() - 1));
    }

    private String replyClip() {
        // Path of the first reply's audio storage reference; clip names are matched as substrings
        // of it.
        return mConversation.replies.get(0).getAudioStorageReference().getPath();
    }

    private void assertReply(String clip) {
        // The full path is the assertion message, so a mismatch shows which clip was chosen.
        assertTrue(replyClip(), replyClip().contains(clip));
    }

    private void assertFailed(BaseAction action) throws InterruptedException {
        perform(action);
        // A failure must set the terminator flag, show nothing besides the like/dislike item, and
        // play the error_failed clip.
        assertTrue(mConversation.isError);
        assertTrue(shown().isEmpty());
        assertReply("error_failed");
    }

    @Test
    public void dateTimeSaysTheDateAndAnUnknownTypeFails() throws Exception {
        DateTimeAction action = new DateTimeAction();
        // Type 2 produces a DateTimeItem and a clip from the date folder.
        action.setType(2);
        perform(action);
        assertTrue(shown().get(0) instanceof DateTimeItem);
        assertReply("/date/");

        // The same action is reused with type 0; perform makes a new manager and conversation, so
        // the earlier result is not mixed in.
        action.setType(0);
        perform(action);
        assertTrue(mConversation.isError);
        assertReply("error_failed");
    }

    @Test
    public void weatherShowsTheWeatherHereAndFailsWithoutTheService() throws Exception {
        perform(new WeatherAction(1, 1));
        assertTrue(shown().get(0) instanceof WeatherItem);
        assertFalse(mConversation.isError);
        assertReply("weather");

        // Only the weather URL is made unreachable, so the same request must now fail.
        makeUnreachable(ServiceUrls.WEATHER);
        assertFailed(new WeatherAction(1, 1));
    }

    @Test
    public void footballShowsTheDaysMatchesAndFailsWithoutTheService() throws Exception {
        FootballMatchesAction action = new FootballMatchesAction();
        // Match day 1 must yield a non-empty list of matches and at least one reply.
        action.setMatchDay(1);
        perform(action);
        FootballMaatchesItemWithCategories matches = (FootballMaatchesItemWithCategories) shown().get(0);
        assertFalse(matches.getMainItemArrayList().isEmpty());
        assertFalse(mConversation.replies.isEmpty());

        makeUnreachable(ServiceUrls.FOOTBALL);
        assertFailed(action);
    }

    @Test
    public void currencyRateShowsTheNamedCurrencyAndFailsWithoutThePage() throws Exception {
        CurrencyRateAction action = new CurrencyRateAction();
        // The matching string picks the currency, which is shown under its full name.
        action.setMatchingStrings(new ArrayList<>(Collections.singletonList("دولار")));
        perform(action);
        assertEquals("دولار أمريكى", ((CurrencyRateItem) shown().get(0)).getCurrencyName());
        assertReply("currency_rate_results");

        makeUnreachable(ServiceUrls.CURRENCY_EGYPT);
        assertFailed(action);
    }

    @Test
    public void foodRecipeShowsTheMealOrOthersWhenItIsNotFound() throws Exception {
        FoodRecipesAction action = new FoodRecipesAction();
        action.setMeal("كشري");
        perform(action);
        // A known meal is shown first, with the search_done clip.
        assertEquals("كشري", ((RecipeItem) shown().get(0)).getName());
        assertReply("recipies_search_done");

        action.setMeal("سوشي");
        perform(action);
        // An unknown meal shows three other recipes and plays the not_done clip.
        assertEquals(3, shown().size());
        assertReply("recipies_search_not_done");
    }

    @Test
    public void waffarhaShowsTheNewestOffersAndFailsWithoutTheService() throws Exception {
        perform(new WaffarhaAction());
        // Two Waffarha offers are shown, the first being a WaffarhaOfferChatItem.
        assertEquals(2, shown().size());
        assertTrue(shown().get(0) instanceof WaffarhaOfferChatItem);

        makeUnreachable(ServiceUrls.WAFFARHA);
        assertFailed(new WaffarhaAction());
    }

    @Test
    public void offersShowTheDealsThenOpenTheDealsScreenAndFailWithoutTheFeed() throws Exception {
        perform(new OffersAction());
        assertEquals(5, shown().size());
        assertTrue(shown().get(0) instanceof SouqOfferItem);
        // After the five deals are shown, the deals screen (fragment 20) opens once the speech
        // ends.
        assertEquals(Collections.singletonList(20), mConversation.fragments);

        makeUnreachable(ServiceUrls.SOUQ);
        assertFailed(new OffersAction());
        // The conversation is fresh for the failing run, so an empty list means that run opened no
        // screen.
        assertTrue(mConversation.fragments.isEmpty());
    }

    @Test
    public void buyerShowsSouqOrAmazonProductsAndFailsWhenNothingIsFound() throws Exception {
        BuyerAction souq = new BuyerAction();
        // The search URL carries the query, brand and price range, and the currency is set
        // separately.
        souq.setSearchURL("search?q=موبايل&brand=سامسونج&price=5000-15000");
        souq.setCurrency("جنيه");
        perform(souq);
        assertEquals(2, ((HorizontalSouqChatItem) shown().get(0)).getSouqBuyerItems().size());
        assertReply("buyer_results");

        AmazonBuyerAction amazon = new AmazonBuyerAction();
        amazon.setSearchName("جوال");
        perform(amazon);
        // The Amazon search returns two products in one horizontal item.
        assertEquals(2, ((HorizontalAmazonChatItem) shown().get(0)).getAmazonBuyerItems().size());

        // A query that returns no products takes the failure path.
        souq.setSearchURL("search?q=طيارة");
        assertFailed(souq);
    }

    /** Installs a package of this name on the device. */
    public static void install(String packageName) {
        // Registers only the package, with no activity, so it counts as installed but cannot be
        // launched.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    /** Installs an app of this package whose launcher screen is this activity. */
    public static ComponentName installApp(String packageName, String activity) {
        install(packageName);
        ComponentName app = new ComponentName(packageName, activity);
        // The activity and a MAIN/LAUNCHER filter are both added, so a launch lookup for this
        // package resolves to the returned component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
        return app;
    }

    /** Turns the device's GPS on or off. */
    public static void setGps(boolean isOn) {
        // Enables or disables the GPS provider on the shadow LocationManager.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, isOn);
    }

    private void setFlag(String key) {
        // apply updates the in-memory preferences at once, so a performer reading the flag right
        // after sees true.
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit().putBoolean(key, true).apply();
    }

    /** The permission result, as the activity hands it on through ConversationManager. */
    private void answerLocationPermission(Activity activity, int result) {
        // Reuses the request code of the last permission request the activity saw, so the manager
        // matches it to its own request.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        mActionPerformerManager.onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{result});
    }

    @Test
    public void careemWithItsFlagOnChecksTheLocationThenHandsTheRideToItsService() throws Exception {
        // Setup for the Careem path: its feature flag, a verified phone number, the Play services
        // package and GPS on.
        setFlag("careem_feature_control");
        new UserProfileManager(mApplication).setVerifiedPhoneNumber("01001234567");
        install("com.google.android.gms");
        setGps(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        start(activity, new CareemAction());
        // A denied location permission ends the ride with an error message.
        answerLocationPermission(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(mConversation.isError);
        // No ride service is started after the denial.
        assertNull(shadowOf(mApplication).getNextStartedService());
        mActionPerformerManager.onSpeechFinish();
        // The denied run is still reported as performed once its speech ends.
        assertEquals(1, mConversation.performed.size());

        CareemAction action = new CareemAction();
        start(activity, action);
        // The shadow grant makes any later permission check agree with the granted result passed
        // on below.
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerLocationPermission(activity, PackageManager.PERMISSION_GRANTED);
        // Two messages in total: the one start waited for and the one that follows the grant.
        assertEquals(2, mConversation.messages);
        assertFalse(mConversation.isError);
        Intent ride = shadowOf(mApplication).getNextStartedService();
        assertEquals(CareemRideService.class.getName(), ride.getComponent().getClassName());
        // The service receives the ride action as a parcelable extra.
        assertTrue(ride.getParcelableExtra("careem_action") instanceof CareemAction);
        mActionPerformerManager.onSpeechFinish();
        assertEquals(Collections.singletonList(action), mConversation.performed);
    }

    @Test
    public void uberWithItsFlagOnAsksForTheGpsAndTheAccountAndOpensUberWhenRefused() throws Exception {
        setFlag("uber_feature_control");
        // Setup for the Uber path: location already granted, GPS off and the Uber app installed
        // with a launcher screen.
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(false);
        ComponentName uber = installApp("com.ubercab", "com.ubercab.Main");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        start(activity, new UberAction());
        // With GPS off, the first step opens the location settings screen for a result.
        Intent gpsSettings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gpsSettings.getAction());
        setGps(true);
        // GPS is turned on before the settings result (code 22) is handed back, so the flow moves
        // on to the account step.
        mActionPerformerManager.onActivityResult(22, Activity.RESULT_CANCELED, null);
        assertReply("uber_auth_");
        // At this point the account step plays an uber_auth_ clip that is not the failure clip.
        assertFalse(replyClip().contains("failed"));
        // The account step starts a second activity for a result, with request code 24.
        assertEquals(24, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        mActionPerformerManager.onActivityResult(24, Activity.RESULT_CANCELED, null);
        assertReply("uber_auth_failed");
        // Refusing the account plays uber_auth_failed and launches the installed Uber app's
        // launcher activity instead.
        assertEquals(uber, shadowOf(activity).getNextStartedActivity().getComponent());
        mActionPerformerManager.onSpeechFinish();
        // Only this run is reported as performed, once its speech ends.
        assertEquals(1, mConversation.performed.size());
    }
}
