/*
 * Routes each classified user command (a BaseAction) to one of many feature performers, chosen by
 * its action type, and passes the performers' callbacks up to the ActionPerformerInterface given
 * by the caller. Each performer is built with this manager as its PerformersInterface, so chat
 * messages, replies, fragment changes and recommendations flow from performer to manager to
 * caller. perform() starts a Firebase trace and dispatches. A performer's onSingleActionPerformed
 * starts a five-second CountDownTimer. After that, either onSpeechFinish or the timer's expiry
 * calls onActionPerformed, with a flag that allows it at most once between perform() calls.
 * Permission results, activity results and onResume go only to the performer that matches the
 * current command type.
 */
package com.zalbevik.rafiq.action_performer;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.performers.abilities.AbilitiesPerformer;
import com.zalbevik.rafiq.action_performer.performers.alarm.AlarmPerformer;
import com.zalbevik.rafiq.action_performer.performers.app_opener.AppOpenerPerformer;
import com.zalbevik.rafiq.action_performer.performers.balance.BalancePerformer;
import com.zalbevik.rafiq.action_performer.performers.briefing.BriefingPerformer;
import com.zalbevik.rafiq.action_performer.performers.buyer.BuyerPerformer;
import com.zalbevik.rafiq.action_performer.performers.careem.CareemControlledPerformer;
import com.zalbevik.rafiq.action_performer.performers.careem.CareemPerformer;
import com.zalbevik.rafiq.action_performer.performers.corona.CoronaPerformer;
import com.zalbevik.rafiq.action_performer.performers.currency_rate.CurrencyRatePerformer;
import com.zalbevik.rafiq.action_performer.performers.date_time.DateTimePerformer;
import com.zalbevik.rafiq.action_performer.performers.dialer.DialerPerformer;
import com.zalbevik.rafiq.action_performer.performers.entertainment_videos.EntertainmentVideosPerformer;
import com.zalbevik.rafiq.action_performer.performers.fil_khedma.FilKhedmaPerfomer;
import com.zalbevik.rafiq.action_performer.performers.food_recipe.FoodRecipePerformer;
import com.zalbevik.rafiq.action_performer.performers.football.FootballMatchesPerformer;
import com.zalbevik.rafiq.action_performer.performers.games.GamesPerformer;
import com.zalbevik.rafiq.action_performer.performers.google_trends.GoogleTrendsPerformer;
import com.zalbevik.rafiq.action_performer.performers.greeting.GreetingPerformer;
import com.zalbevik.rafiq.action_performer.performers.jokes.JokesPerformer;
import com.zalbevik.rafiq.action_performer.performers.maps.MapsPerformer;
import com.zalbevik.rafiq.action_performer.performers.messages.MessagePerformer;
import com.zalbevik.rafiq.action_performer.performers.news.NewsPerformer;
import com.zalbevik.rafiq.action_performer.performers.offers_and_discounts.OffersPerformer;
import com.zalbevik.rafiq.action_performer.performers.phone_state.PhoneStatePerformer;
import com.zalbevik.rafiq.action_performer.performers.search.SearchPerformer;
import com.zalbevik.rafiq.action_performer.performers.stories.StoryPerformer;
import com.zalbevik.rafiq.action_performer.performers.talabat.TalabatPerformer;
import com.zalbevik.rafiq.action_performer.performers.translate.TranslatePerformer;
import com.zalbevik.rafiq.action_performer.performers.uber.UberControlledPerformer;
import com.zalbevik.rafiq.action_performer.performers.uber.UberPerformer;
import com.zalbevik.rafiq.action_performer.performers.waffarha.WaffarhaPerformer;
import com.zalbevik.rafiq.action_performer.performers.weather.WeatherPerformer;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.FeaturesControlManager;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.constants.Constants.Commands;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.utils.Utilities;

import java.util.ArrayList;

public class ActionPerformerManager implements PerformersInterface {

    private static final String TAG = "ActionPerformerManager";



    /**
     * Passed unchanged to every performer constructor, both here and when reset() rebuilds them.
     */
    private int mCallingComponent;
    private Context mContext;
    /**
     * Receives every upward callback: loading, messages, errors, fragment changes, recommendations
     * and the final onActionPerformed report.
     */
    private ActionPerformerInterface mActionPerformerInterface;
    private AnalyticsManager analyticsManager;
    /**
     * Action type of the last non-null action given to perform(), starting at 0. It decides which
     * performer receives permission results, activity results and onResume.
     */
    private int mCurrentCommandType = 0;
    /**
     * Set by onSingleActionPerformed and cleared once the action is reported. The reporting block
     * in onSpeechFinish only runs while this is true.
     */
    private boolean mIsSingleActionPerformedCalled = false;
    /**
     * The isPerformed value from the most recent onSingleActionPerformed. Only true values lead to
     * performanceAttribute being called.
     */
    private boolean mIsPerformed;
    /**
     * Action from the most recent onSingleActionPerformed. This is what onActionPerformed receives
     * from both the timer and onSpeechFinish.
     */
    private BaseAction mPerformedAction;
    /**
     * Guards onActionPerformed so the timer and onSpeechFinish cannot both report the same action.
     * perform() and reset() clear it.
     */
    private boolean actionPerformedReportedFlag = false;

