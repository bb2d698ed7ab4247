package com.zalbevik.rafiq.use_cases;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_generator.base.GeneratorConstants;
import com.zalbevik.rafiq.action_generator.base.MainGenerator;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.actions.EntertainmentVideosAction;
import com.zalbevik.rafiq.actions.FoodRecipesAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.actions.NewsAction;
import com.zalbevik.rafiq.actions.OffersAction;
import com.zalbevik.rafiq.actions.StoryAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.actions.WeatherAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.database.constants.Constants.Commands;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.GridChoicesItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs a use case (Constants.Commands 102 to 109): a short flow of steps, each an action to
 * perform, a question to a generator, or a question of the use case itself whose choice gives the
 * action. A step starts once the one before it is performed; after the last the use case is done.
 * Going out: the weather, with its going-out reply (4). Shopping: the offers, then what to buy.
 * News: "news about what?", general or sports. Sports: "results or news?". Food: what to cook.
 * Entertainment: a video. Briefing: the daily briefing. Bed time: a bedtime story.
 */
public class UseCaseManager {

    /**
     * Index i stands for command USE_CASE_GOING_OUT + i, so the titles follow the order of
     * Commands 102 to 109: index 0 is going out and 7 is bed time.
     */
    private static final int[] USE_CASE_TITLES = {R.string.use_case_going_out, R.string.use_case_shopping,
            R.string.use_case_news, R.string.use_case_sports, R.string.use_case_food,
            R.string.use_case_entertainment, R.string.use_case_briefing, R.string.use_case_bed_time};

    private Context mContext;
    private UseCaseInterface mUseCaseInterface;
    private AnalyticsManager mAnalyticsManager;
    /**
     * Runs on the main looper. onActionPerformed posts the next step here, so it runs after the
     * current callback has returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The running use case, 0 when none.
     */
    private int mUseCase = 0;
    private ArrayList<Runnable> mSteps = new ArrayList<>();
    /**
     * The actions of the question asked, by choice; null when no question is open.
     */
    private ArrayList<BaseAction> mChoices;

    public UseCaseManager(Context context, int callingComponent, UseCaseInterface useCaseInterface) {
        mContext = context;
        mUseCaseInterface = useCaseInterface;
        mAnalyticsManager = new AnalyticsManager(context, callingComponent);
    }

    /**
     * The use cases as a grid of choices; a pick starts its use case.
     */
    public void generateDefaultUseCase() {
        ArrayList<RecommendationItem> choices = new ArrayList<>();
        for (int i = 0; i < USE_CASE_TITLES.length; i++) {
            // Each tile carries its index and its use case's command, which handleUseCaseReply
            // starts.
            TextAction textAction = new TextAction(mContext.getString(USE_CASE_TITLES[i]), i,
                    Commands.USE_CASE_GOING_OUT + i, false);
            choices.add(new RecommendationItem(textAction, USE_CASE_TITLES[i], -1, 2));
        }
        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();
        baseChatItems.add(new GridChoicesItem(choices, true));
        mUseCaseInterface.deliverUseCase(null, baseChatItems, false);
    }

    public void startUseCase(int command) {
        // A use case started while another runs drops the other's remaining steps and open
        // question.
        terminate();
        mUseCase = command;
        // A command with no case here adds no step, so nextStep reports it performed at once. A
        // command of 0 does nothing.
        mAnalyticsManager.reportUseCaseInitiated(command);
        switch (command) {
            case Commands.USE_CASE_GOING_OUT:
                mSteps.add(() -> mUseCaseInterface.deliverActionToPerform(new WeatherAction(4, 1)));
                break;
            case Commands.USE_CASE_SHOPPING:
                mSteps.add(() -> mUseCaseInterface.deliverActionToPerform(new OffersAction()));
                mSteps.add(() -> mUseCaseInterface.deliverCommandToGenerateAction(Commands.BUYER, null));
                break;
            case Commands.USE_CASE_NEWS:
                // The step is built now but runs later; its reply and news actions are made when
                // it runs.
                mSteps.add(() -> ask(ReplySelector.getNewsUseCaseReply(UserProfileManager.getUserProfile(mContext), 1),
                        new int[]{R.string.use_case_news_general, R.string.use_case_sports_news},
                        newsAction(false), newsAction(true)));
                break;
            case Commands.USE_CASE_SPORTS: {
                FootballMatchesAction footballMatchesAction = new FootballMatchesAction();
                footballMatchesAction.setMatchDay(1);
                mSteps.add(() -> ask(ReplySelector.getSportsUseCaseReply(UserProfileManager.getUserProfile(mContext), 1),
                        new int[]{R.string.use_case_sports_results, R.string.use_case_sports_news},
                        footballMatchesAction, newsAction(true)));
                break;
            }
            case Commands.USE_CASE_FOOD:
                mSteps.add(() -> mUseCaseInterface.deliverActionToCompleteGeneration(new FoodRecipesAction()));
                break;
            case Commands.USE_CASE_ENTERTAINMENT:
                mSteps.add(() -> mUseCaseInterface.deliverActionToPerform(new EntertainmentVideosAction()));
                break;
            case Commands.USE_CASE_BRIEFING:
                mSteps.add(() -> mUseCaseInterface.deliverActionToPerform(new BriefingAction()));
                break;
            case Commands.USE_CASE_BED_TIME: {
                StoryAction storyAction = new StoryAction();
                storyAction.setBedTime(true);
                mSteps.add(() -> mUseCaseInterface.deliverActionToPerform(storyAction));
                break;
            }
        }
        nextStep();
    }

