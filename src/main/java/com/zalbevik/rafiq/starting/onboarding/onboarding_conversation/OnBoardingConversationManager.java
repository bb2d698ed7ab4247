package com.zalbevik.rafiq.starting.onboarding.onboarding_conversation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.constants.Constants.UserConstants;
import com.zalbevik.rafiq.conversation.ConversationCallback;
import com.zalbevik.rafiq.conversation.ConversationManager;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessage;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessageInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The onboarding conversation, which HomeFragment holds in onboarding mode and hands every input
 * to: Rafiq asks the name, the gender and the birth date, asks for help recording "Rafiq" and the
 * name twice each, lets the user ask about the temperature (the demonstration, a normal
 * conversation turn) and offers to sign in. Each question is spoken through the onboarding reply
 * classes and then switches the input layout the answer is given with (1 keyboard, 2 gender cards,
 * 3 age pickers, 4 microphone, 5 help or skip cards, 6 recording, 7 sign-in); the answers are kept
 * in the profile's preferences. Outside onboarding HomeFragment makes one and never starts it.
 */
public class OnBoardingConversationManager implements PlayMessageInterface {

    private static final String TAG = "OnBoardingConversation";

    /**
     * The steps in their order. moveTo turns each into progress by (step - 1) * 100 / (DONE - 1),
     * so DONE must stay the last and largest value: ASK_NAME gives 0, ASK_AGE 25, SIGN_IN 87, DONE
     * 100.
     */
    private static final int ASK_NAME = 1;
    private static final int ASK_GENDER = 2;
    private static final int ASK_AGE = 3;
    private static final int ASK_HELP = 4;
    private static final int RECORD_RAFIQ = 5;
    private static final int RECORD_NAME = 6;
    private static final int DEMONSTRATION = 7;
    private static final int SIGN_IN = 8;
    private static final int DONE = 9;

    /** How many samples of "Rafiq", and then of the name, the user is asked to record. */
    private static final int RECORDINGS = 2;
    /** A birthday this many days away, or past, is "soon" or "just passed". */
    private static final int BIRTHDAY_NEAR_DAYS = 30;

    private final Context mContext;
    private final boolean mIsInitialization;
    private final ConversationCallback mConversationCallback;
    private final SharedPreferences mSharedPreferences;
    private final PlayMessage mPlayMessage;
    private ConversationManager mDemonstration;
    private MediaRecorder mMediaRecorder;

    /**
     * Stays 0 until the first onResume of an initializing manager starts the conversation, and
     * never returns to 0.
     */
    private int mStep = 0;
    /**
     * Samples taken of the word being recorded, from 0 up to RECORDINGS. The next sample's file is
     * numbered mRecordings + 1.
     */
    private int mRecordings;
    /**
     * True from say() until its speech ends. While true, answers other than the sign-in choices
     * are refused.
     */
    private boolean isProcessing = false;
    /** The input layout to show once the reply being spoken is over; -1 keeps the current one. */
    private int mNextInputLayout = -1;
    /**
     * Set only by skipping sign-in, so the end of that reply finishes onboarding instead of
     * showing a layout.
     */
    private boolean mDoneAfterSpeech = false;

    public OnBoardingConversationManager(Context context, boolean isInitialization,
                                         ConversationCallback conversationCallback) {
        mContext = context;
        mIsInitialization = isInitialization;
        mConversationCallback = conversationCallback;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mPlayMessage = new PlayMessage(context, this);
    }

    /**
     * The first resume starts the conversation; a resume after a pause that cut a reply short
     * goes on as if it had been spoken.
     */
    public void onResume() {
        // A manager made outside onboarding stays at step 0 and never speaks.
        if (!mIsInitialization) {
            return;
        }
        if (mStep == 0) {
            moveTo(ASK_NAME);
            say(1, ReplySelector.getOnBoardingAskNameReply(profile(), 1));
        } else if (isProcessing) {
            onSpeechFinish();
        }
        // Made at the demonstration and kept after it, so it follows the lifecycle through sign-in
        // too.
        if (mDemonstration != null) {
            mDemonstration.onResume();
        }
    }