    /**
     * Read from FeaturesControlManager at construction and again on every dispatch. True routes
     * UBER to UberPerformer and false to UberControlledPerformer; permission and activity results
     * reach UberPerformer only while it is true.
     */
    private boolean mUberControlFlag = false;
    /**
     * Same role as the UBER flag, for the CAREEM command and its two performers.
     */
    private boolean mCareemControlFlag = false;
    /**
     * Fallback reporter, started only from onSingleActionPerformed and cancelled only by
     * onAudioDataReady.
     */
    private CountDownTimer countDownTimer;



    /**
     * One performer per feature, all built eagerly with this manager as their callback. reset()
     * replaces every instance, so no performer state survives a reset.
     */
    private AlarmPerformer mAlarmPerformer;
    private AppOpenerPerformer mAppOpenerPerformer;
    private BalancePerformer mBalancePerformer;
    private BuyerPerformer buyerPerformer;
    private CareemPerformer mCareemPerformer;
    private CareemControlledPerformer mCareemControlledPerformer;
    private DialerPerformer mDialerPerformer;
    private FootballMatchesPerformer mFootballMatchesPerformer;
    private GreetingPerformer mGreetingPerformer;
    private PhoneStatePerformer mPhoneStatePerformer;
    private SearchPerformer mSearchPerformer;
    private TranslatePerformer mTranslatePerformer;
    private WeatherPerformer mWeatherPerformer;
    private MessagePerformer mMessagePerformer;
    private NewsPerformer mNewsPerformer;
    private MapsPerformer mMapsPerformer;
    private CurrencyRatePerformer mCurrencyRatePerformer;
    private OffersPerformer offersPerformer;
    private UberPerformer mUberPerformer;
    private UberControlledPerformer mUberControlledPerformer;
    private AbilitiesPerformer mAbilitiesPerformer;
    private BriefingPerformer mBriefingPerformer;
    private TalabatPerformer talabatPerformer;
    private DateTimePerformer mDateTimePerformer;
    private GamesPerformer mGamesPerformer;
    private JokesPerformer mJokesPerformer;
    private CoronaPerformer mCoronaPerformer;
    private GoogleTrendsPerformer mGoogleTrendsPerformer;
    private FilKhedmaPerfomer filKhedmaPerfomer;
    private FoodRecipePerformer foodRecipePerformer;
    private StoryPerformer storyPerformer;
    private EntertainmentVideosPerformer entertainmentVideosPerformer;
    private WaffarhaPerformer waffarhaPerformer;

    /**
     * One trace object reused for every command. perform() starts it and the reporting paths stop
     * it.
     */
    private Trace myTrace;
    /**
     * Command type last passed in by a performer through a delivery method or getUserReply,
     * starting at 0. onSpeechFinish dispatches on this value, not on mCurrentCommandType, so the
     * performer that last spoke is the one told that speech ended.
     */
    private int mLastCommandSpoke;

