/*
 * Runs at most one turn at a time behind isProcessing, which listenToUser and deliverTextCommand
 * check and which most reply callbacks clear once their audio is ready. Every spoken reply goes
 * through PlayMessage.read, and the UI updates, stage changes and session cleanup run inside the
 * AudioReadyInterface callback, so they happen only once that audio is ready. When speech
 * finishes, onSpeechFinish passes the event on to the performer, generator, push and use-case
 * managers, and it reopens the microphone when a reply set mRequiredVoiceReply during a spoken
 * turn that is not part of a use case. Each generated action replaces the generator and each
 * performed action replaces the performer, so the next turn starts with new managers.
 */
package com.zalbevik.rafiq.conversation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_generator.ActionGeneratorInterface;
import com.zalbevik.rafiq.action_generator.ActionGeneratorManager;
import com.zalbevik.rafiq.action_performer.ActionPerformerInterface;
import com.zalbevik.rafiq.action_performer.ActionPerformerManager;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.BrainClassifierAsyncTaskInterface;
import com.zalbevik.rafiq.brain.BrainClassifyAsyncTask;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.database.constants.Constants.Commands;
import com.zalbevik.rafiq.brain.language.LanguageComparator;
import com.zalbevik.rafiq.brain.recommender.Recommender;
import com.zalbevik.rafiq.conversation.speech_to_text.ArabicSpeechToText;
import com.zalbevik.rafiq.conversation.speech_to_text.OnSpeechResultReady;
import com.zalbevik.rafiq.conversation.text_to_speech.AudioReadyInterface;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessage;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessageInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.push.PushConversationInterface;
import com.zalbevik.rafiq.push.PushManager;
import com.zalbevik.rafiq.recommendation.RecommendationDisplayManager;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.use_cases.UseCaseInterface;
import com.zalbevik.rafiq.use_cases.UseCaseManager;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.util.ArrayList;

/**
 * Coordinates one voice or text conversation turn. Input comes from speech recognition or typed
 * text, goes through classification, then action generation and action performing, and the reply
 * is spoken back. It relays generator, performer, push and use-case callbacks to the UI.
 * conversationStage tracks the stage that the next classification result belongs to.
 */