    public void onPause() {
        mPlayMessage.stop();
        if (mDemonstration != null) {
            mDemonstration.onPause();
        }
    }

    public boolean isProcessing() {
        return isProcessing || (mDemonstration != null && mDemonstration.isProcessing());
    }

    /**
     * Every answer comes as text: what was typed, the card's text, the picked date, or the sign-in
     * buttons' messages. During the demonstration it is a request to the normal conversation.
     */
    public void deliverTextCommand(String text) {
        // The sign-in choices are taken at once: a failed sign-in shows them again while its
        // reply may still be spoken.
        if (isProcessing && mStep != SIGN_IN) {
            mConversationCallback.onError(R.string.rafiq_still_processing);
            return;
        }
        if (mStep == DEMONSTRATION) {
            mDemonstration.deliverTextCommand(text);
            return;
        }
        // The answer shows as the user's bubble before it is handled, even when it is then
        // rejected and the question asked again.
        mConversationCallback.onResult(new TextItem(1, text), false, false);

        // Steps with no case here (the recording steps and DONE) only show the text. Recording
        // moves on through stopRecording().
        switch (mStep) {
            case ASK_NAME:
                // The whole answer is the full name and its first word is the first name: "Ahmed
                // Ali" stores "Ahmed".
                mSharedPreferences.edit()
                        .putString(UserConstants.FULL_ARABIC_USER_NAME, text)
                        .putString(UserConstants.FIRST_ARABIC_NAME, text.split("\\s+")[0])
                        .apply();
                moveTo(ASK_GENDER);
                // No names list says whose name it is: the user is asked (reply 4).
                say(2, ReplySelector.getOnBoardingAskNameReply(profile(), 4));
                break;

            case ASK_GENDER:
                // Only the exact texts of the two gender cards are understood; anything else is
                // UNKNOWN.
                int gender = text.equals(mContext.getString(R.string.male_ar)) ? UserConstants.Gender.MALE
                        : text.equals(mContext.getString(R.string.female_ar)) ? UserConstants.Gender.FEMALE
                        : UserConstants.Gender.UNKNOWN;
                // An unrecognized answer repeats the question, stores nothing and stays on this
                // step.
                if (gender == UserConstants.Gender.UNKNOWN) {
                    say(2, ReplySelector.getOnBoardingAskNameReply(profile(), 4));
                    break;
                }
                mSharedPreferences.edit().putInt(UserConstants.GENDER, gender).apply();
                moveTo(ASK_AGE);
                say(3, ReplySelector.getOnBoardingAskNameReply(profile(), 2),
                        ReplySelector.getOnBoardingAskAgeReply(profile(), 1));
                break;

            case ASK_AGE:
                int ageReply = getAgeReplyType(text);
                // 1 means the text is no date, so the question is asked again on the same step.
                if (ageReply == 1) {
                    say(3, ReplySelector.getOnBoardingAskAgeReply(profile(), 1));
                    break;
                }
                // Kept as given, in the "dd MMM yyyy" Arabic form that getAgeReplyType parsed.
                mSharedPreferences.edit().putString(UserConstants.BIRTH_DATE, text).apply();
                moveTo(ASK_HELP);
                // The birthday remark chosen by getAgeReplyType, then the request for help,
                // answered on the help or skip cards.
                say(5, ReplySelector.getOnBoardingAskAgeReply(profile(), ageReply),
                        ReplySelector.getOnBoardingYaRafiqReply(profile(), 1));
                break;

            case ASK_HELP:
                // Any text but the help card's skips the recordings.
                if (text.equals(mContext.getString(R.string.i_will_help))) {
                    mRecordings = 0;
                    moveTo(RECORD_RAFIQ);
                    say(6, ReplySelector.getOnBoardingYaRafiqReply(profile(), 3));
                } else {
                    startDemonstration(ReplySelector.getOnBoardingYaRafiqReply(profile(), 6));
                }
                break;

            case SIGN_IN:
                if (text.equals(mContext.getString(R.string.skip))) {
                    // Read in onSpeechFinish: once this reply is over, onboarding ends.
                    mDoneAfterSpeech = true;
                    say(-1, ReplySelector.getOnBoardingSignInReply(profile(), 3));
                } else {
                    // The screen signs in with the provider the user picked; it moves on once
                    // signed in, or shows the sign-in choices again.
                    say(-1, ReplySelector.getOnBoardingSignInReply(profile(), 2));
                }
                break;
        }
    }