    /**
     * Creates every performer up front with the same context, calling component and callback, then
     * reads the two feature flags and builds the trace and the fallback timer. Nothing is
     * dispatched until perform() is called.
     */
    public ActionPerformerManager(Context context, int mCallingComponent, ActionPerformerInterface actionPerformerInterfaceInst) {
        this.mContext = context;
        this.mActionPerformerInterface = actionPerformerInterfaceInst;
        this.mCallingComponent = mCallingComponent;
        this.analyticsManager = new AnalyticsManager(context);
        this.mAlarmPerformer = new AlarmPerformer(context, mCallingComponent, this);
        this.mAppOpenerPerformer = new AppOpenerPerformer(context, mCallingComponent, this);
        this.mBalancePerformer = new BalancePerformer(context, mCallingComponent, this);
        this.buyerPerformer = new BuyerPerformer(context, mCallingComponent, this);
        this.mCareemPerformer = new CareemPerformer(context, mCallingComponent, this);
        this.mCareemControlledPerformer = new CareemControlledPerformer(context, mCallingComponent, this);
        this.mDialerPerformer = new DialerPerformer(context, mCallingComponent, this);
        this.mFootballMatchesPerformer = new FootballMatchesPerformer(context, mCallingComponent, this);
        this.mGreetingPerformer = new GreetingPerformer(context, mCallingComponent, this);
        this.mPhoneStatePerformer = new PhoneStatePerformer(context, mCallingComponent, this);
        this.mSearchPerformer = new SearchPerformer(context, mCallingComponent, this);
        this.mTranslatePerformer = new TranslatePerformer(context, mCallingComponent, this);
        this.mWeatherPerformer = new WeatherPerformer(context, mCallingComponent, this);
        this.mMessagePerformer = new MessagePerformer(context, mCallingComponent, this);
        this.mNewsPerformer = new NewsPerformer(context, mCallingComponent, this);
        this.mMapsPerformer = new MapsPerformer(context, mCallingComponent, this);
        this.mCurrencyRatePerformer = new CurrencyRatePerformer(context, mCallingComponent, this);
        this.offersPerformer = new OffersPerformer(context, mCallingComponent, this);
        this.mUberPerformer = new UberPerformer(context, mCallingComponent, this);
        this.mUberControlledPerformer = new UberControlledPerformer(context, mCallingComponent, this);
        this.mAbilitiesPerformer = new AbilitiesPerformer(context, mCallingComponent, this);
        this.mBriefingPerformer = new BriefingPerformer(context, mCallingComponent, this);
        this.talabatPerformer = new TalabatPerformer(context, mCallingComponent, this);
        this.mDateTimePerformer = new DateTimePerformer(context, mCallingComponent, this);
        mGamesPerformer = new GamesPerformer(context, mCallingComponent, this);
        this.mJokesPerformer = new JokesPerformer(context, mCallingComponent, this);
        this.mCoronaPerformer = new CoronaPerformer(context, mCallingComponent, this);
        this.mGoogleTrendsPerformer = new GoogleTrendsPerformer(context, mCallingComponent, this);
        this.filKhedmaPerfomer = new FilKhedmaPerfomer(context, mCallingComponent, this);
        this.foodRecipePerformer = new FoodRecipePerformer(context, mCallingComponent, this);
        this.storyPerformer = new StoryPerformer(context, mCallingComponent, this);
        this.entertainmentVideosPerformer = new EntertainmentVideosPerformer(context, mCallingComponent, this);
        this.waffarhaPerformer = new WaffarhaPerformer(context, mCallingComponent, this);
        this.mIsSingleActionPerformedCalled = false;
        this.actionPerformedReportedFlag = false;
        this.mLastCommandSpoke = 0;
        // The trace is created here but not started; perform() starts it before each dispatch.
        myTrace = FirebasePerformance.getInstance().newTrace("performer_overall");

        // Initial values only; handleActionPerform reads both flags again before every dispatch,
        // so a changed setting takes effect on the next command.
        this.mUberControlFlag = FeaturesControlManager.getUberFlag(this.mContext);
        this.mCareemControlFlag = FeaturesControlManager.getCareemFlag(this.mContext);

        // Reports the performed action if speech does not finish within five seconds
        countDownTimer = new CountDownTimer(5000, 1000) {
            // Ticks do nothing; only the 5000 ms expiry matters, and the 1000 ms interval has no
            // effect.
            public void onTick(long millisUntilFinished) {
            }

            // Unlike onSpeechFinish, this does not check mIsSingleActionPerformedCalled. That is
            // sound because the timer is only started after onSingleActionPerformed has set
            // mPerformedAction.
            public void onFinish() {
                if (mIsPerformed) {
                    performanceAttribute(mPerformedAction);
                }
                // Skipped when onSpeechFinish has already reported this action, because the timer
                // keeps running after that report.
                if (!actionPerformedReportedFlag) {
                    mActionPerformerInterface.onActionPerformed(mPerformedAction);
                }
                actionPerformedReportedFlag = true;
                myTrace.stop();
                // Clearing this means a later onSpeechFinish for the same action skips its
                // reporting block.
                mIsSingleActionPerformedCalled = false;
            }
        };
    }

    /**
     * Order matters: start the trace, clear the reported flag so this command's completion can be
     * reported, then dispatch. With a null action, loading is still shown, no performer runs, and
     * mCurrentCommandType keeps its old value.
     */
    public void perform(BaseAction baseAction) {
        myTrace.start();
        actionPerformedReportedFlag = false;
        handleActionPerform(baseAction);
    }