public class ConversationManager implements OnSpeechResultReady,
        ActionGeneratorInterface, ActionPerformerInterface, PlayMessageInterface,
        PushConversationInterface, BrainClassifierAsyncTaskInterface, UseCaseInterface {

    private static final String TAG = "ConversationManager";
    /**
     * Receives every result, loading toggle, reply, recommendation and fragment change that this
     * class produces.
     */
    private ConversationCallback mConversationCallback;
    private Context mContext;
    /**
     * A new recognizer is built on each listenToUser call, so this stays null until the first one;
     * stopListening, onPause and onStop check for null for that reason.
     */
    private ArabicSpeechToText mArabicSpeechToText;
    /**
     * Replaced after each generated action, so any generator state lasts only until its action is
     * handed to the performer.
     */
    private ActionGeneratorManager mActionGeneratorManager;
    /**
     * Replaced after every performed action in both branches of onActionPerformed, always using
     * mCallingComponent and this as the callback.
     */
    private ActionPerformerManager mActionPerformerManager;
    /**
     * Starts at 1; set to 2 by the generator's getUserReply callbacks, to 3 when an action is
     * performed or the performer asks a question, and to 4 inside use cases.
     */
    private int conversationStage;
    private SharedPreferences mSharedPreferences;
    private PlayMessage mPlayMessage;
    /**
     * Kept so that each new ActionPerformerManager gets the same component id that the constructor
     * received.
     */
    private int mCallingComponent;
    /**
     * True after deliverTextCommand and false after listenToUser; while true, neither
     * onSpeechFinish nor onActionPerformed reopens the microphone.
     */
    private boolean isTextCommand;
    /**
     * Set by the callbacks that ask the user a question, and read once by onSpeechFinish, which
     * reopens the microphone and then clears the flag.
     */
    private boolean mRequiredVoiceReply;
    /**
     * When false, the next empty recognition result is dropped without an error reply and the flag
     * goes back to true; the recommendation, item-list and use-case questions set it to false.
     */
    private boolean displayNotHearing;

    private PushManager mPushManager;
    /**
     * Set once push audio is ready or a push action is delivered; while true, action completion
     * and speech end are reported to the push manager.
     */
    private boolean isPush = false;
    /**
     * Controls default recommendations at the end of a turn and the recommendation flag passed
     * with performer items; a push can switch it off, and a new listen, pause, resume or push end
     * sets it back to true.
     */
    private boolean allowRecommendation = true;

    private AnalyticsManager mAnalyticsManager;
    /**
     * Holds the last recognized utterance with punctuation removed, and is sent with analytics
     * when an action completes. deliverTextCommand does not update it, so the value sent is the
     * last spoken utterance or the initial single space.
     */
    private String firstString = " ";

    //use cases
    private boolean isErrorFlag = false, isProcessing = false;
    /**
     * Built once in the constructor and never set to null, so its null checks below always pass.
     */
    private UseCaseManager useCaseManager;
    /**
     * Becomes true on the first use-case command in performActionDirectly; while it is true, later
     * use-case commands go to handleUseCaseReply and a finished action takes the use-case branch
     * of onActionPerformed.
     */
    private boolean useCaseStarted = false;
    /**
     * Marks an action that a use case sent to the generator to complete, so onActionPerformed can
     * move the stage back to 4 once it is performed.
     */
    private boolean isIncompleteAction = false;
    /**
     * True for recognized speech and false for direct or use-case actions; it is sent with the
     * analytics upload.
     */
    private boolean isSpokenAction;

    private Recommender recommender;
    /**
     * A one-shot request from the performer, used up by onActionPerformed and only for spoken
     * turns.
     */
    private boolean shouldOpenMicrophoneForNextAction = false;

    /**
     * Every collaborator receives this instance as its callback, so all results come back through
     * the implemented interfaces; the recommender's preparation is scheduled right away.
     */
    public ConversationManager(Context context, ConversationCallback conversationCallback,
            int callingComponent) {
        mContext = context;
        conversationStage = 1;
        mRequiredVoiceReply = false;
        displayNotHearing = true;
        mCallingComponent = callingComponent;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        isTextCommand = false;

        mPlayMessage = new PlayMessage(mContext, this);
        mConversationCallback = conversationCallback;

        mActionGeneratorManager = new ActionGeneratorManager(mContext, this);
        mActionPerformerManager = new ActionPerformerManager(mContext, mCallingComponent, this);
        useCaseManager = new UseCaseManager(context, callingComponent, this);

        mPushManager = new PushManager(mContext, this);
        isPush = false;
        allowRecommendation = true;
        mAnalyticsManager = new AnalyticsManager(mContext, callingComponent);
        recommender = new Recommender(mContext);
        recommender.schedulePreparation();
    }



    /**
     * Stops and then cancels the current recognizer; does nothing before the first listenToUser
     * call.
     */
    public void stopListening() {
        if (mArabicSpeechToText != null) {
            mArabicSpeechToText.stopListening();
            mArabicSpeechToText.cancel();
        }
    }

    /**
     * Only the performer receives permission results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (mActionPerformerManager != null) {
            mActionPerformerManager.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * The generator and the performer both receive every activity result, generator first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActionGeneratorManager != null) {
            mActionGeneratorManager.onActivityResult(requestCode, resultCode, data);
        }

        if (mActionPerformerManager != null) {
            mActionPerformerManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Text mode ends here, so the reply callbacks can reopen the microphone later on.
     */
    public void listenToUser() {
        isTextCommand = false;
        // A busy turn rejects the request with the still-processing error and leaves the current
        // recognizer and playback as they are.
        if (!isProcessing) {
            mArabicSpeechToText = new ArabicSpeechToText(mContext, this);
            mConversationCallback.onLoading(true);
            mConversationCallback.onListeningForUser(true);
            // A new listen ends any running push and restores the per-turn flags, so an earlier
            // push cannot limit recommendations for this turn.
            mPushManager.stopPushing();
            isPush = false;
            mRequiredVoiceReply = false;
            allowRecommendation = true;
            mArabicSpeechToText.startListening();
            // Playback is stopped right after listening starts, which cuts off any reply still
            // being spoken.
            mPlayMessage.stop();
        } else {
            mConversationCallback.onError(mContext.getString(R.string.rafiq_still_processing));
        }
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    /**
     * Returns whatever the push manager reports, with no state change here.
     */
    public boolean checkPushTriggers() {
        return mPushManager.checkForTrigger();
    }

    /**
     * The default use case is generated before the UI is told that use cases were pushed.
     */
    public void displayUseCaseChoices() {
        if (useCaseManager != null && mConversationCallback != null) {
            useCaseManager.generateDefaultUseCase();
            mConversationCallback.onUseCasesPushed();
        }
    }

    /**
     * Besides stopping input and output, clears isProcessing so the first command after returning
     * is not rejected as busy.
     */
    public void onPause() {
        isPush = false;
        allowRecommendation = true;
        mPushManager.stopPushing();
        if (mArabicSpeechToText != null) {
            mArabicSpeechToText.stopListening();
            mArabicSpeechToText.cancel();
        }
        mPlayMessage.stop();
        isProcessing = false;
    }

    /**
     * Unlike onPause, leaves playback and pushes running and only stops the recognizer.
     */
    public void onStop() {
        if (mArabicSpeechToText != null) {
            mArabicSpeechToText.stopListening();
            mArabicSpeechToText.cancel();
        }
        isProcessing = false;
    }

    /**
     * Resets the same push and busy flags as onPause, then lets the performer resume.
     */
    public void onResume() {
        isPush = false;
        allowRecommendation = true;
        isProcessing = false;
        mPushManager.stopPushing();
        if (mActionPerformerManager != null) {
            mActionPerformerManager.onResume();
        }
    }

    public void performActionDirectly(BaseAction baseAction) {
        // Muting is applied before dispatch, so every reply this action triggers follows its
        // force-mute flag.
        mPlayMessage.forceMuteReplies(baseAction.isForceMute());
        // type 98 is a text action that needs classification or command routing
        if (baseAction.getActionType() != Commands.TEXT) {
            // A ready-made action skips classification; stage 3 makes the next classified answer
            // go to the performer.
            isProcessing = true;
            isSpokenAction = false;
                mPlayMessage.stop();
                conversationStage = 3;
            mActionPerformerManager.perform(baseAction);
        } else {
            isProcessing = true;
            // This cast relies on every action with the text type being a TextAction.
            TextAction textAction = (TextAction) baseAction;
            // A text that needs classification takes the same route as speech: stage 1, then
            // onClassificationDone passes the result to generate.
            if (textAction.isNeedClassification()) {
                conversationStage = 1;
                BrainClassifyAsyncTask task = new BrainClassifyAsyncTask(mContext,
                        textAction.getText(), this);
                task.execute();
            } else {
                switch (textAction.getCommand()) {
                    // These commands answer a pending generator question directly, with no
                    // classification.
                    case Commands.BUYER:
                    case Commands.FIL_KHEDMA:
                    case Commands.FOOD_RECIPES: {
                        conversationStage = 2;
                        mActionGeneratorManager.onUserReply(textAction);
                    }
                    break;

                    // The first use-case command starts the use case and any later one is treated
                    // as a reply to it; a command outside both lists matches no case and is not
                    // sent anywhere.
                    case Commands.USE_CASE_GOING_OUT:
                    case Commands.USE_CASE_SHOPPING:
                    case Commands.USE_CASE_NEWS:
                    case Commands.USE_CASE_SPORTS:
                    case Commands.USE_CASE_FOOD:
                    case Commands.USE_CASE_ENTERTAINMENT:
                    case Commands.USE_CASE_BRIEFING:
                    case Commands.USE_CASE_BED_TIME: {
                        conversationStage = 4;
                        if (!useCaseStarted) {
                            useCaseStarted = true;
                            useCaseManager.startUseCase(textAction.getCommand());
                        } else {
                            useCaseManager.handleUseCaseReply(textAction);
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Uses only the first hypothesis. For example, "what time is it?" becomes "what time is it",
     * and a lone "؟" becomes empty and is answered with error 2.
     */
    @Override
    public void onResults(ArrayList<String> results) {
        isProcessing = true;
        isSpokenAction = true;
        // Listening is reported as finished before the result is checked, so the UI stops its
        // listening state in every branch.
        mConversationCallback.onListeningForUser(false);
        if (results != null && results.size() > 0) {

            if (results.size() > 0) {
                firstString = results.get(0);
                // Removes both Latin and Arabic question marks and commas, plus periods and
                // exclamation marks, so the classifier sees bare words.
                firstString = firstString.replace(".", "");
                firstString = firstString.replace("!", "");
                firstString = firstString.replace("?", "");
                firstString = firstString.replace("؟", "");
                firstString = firstString.replace(",", "");
                firstString = firstString.replace("،", "");
                if (!firstString.isEmpty() && !firstString.equals(" ")) {
                    // The utterance is echoed to the chat before classification; the classified
                    // result comes back in onClassificationDone and is routed by
                    // conversationStage.
                    mConversationCallback.onResult(buildUserText(firstString), true, true);
                    mConversationCallback.onLoading(false);
                    BrainClassifyAsyncTask brainClassifyAsyncTask = new BrainClassifyAsyncTask(
                            mContext, firstString, this);
                    brainClassifyAsyncTask.execute();
                } else {
                    // After a question that set displayNotHearing to false, an empty result ends
                    // quietly with no error.
                    if (displayNotHearing) {
                        mConversationCallback.onResult(buildUserText(" "), true, true);
                        makeRafiqSayError(2);
                    } else {
                        displayNotHearing = true;
                        isProcessing = false;
                    }
                }
            }
        } else {

            // A null or empty result list is answered with error 5, unless displayNotHearing is
            // false.
            if (displayNotHearing) {
                makeRafiqSayError(5);
            } else {
                displayNotHearing = true;
                isProcessing = false;
            }
        }

        // Every branch ends with the recognizer stopped and cancelled; listenToUser builds a new
        // one.
        mArabicSpeechToText.stopListening();
        mArabicSpeechToText.cancel();
    }

    @Override
    public void onPartialResult(ArrayList<String> results) {
        // Shows the first partial hypothesis live; unlike onResults, there is no null check, so
        // results must not be null.
        if (results.size() > 0) {
            mConversationCallback.onPartialResult(buildUserText(results.get(0)));
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Passes the recognizer's level through unchanged.
        mConversationCallback.onSpeaking(rmsdB);
    }

    /**
     * User and reply text items differ only in the constant first argument.
     */
    private TextItem buildUserText(String text) {
        return new TextItem(1, text);
    }

    private TextItem buildRafiqText(ReplyItem replyItem) {
        return new TextItem(2, replyItem.getReplyText());
    }

    /**
     * After the generator's question is ready, stage 2 sends the next classified answer to the
     * generator and mRequiredVoiceReply lets onSpeechFinish reopen the microphone.
     */
    @Override
    public void getUserReply(final ReplyItem message) {
        if (message != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    mConversationCallback.onLoading(true);
                    isProcessing = false;
                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                    }
                    conversationStage = 2;
                    mRequiredVoiceReply = true;
                }
            });
        } else {
            // A null message moves to the same state at once, without playback.
            isProcessing = false;
            mConversationCallback.onLoading(true);
            conversationStage = 2;
            mRequiredVoiceReply = true;
        }
    }

    @Override
    public void onActionGenerated(BaseAction baseAction) {
        if (baseAction != null) {
            // Stage 4 is kept so a use case that generated this action keeps getting the user's
            // replies and the use-case branch of onActionPerformed runs.
            if (conversationStage != 4) {
                conversationStage = 3;
            }
            mActionPerformerManager.perform(baseAction);

            //create a new instance for initial data
            mActionGeneratorManager = new ActionGeneratorManager(mContext, this);

        } else {
            // No action means the turn ends at stage 1, with default recommendations if they are
            // allowed.
            isProcessing = false;
            conversationStage = 1;
            if (allowRecommendation) {
                mConversationCallback.deliverDefaultRecommendations();
            }
        }
    }

    @Override
    public void deliverGeneratorMessage(ArrayList<BaseChatItem> baseChatItems) {

        mConversationCallback.onRafiqReply(baseChatItems, false);
    }

    @Override
    public void deliverGeneratorMessage(final ReplyItem message, final int command,
            final boolean isTerminator) {
        if (message != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    mConversationCallback.onLoading(true);
                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                    }
                    isProcessing = false;
                    // A terminating message deletes the generator session for its command, but
                    // only after the audio is ready.
                    if (isTerminator) {
                        mActionGeneratorManager.deleteSession(command);
                        isProcessing = false;
                    }
                }
            });
        } else {
            // With no message, the session is cleaned up at once without playback.
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (isTerminator) {
                mActionGeneratorManager.deleteSession(command);
                isProcessing = false;
            }
        }

    }

    @Override
    public void deliverGeneratorMessage(final ReplyItem message, final int command,
            final boolean isTerminator, final AbilitiesItem abilitiesItem) {
        if (message != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    mConversationCallback.onLoading(true);
                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                    }

                    //show abilities
                    mConversationCallback.onRafiqTextReply(abilitiesItem, false);
                    isProcessing = false;
                    if (isTerminator) {
                        mActionGeneratorManager.deleteSession(command);
                        isProcessing = false;
                    }
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (isTerminator) {
                mActionGeneratorManager.deleteSession(command);
                isProcessing = false;
            }
        }

    }

    @Override
    public void deliverGeneratorMessage(final ReplyItem message, final int command,
            final boolean isTerminator, final ArrayList<AbilitiesItem> abilitiesItemArrayList) {
        if (message != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    mConversationCallback.onLoading(true);
                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                    }

                    //show abilities
                    for (AbilitiesItem abilitiesItem : abilitiesItemArrayList) {
                        mConversationCallback.onRafiqTextReply(abilitiesItem, false);
                    }

                    isProcessing = false;
                    if (isTerminator) {
                        mActionGeneratorManager.deleteSession(command);
                        isProcessing = false;
                    }
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (isTerminator) {
                mActionGeneratorManager.deleteSession(command);
                isProcessing = false;
            }
        }

    }

    @Override
    public void onGeneratorLoading(boolean isloading) {
        mConversationCallback.onLoading(isloading);
    }

    @Override
    public void disableFirstInstanceOfBaseChatItem(int baseChatItemId) {
        mConversationCallback.disableFirstInstanceOfBaseChatItem(baseChatItemId);
    }

    @Override
    public void getUserReply(final ReplyItem message, final RecommendationChatItem recommendation) {
        mConversationCallback.onLoading(false);
        mPlayMessage.read(message, new AudioReadyInterface() {
            @Override
            public void onAudioReady() {
                mConversationCallback.onLoading(true);
                isProcessing = false;
                if (message.isShouldDisplayText()) {
                    mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                }
                conversationStage = 2;
                mRequiredVoiceReply = true;
                // A silent answer to this question ends without an error reply.
                displayNotHearing = false;

                //show recommendation
                mConversationCallback.deliverRecommendations(recommendation);
            }
        });
    }

    @Override
    public void getUserReply(final ReplyItem message, final ArrayList<BaseChatItem> baseChatItems) {
        mConversationCallback.onLoading(false);
        mPlayMessage.read(message, new AudioReadyInterface() {
            @Override
            public void onAudioReady() {
                mConversationCallback.onLoading(true);
                isProcessing = false;
                if (message.isShouldDisplayText()) {
                    mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                }
                conversationStage = 2;
                mRequiredVoiceReply = true;
                displayNotHearing = false;

                //display results
                mConversationCallback.onRafiqReply(baseChatItems, false);
            }
        });
    }

    @Override
    public void getUserReplyForPerformer(final ReplyItem replyItem) {
        if (replyItem != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(replyItem, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    isProcessing = false;
                    mConversationCallback.onLoading(true);
                    if (replyItem.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(replyItem), false);
                    }
                    conversationStage = 3;
                    mRequiredVoiceReply = true;
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            conversationStage = 3;
            mRequiredVoiceReply = true;
        }
    }

    @Override
    public void onActionPerformed(BaseAction baseAction) {
        // Clears the busy flag first, so the listenToUser call at the end of this method passes
        // its busy check.
        isProcessing = false;
        // Outside a use case the turn ends at stage 1; inside one, the use case is told and
        // decides what happens next.
        if (conversationStage != 4 && !useCaseStarted) {
            mConversationCallback.onLoading(true);
            conversationStage = 1;
            // A new performer is created before recommendations and push notification, so neither
            // of them sees the old command state.
            mActionPerformerManager = new ActionPerformerManager(mContext, mCallingComponent, this);
            if (allowRecommendation) {
                mConversationCallback.deliverDefaultRecommendations();
            }

            if (isPush) {
                mPushManager.onActionDone();
            }

            if (!useCaseStarted) {
                mConversationCallback.onConversationFinished();
            }
        } else {
            // An action that a use case asked the generator to complete returns the stage to 4, so
            // the use case gets the next reply.
            if (isIncompleteAction) {
                conversationStage = 4;
                isIncompleteAction = false;
            }
            useCaseManager.onActionPerformed();
            mActionPerformerManager = new ActionPerformerManager(mContext, mCallingComponent, this);
        }

        // Any exception from the analytics upload or recommender tracking is caught here, so the
        // microphone step below still runs.
        try {
            mAnalyticsManager.uploadAnonymousActionData(baseAction, firstString, isSpokenAction);
            recommender.track(baseAction.getActionType());
        }catch (Exception e){

        }

        // The flag is cleared before listening, so a single request opens the microphone only
        // once, and never after a typed command.
        if(shouldOpenMicrophoneForNextAction && !isTextCommand){
            shouldOpenMicrophoneForNextAction = false;
            listenToUser();
        }
    }

    @Override
    public void deliverPerformerMessage(final ArrayList<BaseChatItem> baseChatItems,
            final ReplyItem associatedMessage, final int command, final boolean isTerminator) {
        // Without a message, the items and termination below are handled at once, without audio.
        if (associatedMessage != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(associatedMessage, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    isProcessing = false;
                    mConversationCallback.onLoading(true);
                    if (associatedMessage.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(associatedMessage),
                                false);
                    }
                    if (baseChatItems != null && baseChatItems.size() > 0) {
                        // This is evaluated when the audio is ready. With allowRecommendation
                        // true, no use case and stage 3 it is true; at stage 4, or with a push
                        // that disabled recommendations, it is false.
                        boolean enableRecommendation =
                                allowRecommendation && !useCaseStarted && conversationStage != 4;
                        mConversationCallback.onRafiqReply(baseChatItems, enableRecommendation);
                    }

                    // The performer's current command is ended only after its items have been
                    // shown.
                    if (isTerminator) {
                        mActionPerformerManager.deleteTerminateCurrentCommand();
                    }
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (baseChatItems != null && baseChatItems.size() > 0) {
                boolean enableRecommendation =
                        allowRecommendation && !useCaseStarted && conversationStage != 4;
                mConversationCallback.onRafiqReply(baseChatItems, enableRecommendation);
            }

            if (isTerminator) {
                mActionPerformerManager.deleteTerminateCurrentCommand();
            }
        }

    }

    @Override
    public void deliverPerformerMessage(final ArrayList<BaseChatItem> baseChatItems,
            final ArrayList<ReplyItem> associatedMessage, final int command,
            final boolean isTerminator) {
        if (associatedMessage != null) {
            mConversationCallback.onLoading(false);
            // All messages are given to PlayMessage in one call, and the UI updates wait for that
            // single ready callback.
            mPlayMessage.read(associatedMessage, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    isProcessing = false;
                    mConversationCallback.onLoading(true);

                    //sending text messages first...
                    if (associatedMessage != null && associatedMessage.size() > 0) {
                        for (ReplyItem message : associatedMessage) {
                            if (message.isShouldDisplayText()) {
                                mConversationCallback.onRafiqTextReply(buildRafiqText(message),
                                        false);
                            }
                        }
                    }

                    if (baseChatItems != null && baseChatItems.size() > 0) {
                        boolean enableRecommendation =
                                allowRecommendation && !useCaseStarted && conversationStage != 4;
                        mConversationCallback.onRafiqReply(baseChatItems, enableRecommendation);
                    }

                    if (isTerminator) {
                        mActionPerformerManager.deleteTerminateCurrentCommand();
                    }
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (baseChatItems != null && baseChatItems.size() > 0) {
                boolean enableRecommendation =
                        allowRecommendation && !useCaseStarted && conversationStage != 4;
                mConversationCallback.onRafiqReply(baseChatItems, enableRecommendation);
            }

            if (isTerminator) {
                mActionPerformerManager.deleteTerminateCurrentCommand();
            }
        }

    }

    @Override
    public void deliverPerformerTextMessage(final ReplyItem associatedMessage, final int command,
            final boolean isTerminator) {
        // Works like the item variants, but only text is shown.
        if (associatedMessage != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(associatedMessage, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    isProcessing = false;
                    mConversationCallback.onLoading(true);
                    if (associatedMessage.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(associatedMessage),
                                false);
                    }
                    if (isTerminator) {
                        mActionPerformerManager.deleteTerminateCurrentCommand();
                    }
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (isTerminator) {
                mActionPerformerManager.deleteTerminateCurrentCommand();
            }
        }
    }

    @Override
    public void deliverPerformerErrorMessage(LikeDislikeItem likeDislikeItem,
            ReplyItem errorMessage, int command) {
        // The error text goes straight to the UI without audio, and the stage is not changed, so
        // the next answer is routed as before.
        isProcessing = false;
        mConversationCallback.onLoading(true);
        mConversationCallback.onError(errorMessage.getReplyText());
    }

    @Override
    public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        // Makes the same onLoading(true) call that the reply callbacks make once audio is ready,
        // then shows the recommendation.
        mConversationCallback.onLoading(true);
        mConversationCallback.deliverRecommendations(recommendationChatItem);
    }

    @Override
    public void changeFragment(int fragmentId) {
        // Clears the busy flag so the next command is accepted after the screen changes.
        isProcessing = false;

        mConversationCallback.conversationChangeFragment(fragmentId);
    }

    @Override
    public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentId) {
        // Unlike changeFragment, leaves isProcessing unchanged.
        mConversationCallback.changeFragmentWithBaseChatItem(baseChatItem, fragmentId);
    }

    @Override
    public void addLoading() {
        // Makes the same onLoading(false) call that is made before a reply is read.
        mConversationCallback.onLoading(false);
    }

    @Override
    public void enableRecommendation(boolean isEnabled) {
        // Set by the performer and use-case callbacks; it is also changed by pushes and set back
        // to true by listenToUser, the lifecycle methods and onPushDone.
        this.allowRecommendation = isEnabled;
    }

    @Override
    public void openMicrophoneForNextAction() {
        // Only records the request; onActionPerformed acts on it after the current action
        // finishes.
        shouldOpenMicrophoneForNextAction = true;
    }

    @Override
    public void onSpeechFinish() {
        // An error reply sets isErrorFlag when its audio is ready; clearing isProcessing here lets
        // the user try again once that reply has been spoken.
        if (isErrorFlag) {
            isProcessing = false;
            isErrorFlag = false;
        }
        if (mActionPerformerManager != null) {
            mActionPerformerManager.onSpeechFinish();
        }

        if (mActionGeneratorManager != null) {
            mActionGeneratorManager.onSpeechFinished();
        }

        // A requested voice reply is used up even when the microphone stays closed, so a typed or
        // use-case turn does not reopen it on some later speech end.
        if (mRequiredVoiceReply) {
            if (!isTextCommand && !useCaseStarted) {
                listenToUser();
            }
            mRequiredVoiceReply = false;
        }

        // Lets a running push go on to its next step after each spoken reply.
        if (isPush) {
            mPushManager.onSpeechDone();
        }

        if (useCaseManager != null) {
            useCaseManager.onSpeechFinished();
        }
    }

    @Override
    public void displaySnackBar(int messageId) {
        // Passes a string resource id instead of text to the same error callback.
        mConversationCallback.onError(messageId);
    }

    @Override
    public void onDataReady() {
        // Only the performer receives the audio-data-ready event.
        if (mActionPerformerManager != null) {
            mActionPerformerManager.onAudioDataReady();
        }
    }

    /**
     * Speaks and shows a message without touching isProcessing or conversationStage.
     */
    public void readMessage(final ReplyItem message) {
        mConversationCallback.onLoading(false);
        if (message != null) {
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    mConversationCallback.onLoading(true);

                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message), false);
                    }
                }
            });
        }
    }

    @Override
    public void onPerformerLoading(boolean isLoading) {
    }

    @Override
    public void onFirstLaunchOfDay(String message) {
    }

    @Override
    public void deliverPushMessage(final ReplyItem message, final boolean shouldEnableRecommendation) {
        if (message != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    isPush = true;
                    mConversationCallback.onLoading(true);

                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message),
                                shouldEnableRecommendation);
                    }
                    // The push's recommendation setting lasts until the next listen, lifecycle
                    // reset or onPushDone.
                    allowRecommendation = shouldEnableRecommendation;
                }
            });
        }
    }

    @Override
    public void deliverPushMessage(final ArrayList<BaseChatItem> baseChatItems,
            final ReplyItem message, final boolean shouldEnableRecommendation) {
        if (message != null) {
            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, new AudioReadyInterface() {
                @Override
                public void onAudioReady() {
                    isPush = true;
                    mConversationCallback.onLoading(true);

                    if (message.isShouldDisplayText()) {
                        mConversationCallback.onRafiqTextReply(buildRafiqText(message),
                                shouldEnableRecommendation);
                    }
                    allowRecommendation = shouldEnableRecommendation;

                    // Items follow the push text and take the same recommendation setting.
                    if (baseChatItems != null && baseChatItems.size() > 0) {
                        Log.e(TAG, "deliverPushMessage baseChat items=" + baseChatItems.size());
                        mConversationCallback.onRafiqReply(baseChatItems,
                                shouldEnableRecommendation);
                    }
                }
            });
        }
    }

    @Override
    public void deliverPushAction(BaseAction baseAction, boolean shouldEnableRecommendation) {
        if (baseAction != null) {
            // isPush is set before the action starts, so its completion is reported to the push
            // manager in onActionPerformed.
            isPush = true;
            performActionDirectly(baseAction);
            allowRecommendation = shouldEnableRecommendation;
        }

    }

    @Override
    public void onPushDone() {
        // Ends push mode and allows recommendations again.
        isPush = false;
        allowRecommendation = true;
    }

    public void deliverTextCommand(String text) {
        // Typed input is rejected with the still-processing error while a turn is running; a null
        // text is ignored without a reply.
        if (!isProcessing) {
            isTextCommand = true;
            if (text != null) {
                // Text made only of spaces gets error 5.
                if (!text.replace(" ", "").isEmpty()) {
                    // Digits are removed before the language check, so a number inside Arabic text
                    // does not count against it; text that fails the check is echoed and answered
                    // with error 4.
                    if (LanguageComparator.isArabicText(text.replaceAll("\\d", ""))) {
                        mConversationCallback.onResult(buildUserText(text), false, true);
                        BrainClassifyAsyncTask brainClassifyAsyncTask =
                                new BrainClassifyAsyncTask(mContext, text, this);
                        // Unlike onResults, this does not set the stage, so the classification is
                        // routed by whatever stage the last reply left.
                        brainClassifyAsyncTask.execute();
                    } else {
                        mConversationCallback.onResult(buildUserText(text), false, true);
                        makeRafiqSayError(4);
                    }
                } else {
                    makeRafiqSayError(5);
                }
            }
        } else {
            mConversationCallback.onError(mContext.getString(R.string.rafiq_still_processing));
        }
    }

    private void makeRafiqSayError(int errorCode) {
        // The error reply is chosen from the user's profile and the given code; codes 2, 4 and 5
        // are used in this class.
        final ReplyItem rafiqMessage = ReplySelector.getErrorReply(
                UserProfileManager.getUserProfile(mContext), null, errorCode);

        mPlayMessage.read(rafiqMessage, new AudioReadyInterface() {
            @Override
            public void onAudioReady() {
                // This flag lets onSpeechFinish clear isProcessing once the error reply has been
                // spoken.
                isErrorFlag = true;
                mConversationCallback.onLoading(true);
                if (rafiqMessage.isShouldDisplayText()) {
                    // Unlike the other replies, the error text is shown with the second argument
                    // set to true.
                    mConversationCallback.onRafiqTextReply(buildRafiqText(rafiqMessage), true);
                }
            }
        });
    }

    @Override
    public void onClassificationDone(ClassifierResult result) {

        // Routes a classified utterance by conversation stage: 1 starts a new action, 2 answers
        // the action generator, 3 answers the action performer, 4 answers the active use case. Any
        // other value drops the result silently, so every path that sets conversationStage must
        // use one of these four.
        switch (conversationStage) {
            case 1: {
                // Generation leads to onActionGenerated, which moves the stage to 3 unless a use
                // case holds it at 4.
                mActionGeneratorManager.generate(result);
            }
            break;
            case 2: {
                mActionGeneratorManager.onUserReply(result);
            }
            break;
            case 3: {
                mActionPerformerManager.onUserReply(result);
            }
            break;
            case 4: {
                useCaseManager.handleUseCaseReply(result);
            }
            break;
        }

    }

    /**
     * use case
     */
    @Override
    public void deliverUseCase(final ReplyItem message, final ArrayList<BaseChatItem> baseChatItems,
            final boolean shouldEnableRecommendation) {

        // Shows the use-case reply and its items without changing the stage, so a use case in
        // progress keeps getting the user's answers.
        if (message != null) {

            mConversationCallback.onLoading(false);
            mPlayMessage.read(message, () -> {
                isProcessing = false;
                mConversationCallback.onLoading(true);
                if (message.isShouldDisplayText()) {
                    mConversationCallback.onRafiqTextReply(buildRafiqText(message),
                            false);
                }
                // The use case decides whether these items allow recommendations, instead of
                // allowRecommendation.
                if (baseChatItems != null && baseChatItems.size() > 0) {
                    mConversationCallback.onRafiqReply(baseChatItems,
                            shouldEnableRecommendation);
                }
            });
        } else {
            isProcessing = false;
            mConversationCallback.onLoading(true);
            if (baseChatItems != null && baseChatItems.size() > 0) {
                mConversationCallback.onRafiqReply(baseChatItems,
                        shouldEnableRecommendation);
            }
        }

    }


    @Override
    public void deliverActionToPerform(BaseAction baseAction) {
        // The use case supplies a ready action, so it is marked as not spoken and any current
        // playback is stopped.
        isProcessing = true;
        isSpokenAction = false;

        mPlayMessage.stop();
        // Stage 4 makes onActionPerformed take the use-case branch and report completion to the
        // use case.
        conversationStage = 4;
        mActionPerformerManager.perform(baseAction);
    }

    @Override
    public void deliverActionToCompleteGeneration(BaseAction baseAction) {
        // The generator completes the action; when it is later performed, onActionPerformed sees
        // this flag and returns the stage to 4.
        isIncompleteAction = true;
        if (mActionGeneratorManager != null) {
            mActionGeneratorManager.adjustInCompleteAction(baseAction);
        }
    }

    @Override
    public void deliverCommandToGenerateAction(int actionCommand, ClassifierResult result) {
        // Same route as above, except the generator builds the action from a command and a
        // classifier result.
        isIncompleteAction = true;
        if (mActionGeneratorManager != null) {
            mActionGeneratorManager.generateActionFrom(actionCommand, result);
        }
    }

    @Override
    public void askUserForUseCaseReply(final ReplyItem replyItem, final ArrayList<BaseChatItem> baseChatItems) {

        mConversationCallback.onLoading(false);
        mPlayMessage.read(replyItem, new AudioReadyInterface() {
            @Override
            public void onAudioReady() {
                mConversationCallback.onLoading(true);
                isProcessing = false;
                if (replyItem.isShouldDisplayText()) {
                    mConversationCallback.onRafiqTextReply(buildRafiqText(replyItem), false);
                }
                // Stage 4 sends the answer to the use case; the microphone is not reopened
                // automatically and a silent answer is dropped.
                conversationStage = 4;
                mRequiredVoiceReply = false;
                displayNotHearing = false;

                // Any choices are shown after the question text, without recommendations.
                if (baseChatItems != null && baseChatItems.size() > 0) {
                    mConversationCallback.onRafiqReply(baseChatItems, false);
                }
            }
        });
    }

    @Override
    public void onUseCasePerformed() {
        if(useCaseManager!=null){
            useCaseManager.logAnalyticsUseCasePerformed();
        }
        // Clearing useCaseStarted and returning to stage 1 lets the next command start a new turn
        // or a new use case.
        useCaseStarted = false;
        conversationStage = 1;
        RecommendationDisplayManager recommendationDisplayManager
                = new RecommendationDisplayManager(mContext);
        // The display manager is reset to its default before its recommendation item is taken, and
        // that item goes out through deliverRecommendations.
        recommendationDisplayManager.resetToDefault();
        deliverRecommendations(recommendationDisplayManager.getRecommendationChatItem());
        mConversationCallback.onConversationFinished();
    }

    public void terminateActiveUseCases() {
        if (useCaseManager != null) {
            // Leaves isProcessing and the recommendation flags unchanged; only the use-case state
            // and the stage are reset.
            useCaseStarted = false;
            useCaseManager.terminate();
            conversationStage = 1;
        }
    }

    /**
     * Resets the pending state of all three managers without touching flags here, such as
     * isProcessing or conversationStage.
     */
    public void resetCommands() {
        // The use case is reset first, then the performer, then the generator.
        if(useCaseManager!=null){
            useCaseManager.reset();
        }

        if(mActionPerformerManager!=null){
            mActionPerformerManager.reset();
        }

        if(mActionGeneratorManager!=null){
            mActionGeneratorManager.reset();
        }
    }
}
