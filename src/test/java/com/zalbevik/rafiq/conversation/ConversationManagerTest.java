/*
 * Drives ConversationManager end to end under Robolectric. Each test gives one kind of input
 * (typed text, simulated speech, a tapped choice or a push check) and waits with runUntil until
 * the Screen callback has recorded the expected items. Screen keeps everything the manager
 * reports, so tests can look up the newest item of a type or count finished turns. setUp must run
 * before any manager is built: it calls OutsideServicesForTests.use, initialises the Facebook SDK,
 * points the storage root at a fresh temp folder and runs the database update check.
 */
package com.zalbevik.rafiq.conversation;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessageTest;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.GridChoicesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalSouqChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqBuyerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.recommendation.RecommendationDisplayManager;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One turn of each kind through ConversationManager as the home chat makes it, with the outside
 * services' replacement running and the clips in a Storage folder of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationManagerTest {

    /**
     * One Screen per test, since JUnit builds a new test instance for each test method; every
     * manager a test creates reports into it.
     */
    private final Screen mScreen = new Screen();
    /**
     * Temp folder set as the storage root in setUp; the playback test writes its clips under it.
     */
    private File mStorage;

    /**
     * What reaches the screen, in order.
     */
    private static class Screen implements ConversationCallback {
        /**
         * Results, partial results and replies in arrival order; partials stay in the list, so a
         * later final result is added after them and does not replace them.
         */
        final ArrayList<BaseChatItem> items = new ArrayList<>();
        /**
         * Text errors and resource-id errors share this list, the id kept as its decimal string.
         */
        final ArrayList<String> errors = new ArrayList<>();
        /**
         * Only the newest delivery is kept; tests detect a new one by comparing references.
         */
        RecommendationChatItem recommendations;
        /**
         * Counts onConversationFinished calls; tests wait for it to reach 1 as the end of a turn.
         */
        int finished;
        /**
         * Last loudness value passed to onSpeaking.
         */
        float rms;

        @SuppressWarnings("unchecked")
        <T> T last(Class<T> type) {
            // Scans from the end, so the newest item of the type is returned; null when none has
            // arrived.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (type.isInstance(items.get(i))) {
                    return (T) items.get(i);
                }
            }
            return null;
        }

        String lastText() {
            TextItem textItem = last(TextItem.class);
            // An empty string instead of null, so contains checks inside runUntil do not throw
            // before any text has arrived.
            return textItem == null ? "" : textItem.getText();
        }

        @Override public void onLoading(boolean loadingIsFinished) { }
        @Override public void onListeningForUser(boolean listeningStarted) { }
        @Override public void onError(String errorMessage) { errors.add(errorMessage); }
        @Override public void onError(int errorRes) { errors.add(String.valueOf(errorRes)); }
        @Override public void onUseCasesPushed() { }
        @Override public void onResult(TextItem textItem, boolean usePartialsAsUser, boolean replaceRecommendations) { items.add(textItem); }
        @Override public void onPartialResult(TextItem textItem) { items.add(textItem); }
        @Override public void onSpeaking(float rmsdB) { rms = rmsdB; }
        @Override public void onRafiqTextReply(BaseChatItem item, boolean isRecommendationInitialState) { items.add(item); }
        @Override public void onRafiqReply(ArrayList<BaseChatItem> baseChatItems, boolean isRecommendationInitialState) { items.addAll(baseChatItems); }
        @Override public void deliverDefaultRecommendations() { }
        @Override public void deliverRecommendations(RecommendationChatItem item) { recommendations = item; }
        @Override public void disableFirstInstanceOfBaseChatItem(int itemType) { }
        @Override public void onConversationFinished() { finished++; }
        @Override public void conversationChangeFragment(int fragmentId) { }
        @Override public void changeFragmentWithBaseChatItem(BaseChatItem item, int fragmentId) { }
        @Override public void deliverProgress(int progress) { }
        @Override public void onOnBoardingDone() { }
        @Override public void changeInputLayout(int layoutId) { }
    }

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Called before any manager exists, so the manager's outside calls go through what
        // OutsideServicesForTests sets up.
        OutsideServicesForTests.use();
        // An application id and client token are set before sdkInitialize, which expects both.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(context);
        mStorage = Files.createTempDirectory("storage").toFile();
        // Storage paths resolve under this folder, so each test starts with no clips unless it
        // writes them.
        System.setProperty("firebase.storage.dir", mStorage.getPath());
        new DatabaseManager(context).checkForUpdates();
        // The update check may post work to the main thread; draining the looper here finishes it
        // before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConversationManager newConversation(Context context) {
        return new ConversationManager(context, mScreen, 1);
    }

    private static Bundle heard(String... results) {
        // Builds the bundle SpeechRecognizer delivers, with the given strings as candidates;
        // calling it with no arguments gives an empty list, which the manager takes as nothing
        // heard.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(results)));
        return bundle;
    }

    private static RecommendationItem choice(ArrayList<RecommendationItem> items, String text) {
        // Matches on the TextAction text; every offered choice is assumed to carry a TextAction,
        // any other action type throws ClassCastException.
        for (RecommendationItem item : items) {
            if (((TextAction) item.getBaseAction()).getText().equals(text)) {
                return item;
            }
        }
        // Failing with the missing text named makes a changed offer easy to spot.
        throw new AssertionError(text + " is not offered");
    }

    @Test
    public void aTypedWeatherQuestionGivesTheWeatherAndEndsTheTurn() throws InterruptedException {
        ConversationManager conversation = newConversation(RuntimeEnvironment.getApplication());
        // Typed text goes to processing without the recognizer; the turn is over once finished
        // reaches 1, and isProcessing must then be false.
        conversation.deliverTextCommand("الجو عامل ايه النهارده");
        runUntil(() -> mScreen.finished == 1);
        assertNotNull(mScreen.last(WeatherItem.class));
        assertFalse(conversation.isProcessing());
    }

    @Test
    public void typedTextMustBeArabicAndNotBlank() throws InterruptedException {
        ConversationManager conversation = newConversation(RuntimeEnvironment.getApplication());
        // Non-Arabic text is answered with a reply that mentions Arabic ("العربية"), and text of
        // spaces only with one containing "أسمع" ("hear").
        conversation.deliverTextCommand("what time is it");
        runUntil(() -> mScreen.lastText().contains("العربية"));
        conversation.deliverTextCommand("   ");
        runUntil(() -> mScreen.lastText().contains("أسمع"));
    }

    @Test
    public void aSpokenQuestionIsClassifiedAndAnsweredWithTheTime() throws InterruptedException {
        ConversationManager conversation = newConversation(RuntimeEnvironment.getApplication());
        // listenToUser creates the recognizer; Robolectric's shadow hands back the latest one so
        // results can be fired into it.
        conversation.listenToUser();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Partial results and loudness reach Screen synchronously, so they are asserted without
        // waiting.
        shadowOf(recognizer).triggerOnPartialResults(heard("كم"));
        shadowOf(recognizer).triggerOnRmsChanged(4f);
        assertEquals("كم", mScreen.lastText());
        assertEquals(4f, mScreen.rms, 0);

        // The final result has a question mark, but the shown text must equal "كم الساعة" without
        // it.
        shadowOf(recognizer).triggerOnResults(heard("كم الساعة؟"));
        runUntil(() -> mScreen.finished == 1);
        assertTrue(mScreen.items.stream().anyMatch(item -> item instanceof TextItem
                && ((TextItem) item).getText().equals("كم الساعة")));
        assertNotNull(mScreen.last(DateTimeItem.class));
        assertFalse(conversation.isProcessing());
    }

    @Test
    public void aSouqPurchaseAsksTheBrandThenThePriceAndEndsInResults() throws InterruptedException {
        ConversationManager conversation = newConversation(RuntimeEnvironment.getApplication());
        conversation.deliverTextCommand("عايز اشتري موبايل");
        // The brand choices arrive as a recommendations delivery, alongside a
        // HorizontalSouqChatItem in the chat.
        runUntil(() -> mScreen.recommendations != null);
        assertNotNull(mScreen.last(HorizontalSouqChatItem.class));
        // the microphone, opened over the brands, hears nothing: the turn is free again
        conversation.listenToUser();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard());
        // Checked straight after the empty result, with no waiting.
        assertFalse(conversation.isProcessing());

        RecommendationChatItem brands = mScreen.recommendations;
        // Picking the brand is answered by a new recommendations object, the price choices, which
        // the wait below detects by reference.
        conversation.performActionDirectly(choice(brands.getRecommendationItems(), "سامسونج").getBaseAction());
        runUntil(() -> mScreen.recommendations != brands);

        // Only items added after this count are checked, so the brand-step items cannot satisfy
        // the final assertion.
        int shown = mScreen.items.size();
        // The first price option is taken, whatever its range.
        conversation.performActionDirectly(mScreen.recommendations.getRecommendationItems().get(0).getBaseAction());
        runUntil(() -> mScreen.finished == 1);
        assertTrue(mScreen.items.subList(shown, mScreen.items.size()).stream()
                .anyMatch(item -> item instanceof HorizontalSouqChatItem || item instanceof SouqBuyerItem));
    }

    @Test
    public void aFilKhedmaRequestEndsInTheBookingDialog() throws InterruptedException {
        // Built from a real activity because the booking dialog needs an activity context to show;
        // the application context used elsewhere cannot show one.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConversationManager conversation = newConversation(activity);
        conversation.deliverTextCommand("عايز سباك");
        runUntil(() -> mScreen.recommendations != null);

        conversation.performActionDirectly(choice(mScreen.recommendations.getRecommendationItems(), "تركيب خلاط").getBaseAction());
        // The turn ends in a shown dialog rather than a finished count, so the wait is on the
        // latest dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSportsUseCaseAsksResultsOrNewsAndGivesTheResults() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ConversationManager conversation = newConversation(context);
        conversation.displayUseCaseChoices();
        // displayUseCaseChoices puts a grid on screen synchronously; it must be the default
        // use-case grid.
        GridChoicesItem useCases = mScreen.last(GridChoicesItem.class);
        assertTrue(useCases.isDefaultUseCase());
        conversation.performActionDirectly(choice(useCases.getChoices(), "رياضة").getBaseAction());
        // The sports choice is answered with a second grid, told apart from the first by
        // reference.
        runUntil(() -> mScreen.last(GridChoicesItem.class) != useCases);

        GridChoicesItem question = mScreen.last(GridChoicesItem.class);
        conversation.performActionDirectly(choice(question.getChoices(), "نتايج الماتشات").getBaseAction());
        runUntil(() -> mScreen.finished == 1);
        assertNotNull(mScreen.last(FootballMaatchesItemWithCategories.class));
    }

    @Test
    public void theDaysFirstOpeningPushesAGreetingOnce() throws InterruptedException {
        ConversationManager conversation = newConversation(RuntimeEnvironment.getApplication());
        // On a fresh day the first check returns true and pushes a greeting containing "الخير";
        // the second check on the same day returns false.
        assertTrue(conversation.checkPushTriggers());
        runUntil(() -> mScreen.lastText().contains("الخير"));
        assertFalse(conversation.checkPushTriggers());
    }

    @Test
    public void aTappedRecommendationIsPerformed() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ConversationManager conversation = newConversation(context);
        // The first of the default recommendations is the one expected to lead to football
        // results.
        RecommendationItem football = new RecommendationDisplayManager(context).getRecommendationChatItem()
                .getRecommendationItems().get(0);
        conversation.performActionDirectly(football.getBaseAction());
        runUntil(() -> mScreen.finished == 1);
        assertNotNull(mScreen.last(FootballMaatchesItemWithCategories.class));
    }

    /**
     * "؟" is heard as nothing understood (error 2), an empty list as nothing heard (error 5); the
     * turn is released once the error has been spoken, from its clip or by the fallback.
     */
    @Test
    public void repliesArePlayedFromStorageOrByTheFallback() throws InterruptedException, IOException {
        ArrayList<DataSource> played = new ArrayList<>();
        // Only clips with content are played and recorded in played.
        PlayMessageTest.playFilesWithSound(played);
        File clips = new File(mStorage, "egyptian/error");
        clips.mkdirs();
        for (String clip : new String[]{"general", "female"}) {
            // One-byte clips for the "not understood" error in both variants, so that error has
            // sound in storage; the "nothing heard" error gets no clip.
            Files.write(new File(clips, "error_not_understood_" + clip + "_1.mp3").toPath(), new byte[]{1});
        }
        ConversationManager conversation = newConversation(RuntimeEnvironment.getApplication());

        conversation.listenToUser();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("؟"));
        // Still processing right after the result: the turn is held until the error has been
        // spoken.
        assertTrue(conversation.isProcessing());
        runUntil(() -> !conversation.isProcessing());
        // Exactly one clip played, the stored error clip.
        assertEquals(1, played.size());

        conversation.listenToUser();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard());
        runUntil(() -> !conversation.isProcessing());
        assertTrue(mScreen.lastText().contains("أسمع"));
        // Nothing heard has no clip, so the fallback speaks it and played stays at 1.
        assertEquals(1, played.size());
    }
}