    /**
     * Shows loading first, reads the feature flags again, stores the action type, then picks a
     * performer. Example: an action of type Commands.CLOTHES calls buyerPerformer.perform and then
     * Utilities.reportShopping with CLOTHES. Types with no case fall to default and only the
     * loading indicator is added.
     */
    private void handleActionPerform(BaseAction baseAction) {
        mActionPerformerInterface.addLoading();
        mUberControlFlag = true;
        mUberControlFlag = FeaturesControlManager.getUberFlag(this.mContext);
        mCareemControlFlag = FeaturesControlManager.getCareemFlag(this.mContext);
        if (baseAction != null) {
            // Stored before dispatch because permission, activity-result and resume forwarding
            // depend on it after perform() returns.
            mCurrentCommandType = baseAction.getActionType();
            switch (mCurrentCommandType) {
                case Commands.GREETING:
                case Commands.HOW_ARE_YOU:
                case Commands.GOOD_MORNING:
                case Commands.GOOD_EVENING:
                case Commands.YA_RAFIQ:
                    mGreetingPerformer.perform(baseAction);
                    break;
                case Commands.STORY:
                case Commands.BOOKS_AND_NOVELS:
                    storyPerformer.perform(baseAction);
                    // Both the story types and ENTERTAINMENT_VIDEOS report through
                    // reportAudioBooks, passing their own command type.
                    Utilities.reportAudioBooks(mContext, mCurrentCommandType);
                    break;

                case Commands.ENTERTAINMENT_VIDEOS:
                    entertainmentVideosPerformer.perform(baseAction);
                    Utilities.reportAudioBooks(mContext, mCurrentCommandType);
                    break;

                // The performer chosen here must match the one onSpeechFinish picks for CAREEM.
                // Both read mCareemControlFlag, which is only reread on the next dispatch, so the
                // two agree.
                case Commands.CAREEM:
                    if (mCareemControlFlag) {
                        mCareemPerformer.perform(baseAction);
                    } else {
                        mCareemControlledPerformer.perform(baseAction);
                    }
                    Utilities.reportTransportation(mContext, mCurrentCommandType);
                    break;

                case Commands.UBER:
                    if (mUberControlFlag) {
                        mUberPerformer.perform(baseAction);
                    } else {
                        mUberControlledPerformer.perform(baseAction);
                    }
                    Utilities.reportTransportation(mContext, mCurrentCommandType);
                    break;

                case Commands.FOOTBALL_MATCHES:
                    mFootballMatchesPerformer.perform(baseAction);
                    break;

                case Commands.GAMES:
                    mGamesPerformer.perform(baseAction);
                    break;

                case Commands.BUYER:
                case Commands.CLOTHES:
                    buyerPerformer.perform(baseAction);
                    Utilities.reportShopping(mContext, mCurrentCommandType);
                    break;

                case Commands.BALANCE_RECHARGE:
                    mBalancePerformer.perform(baseAction);
                    break;

                case Commands.DIALER:
                case Commands.CONTACTS:
                    mDialerPerformer.perform(baseAction);
                    break;

                case Commands.ALARM:
                    mAlarmPerformer.perform(baseAction);
                    break;

                // All these types share the search performer. onSpeechFinish lists the same set,
                // and the two lists must stay in step or speech completion will not reach that
                // performer.
                case Commands.GOOGLE_SEARCH:
                case Commands.BATTERY:
                case Commands.BLUETOOTH:
                case Commands.CASH:
                case Commands.CHRISTIANITY:
                case Commands.CONFIRMATION_WORDS:
                case Commands.FILMS:
                case Commands.FLASHLIGHT:
                case Commands.FLIGHT_TICKETS:
                case Commands.GOOGLE_ASSISTANT:
                case Commands.INSULT:
                case Commands.JOBS:
                case Commands.MEDICINE:
                case Commands.NOT_RAFIQ:
                case Commands.PHONE_MANAGER:
                case Commands.PHONE_SETTINGS:
                case Commands.PORN:
                case Commands.POSITIVE_OPINION:
                case Commands.POSITIVE_SENTIMENT:
                case Commands.PRAYER_TIME:
                case Commands.QUESTIONS:
                case Commands.RAMADAN:
                case Commands.RELIGION:
                case Commands.SCREENSHOT:
                case Commands.SERIES:
                case Commands.SINGER:
                case Commands.SONGS:
                case Commands.THEATER:
                case Commands.TRAIN_TICKETS:
                case Commands.WIFI:
                    mSearchPerformer.perform(baseAction);
                    break;

                case Commands.TRANSLATE:
                case Commands.GOOGLE_TRANSLATE:
                    mTranslatePerformer.perform(baseAction);
                    break;

                case Commands.WEATHER:
                    mWeatherPerformer.perform(baseAction);
                    break;

                case Commands.PHONE_STATE:
                    mPhoneStatePerformer.perform(baseAction);
                    break;

                case Commands.MESSAGES:
                    mMessagePerformer.perform(baseAction);
                    break;

                case Commands.NEWS:
                    mNewsPerformer.perform(baseAction);
                    break;

                case Commands.MAPS:
                    mMapsPerformer.perform(baseAction);
                    break;

                case Commands.CURRENCY_RATE:
                    mCurrencyRatePerformer.perform(baseAction);
                    break;

                case Commands.OFFERS_AND_DISCOUNTS:
                    offersPerformer.perform(baseAction);
                    Utilities.reportShopping(mContext, mCurrentCommandType);
                    // Besides the shopping report, this records in analytics whether a fixed
                    // package is installed, tagged with the command's name string. FOOD_RECIPES,
                    // TALABAT and WAFFARHA make the same call.
                    analyticsManager.reportWaffarhaAppPresence(Utilities.checkPackageExists(mContext, "com.waffarha.devewest"), Constants.Commands.getCommandString(mCurrentCommandType));
                    break;
                // This list of app types must match the APP_OPENER group in onSpeechFinish so the
                // app opener hears when its reply finishes.
                case Commands.APP_OPENER:
                case Commands.ANGHAMI:
                case Commands.CALCULATOR:
                case Commands.CAMERA:
                case Commands.CLASH_OF_CLANS:
                case Commands.CROSSFIRE:
                case Commands.FACEBOOK:
                case Commands.FILE_MANAGER:
                case Commands.FORTNITE:
                case Commands.FREEFIRE:
                case Commands.GALLERY:
                case Commands.GOOGLE_CHROME:
                case Commands.GOOGLE_PLAY:
                case Commands.GTA:
                case Commands.IMO:
                case Commands.INSTAGRAM:
                case Commands.MESSENGER:
                case Commands.NETFLIX:
                case Commands.PUBG:
                case Commands.SKYPE:
                case Commands.SNAPCHAT:
                    mAppOpenerPerformer.perform(baseAction);
                    break;

                case Commands.ABILITIES:
                    mAbilitiesPerformer.perform(baseAction);
                    break;

                case Commands.BRIEFING:
                    mBriefingPerformer.perform(baseAction);
                    break;

                case Commands.FIL_KHEDMA:
                    filKhedmaPerfomer.perform(baseAction);
                    break;

                // FOOD_RECIPES, TALABAT and WAFFARHA all report through reportFood, each with its
                // own command type.
                case Commands.FOOD_RECIPES:
                    foodRecipePerformer.perform(baseAction);
                    Utilities.reportFood(mContext, mCurrentCommandType);
                    analyticsManager.reportWaffarhaAppPresence(Utilities.checkPackageExists(mContext, "com.waffarha.devewest"), Constants.Commands.getCommandString(mCurrentCommandType));
                    break;
                case Commands.TALABAT:
                    talabatPerformer.perform(baseAction);
                    Utilities.reportFood(mContext, mCurrentCommandType);
                    analyticsManager.reportWaffarhaAppPresence(Utilities.checkPackageExists(mContext, "com.waffarha.devewest"), Constants.Commands.getCommandString(mCurrentCommandType));
                    break;

                case Commands.DATE_TIME:
                    mDateTimePerformer.perform(baseAction);
                    break;

                case Commands.JOKES:
                    mJokesPerformer.perform(baseAction);
                    break;

                case Commands.GOOGLE_TRENDS:
                    mGoogleTrendsPerformer.perform(baseAction);
                    break;

                case Commands.CORONA:
                    mCoronaPerformer.perform(baseAction);
                    break;

                case Commands.WAFFARHA:
                    waffarhaPerformer.perform(baseAction);
                    Utilities.reportFood(mContext, mCurrentCommandType);
                    analyticsManager.reportWaffarhaAppPresence(Utilities.checkPackageExists(mContext, "com.waffarha.devewest"), Constants.Commands.getCommandString(mCurrentCommandType));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSingleActionPerformed(BaseAction baseAction, boolean isPerformed) {
        this.mIsSingleActionPerformedCalled = true;
        this.mPerformedAction = baseAction;
        this.mIsPerformed = isPerformed;
        if (isPerformed) {
            // mPerformedAction is dereferenced here, so a performer reporting success must pass a
            // non-null action.
            this.analyticsManager.reportActionCompleted(mPerformedAction.getActionType());

        }
        countDownTimer.start();
    }

    /**
     * Once reply audio is ready, the fallback is dropped and reporting waits for onSpeechFinish.
     * If speech never finishes after this, nothing reports the action.
     */
    public void onAudioDataReady() {
        countDownTimer.cancel();
    }

    private void performanceAttribute(BaseAction inputAction) {
    }

    public void deleteTerminateCurrentCommand() {
    }

    /**
     * Passed through unchanged; the manager adds nothing to recommendations.
     */
    @Override
    public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        mActionPerformerInterface.deliverRecommendations(recommendationChatItem);
    }

    @Override
    public void deliverMessageWithSingleReply(ArrayList<BaseChatItem> performerChatItem, ReplyItem replyItem, int lastCMD, boolean isStartMic) {
        this.mLastCommandSpoke = lastCMD;
        performerChatItem.add(new LikeDislikeItem(Constants.Commands.getCommandString(mLastCommandSpoke)));
        mActionPerformerInterface.deliverPerformerMessage(performerChatItem, replyItem, mLastCommandSpoke, isStartMic);
    }

    @Override
    public void deliverMessageWithMultipleReply(ArrayList<BaseChatItem> performerChatItem, ArrayList<ReplyItem> replyItems, int lastCMD, boolean isStartMic) {
        // Same as the single-reply version, but forwards the whole reply list.
        this.mLastCommandSpoke = lastCMD;
        performerChatItem.add(new LikeDislikeItem(Constants.Commands.getCommandString(mLastCommandSpoke)));
        mActionPerformerInterface.deliverPerformerMessage(performerChatItem, replyItems, mLastCommandSpoke, isStartMic);
    }

    @Override
    public void deliverTextMessage(ArrayList<ReplyItem> replyItems, int lastCMD, boolean isStartMic) {
        // Builds a fresh empty list, so the forwarded chat items are only the like/dislike item
        // added by deliverMessageWithMultipleReply.
        deliverMessageWithMultipleReply(new ArrayList<BaseChatItem>(), replyItems, lastCMD, isStartMic);
    }

    @Override
    public void deliverTextMessage(ReplyItem replyItem, int lastCMD, boolean isStartMic) {
        this.mLastCommandSpoke = lastCMD;
        ArrayList<BaseChatItem> tempArrayChatItems = new ArrayList<>();
        tempArrayChatItems.add(new LikeDislikeItem(Constants.Commands.getCommandString(mLastCommandSpoke)));
        mActionPerformerInterface.deliverPerformerMessage(tempArrayChatItems, replyItem, mLastCommandSpoke, isStartMic);
    }


    @Override
    public void deliverErrorMessage(ReplyItem replyItem, int lastCMD) {
        // The like/dislike item names the command that failed; lastCMD is passed on unchanged and
        // is not stored.
        mActionPerformerInterface.deliverPerformerErrorMessage(new LikeDislikeItem(Constants.Commands.getCommandString(lastCMD)), replyItem, lastCMD);
    }

    @Override
    public void addLoading() {
    }

    /**
     * This and the next few callbacks forward to the caller's interface unchanged and touch no
     * manager state.
     */
    @Override
    public void changeFragment(int fragmentID) {
        mActionPerformerInterface.changeFragment(fragmentID);
    }

    @Override
    public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentID) {
        mActionPerformerInterface.changeFragmentWithBaseChatItem(baseChatItem, fragmentID);
    }

    @Override
    public void enableRecommendation(boolean isEnable) {
        mActionPerformerInterface.enableRecommendation(isEnable);
    }

    @Override
    public void openMicrophoneForNextAction() {
        mActionPerformerInterface.openMicrophoneForNextAction();
    }


    @Override
    public void getUserReply(ReplyItem replyItem, int commandType) {
        this.mLastCommandSpoke = commandType;
        mActionPerformerInterface.getUserReplyForPerformer(replyItem);
    }

    @Override
    public void onPerformerLoading(boolean loadingState) {
    }

    public void onUserReply(ClassifierResult classifierResult) {
    }

    /**
     * Each performer receives the result only while mCurrentCommandType is its type. UBER and
     * CAREEM results go to the uncontrolled performers only when their flag is true, since the
     * controlled ones have no handler here.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (mMessagePerformer != null && mCurrentCommandType == Commands.MESSAGES) {
            mMessagePerformer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (mDialerPerformer != null && mCurrentCommandType == Commands.DIALER) {
            mDialerPerformer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (mUberPerformer != null && mCurrentCommandType == Commands.UBER && mUberControlFlag) {
            mUberPerformer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (mCareemPerformer != null && mCurrentCommandType == Commands.CAREEM && mCareemControlFlag) {
            mCareemPerformer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (talabatPerformer != null && mCurrentCommandType == Commands.TALABAT) {
            talabatPerformer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Same matching rule as permission results. The ALARM performer also receives activity
     * results, while the messages and dialer performers do not.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUberPerformer != null && mCurrentCommandType == Commands.UBER && mUberControlFlag) {
            mUberPerformer.onActivityResult(requestCode, resultCode, data);
        }

        if (mCareemPerformer != null && mCurrentCommandType == Commands.CAREEM && mCareemControlFlag) {
            mCareemPerformer.onActivityResult(requestCode, resultCode, data);
        }

        if (talabatPerformer != null && mCurrentCommandType == Commands.TALABAT) {
            talabatPerformer.onActivityResult(requestCode, resultCode, data);
        }

        if (mAlarmPerformer != null && mCurrentCommandType == Commands.ALARM) {
            mAlarmPerformer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tells the performer that last spoke that its speech has ended, chosen by mLastCommandSpoke;
     * 0 or any unmatched value falls to default. It then reports the pending action if
     * onSingleActionPerformed has run and the timer has not already reported it.
     */
    public void onSpeechFinish() {

        switch (mLastCommandSpoke) {
            case Commands.GREETING:
            case Commands.HOW_ARE_YOU:
            case Commands.GOOD_MORNING:
            case Commands.GOOD_EVENING:
            case Commands.YA_RAFIQ: {
                mGreetingPerformer.onSpeechFinish();
                break;
            }

            case Commands.OFFERS_AND_DISCOUNTS: {
                offersPerformer.onSpeechFinish();
                break;
            }



            case Commands.BUYER:
            case Commands.CLOTHES: {
                buyerPerformer.onSpeechFinish();
                break;
            }

            case Commands.GAMES: {
                mGamesPerformer.onSpeechFinish();
                break;
            }

            case Commands.APP_OPENER:
            case Commands.ANGHAMI:
            case Commands.CALCULATOR:
            case Commands.CAMERA:
            case Commands.CLASH_OF_CLANS:
            case Commands.CROSSFIRE:
            case Commands.FACEBOOK:
            case Commands.FILE_MANAGER:
            case Commands.FORTNITE:
            case Commands.FREEFIRE:
            case Commands.GALLERY:
            case Commands.GOOGLE_CHROME:
            case Commands.GOOGLE_PLAY:
            case Commands.GTA:
            case Commands.IMO:
            case Commands.INSTAGRAM:
            case Commands.MESSENGER:
            case Commands.NETFLIX:
            case Commands.PUBG:
            case Commands.SKYPE:
            case Commands.SNAPCHAT: {
                mAppOpenerPerformer.onSpeechFinish();
                break;
            }

            case Commands.BALANCE_RECHARGE: {
                mBalancePerformer.onSpeechFinish();
                break;
            }

            // Uses the flag value read at the last dispatch, so this reaches the same CAREEM
            // performer that handled the command.
            case Commands.CAREEM: {
                if (mCareemControlFlag) {
                    mCareemPerformer.onSpeechFinish();
                } else {
                    mCareemControlledPerformer.onSpeechFinish();
                }
                break;
            }

            case Commands.UBER: {
                if (mUberControlFlag) {
                    mUberPerformer.onSpeechFinish();
                } else {
                    mUberControlledPerformer.onSpeechFinish();
                }
                break;
            }

            case Commands.ENTERTAINMENT_VIDEOS: {
                entertainmentVideosPerformer.onSpeechFinish();
                break;
            }
            case Commands.STORY:
            case Commands.BOOKS_AND_NOVELS: {
                storyPerformer.onSpeechFinish();
                break;
            }

            case Commands.WEATHER: {
                mWeatherPerformer.onSpeechFinish();
                break;
            }

            case Commands.TRANSLATE:
            case Commands.GOOGLE_TRANSLATE: {
                mTranslatePerformer.onSpeechFinish();
                break;
            }

            case Commands.PHONE_STATE: {
                mPhoneStatePerformer.onSpeechFinish();
                break;
            }

            // Must mirror the search-performer group in handleActionPerform; a type missing here
            // would leave the search performer unaware that its reply was spoken.
            case Commands.GOOGLE_SEARCH:
            case Commands.BATTERY:
            case Commands.BLUETOOTH:
            case Commands.CASH:
            case Commands.CHRISTIANITY:
            case Commands.CONFIRMATION_WORDS:
            case Commands.FILMS:
            case Commands.FLASHLIGHT:
            case Commands.FLIGHT_TICKETS:
            case Commands.GOOGLE_ASSISTANT:
            case Commands.INSULT:
            case Commands.JOBS:
            case Commands.MEDICINE:
            case Commands.NOT_RAFIQ:
            case Commands.PHONE_MANAGER:
            case Commands.PHONE_SETTINGS:
            case Commands.PORN:
            case Commands.POSITIVE_OPINION:
            case Commands.POSITIVE_SENTIMENT:
            case Commands.PRAYER_TIME:
            case Commands.QUESTIONS:
            case Commands.RAMADAN:
            case Commands.RELIGION:
            case Commands.SCREENSHOT:
            case Commands.SERIES:
            case Commands.SINGER:
            case Commands.SONGS:
            case Commands.THEATER:
            case Commands.TRAIN_TICKETS:
            case Commands.WIFI: {
                mSearchPerformer.onSpeechFinish();
                break;
            }

            case Commands.DIALER:
            case Commands.CONTACTS: {
                mDialerPerformer.onSpeechFinish();
                break;
            }

            case Commands.FOOTBALL_MATCHES: {
                mFootballMatchesPerformer.onSpeechFinish();
                break;
            }

            case Commands.MESSAGES: {
                mMessagePerformer.onSpeechFinish();
                break;
            }

            case Commands.ALARM: {
                mAlarmPerformer.onSpeechFinish();
                break;
            }

            case Commands.NEWS: {
                mNewsPerformer.onSpeechFinish();
                break;
            }

            case Commands.MAPS: {
                mMapsPerformer.onSpeechFinish();
                break;
            }

            case Commands.CURRENCY_RATE: {
                mCurrencyRatePerformer.onSpeechFinish();
                break;
            }

            case Commands.ABILITIES: {
                mAbilitiesPerformer.onSpeechFinish();
                break;
            }

            case Commands.BRIEFING: {
                mBriefingPerformer.onSpeechFinish();
                break;
            }

            case Commands.DATE_TIME:
                mDateTimePerformer.onSpeechFinish();
                break;

            case Commands.JOKES:
                mJokesPerformer.onSpeechFinish();
                break;

            case Commands.GOOGLE_TRENDS:
                mGoogleTrendsPerformer.onSpeechFinish();
                break;

            case Commands.CORONA:
                mCoronaPerformer.onSpeechFinish();
                break;

            case Commands.FIL_KHEDMA:
                filKhedmaPerfomer.onSpeechFinish();
                break;

            case Commands.FOOD_RECIPES:
                foodRecipePerformer.onSpeechFinish();
                break;

            case Commands.TALABAT:
                talabatPerformer.onSpeechFinish();
                break;

            case Commands.WAFFARHA:
                waffarhaPerformer.onSpeechFinish();
                break;

            default: {
                break;
            }
        }

        // Report the performed action once, as soon as the reply has been spoken
        if (mIsSingleActionPerformedCalled) {
            if (mIsPerformed) {
                performanceAttribute(mPerformedAction);
            }
            // Skipped if the five-second timer already reported. The timer is not cancelled here,
            // but when it expires it finds the flag set and does not report again.
            if (!actionPerformedReportedFlag) {
                mActionPerformerInterface.onActionPerformed(mPerformedAction);
            }
            actionPerformedReportedFlag = true;
            myTrace.stop();
            // Clearing this makes a second onSpeechFinish without a new onSingleActionPerformed
            // skip the reporting block.
            mIsSingleActionPerformedCalled = false;
        }
    }

    /**
     * Only the ALARM performer reacts to resume, and only while ALARM is the current command type.
     */
    public void onResume() {
        if (mAlarmPerformer != null && mCurrentCommandType == Commands.ALARM) {
            mAlarmPerformer.onResume();
        }
    }

    /**
     * Replaces every performer with a fresh one, losing any conversation state they held, and
     * clears the reporting flags and mLastCommandSpoke. The timer, trace, feature flags and
     * mCurrentCommandType are left as they are.
     */
    public void reset() {
        this.mAlarmPerformer = new AlarmPerformer(mContext, mCallingComponent, this);
        this.mAppOpenerPerformer = new AppOpenerPerformer(mContext, mCallingComponent, this);
        this.mBalancePerformer = new BalancePerformer(mContext, mCallingComponent, this);
        this.buyerPerformer = new BuyerPerformer(mContext, mCallingComponent, this);
        this.mCareemPerformer = new CareemPerformer(mContext, mCallingComponent, this);
        this.mCareemControlledPerformer = new CareemControlledPerformer(mContext, mCallingComponent, this);
        this.mDialerPerformer = new DialerPerformer(mContext, mCallingComponent, this);
        this.mFootballMatchesPerformer = new FootballMatchesPerformer(mContext, mCallingComponent, this);
        this.mGreetingPerformer = new GreetingPerformer(mContext, mCallingComponent, this);
        this.mPhoneStatePerformer = new PhoneStatePerformer(mContext, mCallingComponent, this);
        this.mSearchPerformer = new SearchPerformer(mContext, mCallingComponent, this);
        this.mTranslatePerformer = new TranslatePerformer(mContext, mCallingComponent, this);
        this.mWeatherPerformer = new WeatherPerformer(mContext, mCallingComponent, this);
        this.mMessagePerformer = new MessagePerformer(mContext, mCallingComponent, this);
        this.mNewsPerformer = new NewsPerformer(mContext, mCallingComponent, this);
        this.mMapsPerformer = new MapsPerformer(mContext, mCallingComponent, this);
        this.mCurrencyRatePerformer = new CurrencyRatePerformer(mContext, mCallingComponent, this);
        this.offersPerformer = new OffersPerformer(mContext, mCallingComponent, this);
        this.mUberPerformer = new UberPerformer(mContext, mCallingComponent, this);
        this.mUberControlledPerformer = new UberControlledPerformer(mContext, mCallingComponent, this);
        this.mAbilitiesPerformer = new AbilitiesPerformer(mContext, mCallingComponent, this);
        this.mBriefingPerformer = new BriefingPerformer(mContext, mCallingComponent, this);
        this.talabatPerformer = new TalabatPerformer(mContext, mCallingComponent, this);
        this.mDateTimePerformer = new DateTimePerformer(mContext, mCallingComponent, this);
        mGamesPerformer = new GamesPerformer(mContext, mCallingComponent, this);
        this.mJokesPerformer = new JokesPerformer(mContext, mCallingComponent, this);
        this.mCoronaPerformer = new CoronaPerformer(mContext, mCallingComponent, this);
        this.mGoogleTrendsPerformer = new GoogleTrendsPerformer(mContext, mCallingComponent, this);
        this.filKhedmaPerfomer = new FilKhedmaPerfomer(mContext, mCallingComponent, this);
        this.foodRecipePerformer = new FoodRecipePerformer(mContext, mCallingComponent, this);
        this.storyPerformer = new StoryPerformer(mContext, mCallingComponent, this);
        this.entertainmentVideosPerformer = new EntertainmentVideosPerformer(mContext, mCallingComponent, this);
        this.waffarhaPerformer = new WaffarhaPerformer(mContext, mCallingComponent, this);
        this.mIsSingleActionPerformedCalled = false;
        this.actionPerformedReportedFlag = false;
        this.mLastCommandSpoke = 0;
    }

}