    /**
     * The recording button: one sample, until stopRecording().
     */
    public void record() {
        File folder = new File(mContext.getFilesDir(), "voice_samples");
        folder.mkdirs();
        // The samples are rafiq_1.3gp and rafiq_2.3gp, then name_1.3gp and name_2.3gp, as
        // mRecordings is 0 or 1.
        String sample = (mStep == RECORD_RAFIQ ? "rafiq_" : "name_") + (mRecordings + 1) + ".3gp";
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(new File(folder, sample).getPath());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record: " + e.getMessage());
        }
    }

    /**
     * Ends the sample: after the first Rafiq says "once", after the second "twice" and asks for
     * the next word, or thanks the user and goes on to the demonstration.
     */
    public void stopRecording() {
        // A stop with no recording under way changes nothing and counts no sample.
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop() throws a RuntimeException when no audio was captured, as after
            // a very short press; the sample still counts.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording: " + e.getMessage());
        }
        mMediaRecorder.release();
        mMediaRecorder = null;

        mRecordings++;
        // With RECORDINGS at 2, the first stop gives 1 and asks for another sample; the second
        // gives 2 and moves on.
        if (mRecordings < RECORDINGS) {
            say(6, ReplySelector.getOnBoardingYaRafiqReply(profile(), 7));
        } else if (mStep == RECORD_RAFIQ) {
            mRecordings = 0;
            moveTo(RECORD_NAME);
            say(6, ReplySelector.getOnBoardingYaRafiqReply(profile(), 8),
                    ReplySelector.getOnBoardingYaRafiqReply(profile(), 2));
        } else {
            // Set only after both words were recorded RECORDINGS times. Skipping the help leaves
            // it unset.
            mSharedPreferences.edit().putBoolean(UserConstants.HAS_CONTRIBUTED_YA_RAFIQ, true).apply();
            ArrayList<ReplyItem> thanks = ReplySelector.getOnBoardingYaRafiqReply(profile(), 8);
            thanks.addAll(ReplySelector.getOnBoardingYaRafiqReply(profile(), 9));
            startDemonstration(thanks);
        }
    }

    /**
     * After the reply given, Rafiq invites the user to ask about the temperature; the question is
     * a normal conversation turn, and its end brings the sign-in offer.
     */
    private void startDemonstration(ArrayList<ReplyItem> before) {
        // The step changes first, so text arriving from now on goes to the demonstration.
        moveTo(DEMONSTRATION);
        // Its own callback keeps the demonstration's progress, layout changes and onboarding end
        // away from the screen. The end of its turn brings the sign-in offer.
        mDemonstration = new ConversationManager(mContext, new DemonstrationCallback(), 1);
        say(4, before, ReplySelector.getOnBoardingDemonstrationReply(profile(), 2));
    }

    private void onDemonstrationDone() {
        // The demonstration stays alive after its first turn. Only its first end moves on to
        // sign-in; later ones are ignored.
        if (mStep != DEMONSTRATION) {
            return;
        }
        moveTo(SIGN_IN);
        say(7, ReplySelector.getOnBoardingSignInReply(profile(), 1));
    }

    public void listenToUser() {
        // Before the demonstration there is no conversation to listen with, so the request is
        // dropped.
        if (mStep == DEMONSTRATION) {
            mDemonstration.listenToUser();
        }
    }

    public void stopListening() {
        if (mDemonstration != null) {
            mDemonstration.stopListening();
        }
    }

    /**
     * A tapped recommendation of the demonstration's answer.
     */
    public void performActionDirectly(BaseAction baseAction) {
        if (mStep == DEMONSTRATION) {
            mDemonstration.performActionDirectly(baseAction);
        }
    }

    public void readMessage(ReplyItem replyItem) {
        mPlayMessage.read(replyItem);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mDemonstration != null) {
            mDemonstration.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mDemonstration != null) {
            mDemonstration.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fetched again for each reply rather than kept.
     */
    private UserProfile profile() {
        return UserProfileManager.getUserProfile(mContext);
    }

    private void moveTo(int step) {
        mStep = step;
        // Integer division: ASK_GENDER gives 100 / 8 = 12, and RECORD_NAME gives 500 / 8 = 62.
        mConversationCallback.deliverProgress((step - 1) * 100 / (DONE - 1));
    }

    /**
     * Speaks the replies, one chat bubble per reply (its parts' texts, the name that a greeting
     * already holds only once), then shows the input layout.
     */
    @SafeVarargs
    private final void say(int nextInputLayout, ArrayList<ReplyItem>... replies) {
        // Set before the speech starts, so an answer given while it is spoken is refused.
        isProcessing = true;
        mNextInputLayout = nextInputLayout;
        // Layout 0 stands in for the input while Rafiq speaks; onSpeechFinish sets the next one.
        mConversationCallback.changeInputLayout(0);
        // false means loading is not finished; the bubbles' callback ends it.
        mConversationCallback.onLoading(false);

        ArrayList<ReplyItem> parts = new ArrayList<>();
        final ArrayList<String> bubbles = new ArrayList<>();
        for (ArrayList<ReplyItem> reply : replies) {
            StringBuilder bubble = new StringBuilder();
            for (ReplyItem part : reply) {
                // Parts with hidden text are spoken but not shown. A text the bubble already
                // contains is skipped, so a name a greeting holds appears once.
                if (part.isShouldDisplayText() && bubble.indexOf(part.getReplyText()) < 0) {
                    bubble.append(bubble.length() > 0 ? "\n" : "").append(part.getReplyText());
                }
            }
            parts.addAll(reply);
            bubbles.add(bubble.toString());
        }
        // The bubbles are posted from the player's callback, one per reply, and loading ends with
        // them.
        mPlayMessage.read(parts, () -> {
            mConversationCallback.onLoading(true);
            for (String bubble : bubbles) {
                mConversationCallback.onRafiqTextReply(new TextItem(2, bubble), false);
            }
        });
    }

    @Override
    public void onSpeechFinish() {
        // Only a speech started by say() moves on. Any other end of speech, or a second one, is
        // ignored.
        if (!isProcessing) {
            return;
        }
        isProcessing = false;
        if (mDoneAfterSpeech) {
            // Progress reaches 100 before the screen hears that onboarding is done.
            moveTo(DONE);
            mConversationCallback.onOnBoardingDone();
        } else if (mNextInputLayout >= 0) {
            mConversationCallback.changeInputLayout(mNextInputLayout);
        }
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void displaySnackBar(int messageRes) {
        mConversationCallback.onError(messageRes);
    }

    /**
     * 16 the birthday is today, 2 it comes within 30 days, 3 it passed within 30 days, else 3 +
     * the month (4 January .. 15 December); 1 when the text is no date.
     */
    private static int getAgeReplyType(String text) {
        Calendar birth = Calendar.getInstance();
        try {
            // Text that does not match "dd MMM yyyy" with Arabic month names throws
            // ParseException, which gives 1.
            birth.setTime(new SimpleDateFormat("dd MMM yyyy", new Locale("ar")).parse(text));
        } catch (ParseException e) {
            return 1;
        }
        Calendar today = Calendar.getInstance();
        // This year's birthday is today's date with the birth month and day. Both fields are set
        // before any get, so a today of the 31st does not roll a shorter month over. Leniency
        // turns a 29 February birth into 1 March in a non-leap year.
        Calendar birthday = (Calendar) today.clone();
        birthday.set(Calendar.MONTH, birth.get(Calendar.MONTH));
        birthday.set(Calendar.DAY_OF_MONTH, birth.get(Calendar.DAY_OF_MONTH));
        // Positive when this year's birthday is still ahead, negative when it has passed.
        int days = birthday.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        int yearDays = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        // With 365 days, a birthday 10 days ahead gives (10 + 365) % 365 = 10, which is soon (2).
        // One 10 days past gives 355, not soon, then (365 + 10) % 365 = 10, just passed (3). The
        // modulo carries over the new year: today 20 December (day 354) and a birthday on 5
        // January (day 5) give -349, and (-349 + 365) % 365 = 16, which is soon.
        if (days == 0) {
            return 16;
        } else if ((days + yearDays) % yearDays <= BIRTHDAY_NEAR_DAYS) {
            return 2;
        } else if ((yearDays - days) % yearDays <= BIRTHDAY_NEAR_DAYS) {
            return 3;
        }
        // Calendar.MONTH counts from 0, so January gives 4 and December 15.
        return birth.get(Calendar.MONTH) + 4;
    }

    /**
     * The demonstration's turn is shown as any other; its end moves on.
     */
    private class DemonstrationCallback implements ConversationCallback {
        @Override public void onLoading(boolean loadingIsFinished) { mConversationCallback.onLoading(loadingIsFinished); }
        @Override public void onListeningForUser(boolean listeningStarted) { mConversationCallback.onListeningForUser(listeningStarted); }
        @Override public void onError(String errorMessage) { mConversationCallback.onError(errorMessage); }
        @Override public void onError(int errorRes) { mConversationCallback.onError(errorRes); }
        @Override public void onUseCasesPushed() { mConversationCallback.onUseCasesPushed(); }
        @Override public void onResult(TextItem textItem, boolean usePartialsAsUser, boolean replaceRecommendations) { mConversationCallback.onResult(textItem, usePartialsAsUser, replaceRecommendations); }
        @Override public void onPartialResult(TextItem textItem) { mConversationCallback.onPartialResult(textItem); }
        @Override public void onSpeaking(float rmsdB) { mConversationCallback.onSpeaking(rmsdB); }
        @Override public void onRafiqTextReply(BaseChatItem item, boolean isRecommendationInitialState) { mConversationCallback.onRafiqTextReply(item, isRecommendationInitialState); }
        @Override public void onRafiqReply(ArrayList<BaseChatItem> items, boolean isRecommendationInitialState) { mConversationCallback.onRafiqReply(items, isRecommendationInitialState); }
        @Override public void deliverDefaultRecommendations() { mConversationCallback.deliverDefaultRecommendations(); }
        @Override public void deliverRecommendations(RecommendationChatItem item) { mConversationCallback.deliverRecommendations(item); }
        @Override public void disableFirstInstanceOfBaseChatItem(int itemType) { mConversationCallback.disableFirstInstanceOfBaseChatItem(itemType); }
        /**
         * The end of the demonstration's turn is taken as the end of the demonstration.
         */
        @Override public void onConversationFinished() { onDemonstrationDone(); }
        @Override public void conversationChangeFragment(int fragmentId) { mConversationCallback.conversationChangeFragment(fragmentId); }
        @Override public void changeFragmentWithBaseChatItem(BaseChatItem item, int fragmentId) { mConversationCallback.changeFragmentWithBaseChatItem(item, fragmentId); }
        /**
         * The onboarding steps own progress, the onboarding end and the input layout, so the
         * demonstration's calls for them are dropped.
         */
        @Override public void deliverProgress(int progress) { }
        @Override public void onOnBoardingDone() { }
        @Override public void changeInputLayout(int layoutId) { }
    }
}