    /**
     * A picked choice of the open question; a pick of another use case (or when nothing is asked)
     * starts that use case.
     */
    public void handleUseCaseReply(TextAction textAction) {
        // Choices of the open question carry mUseCase as their command, so a tile with another
        // command is a new use case.
        if (mChoices == null || textAction.getCommand() != mUseCase) {
            startUseCase(textAction.getCommand());
        } else {
            choose(textAction.getAssociatedIndex());
        }
    }

    /**
     * A spoken answer to the open question: sports takes "news" for news and anything else for the
     * results, news takes sports words for sports news. Said when nothing is asked, it is a request
     * of its own, performed within the use case.
     */
    public void handleUseCaseReply(ClassifierResult result) {
        if (mChoices == null) {
            // With no open question, the spoken sentence is its own request and goes to generation
            // with its result.
            mUseCaseInterface.deliverCommandToGenerateAction(result.getCommand(), result);
        } else if (mUseCase == Commands.USE_CASE_SPORTS) {
            // Index 0 is the results and 1 the news, in the order of the titles asked.
            choose(result.getCommand() == Commands.NEWS ? 1 : 0);
        } else {
            choose(MainGenerator.saysAnyOf(result.getSentence(), Arrays.asList(GeneratorConstants.Words.SPORTS)) ? 1 : 0);
        }
    }

    /**
     * The next step starts once the conversation has finished with the action just performed.
     */
    public void onActionPerformed() {
        // Posted rather than called, so the next step starts after the current action's handling
        // has returned.
        mHandler.post(this::nextStep);
    }

    /**
     * Steps move on when their action is performed, not when a reply has been spoken.
     */
    public void onSpeechFinished() {
    }

    public void logAnalyticsUseCasePerformed() {
        mAnalyticsManager.reportUseCasePerformed(mUseCase);
    }

    public void terminate() {
        mUseCase = 0;
        mSteps.clear();
        mChoices = null;
    }

    public void reset() {
        terminate();
    }

    private void nextStep() {
        // mUseCase is 0 after terminate(), so a late onActionPerformed starts nothing.
        if (mUseCase == 0) {
            return;
        }
        if (!mSteps.isEmpty()) {
            // Removed before it runs, so each step runs once.
            mSteps.remove(0).run();
        } else {
            // mUseCase still holds the use case during this call, so logAnalyticsUseCasePerformed
            // called from it reports it. It becomes 0 right after.
            mUseCaseInterface.onUseCasePerformed();
            terminate();
        }
    }

    /**
     * Asks the question with its choices as a grid; each choice picks the action at its index.
     */
    private void ask(ReplyItem question, int[] titles, BaseAction... actions) {
        ArrayList<RecommendationItem> choices = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each choice carries its index and the running use case as its command;
            // handleUseCaseReply needs both.
            choices.add(new RecommendationItem(new TextAction(mContext.getString(titles[i]), i, mUseCase, false),
                    titles[i], -1, 1));
        }
        // The actions follow the titles' order and count: the choice at index i performs
        // actions[i].
        mChoices = new ArrayList<>(Arrays.asList(actions));
        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();
        baseChatItems.add(new GridChoicesItem(choices, false));
        mUseCaseInterface.askUserForUseCaseReply(question, baseChatItems);
    }

    private void choose(int index) {
        BaseAction action = mChoices.get(index);
        // Cleared before the action is delivered, so an answer arriving while it is performed is
        // no longer taken as a choice.
        mChoices = null;
        mUseCaseInterface.deliverActionToPerform(action);
    }

    private NewsAction newsAction(boolean football) {
        NewsAction newsAction = new NewsAction();
        newsAction.setFootball(football);
        return newsAction;
    }
}
