/*
 * Requests come in through generate or generateActionFrom. A command with no generator is built
 * straight away by buildAction from the sentence, contacts and apps the classifier found. A
 * command with a generator gets a session in mSessions, keyed by command. While a session runs,
 * the manager passes the generator's messages and questions on to the conversation, as
 * GeneratorsInterface asks. Spoken answers go to the command that asked last, and picked answers
 * go to the command their choice carries. Sessions end only through deleteSession or reset, and
 * every open session hears about finished speech and activity results.
 */
package com.zalbevik.rafiq.action_generator;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zalbevik.rafiq.action_generator.base.GeneratorConstants;
import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.MainGenerator;
import com.zalbevik.rafiq.action_generator.generators.briefing.BriefingGenerator;
import com.zalbevik.rafiq.action_generator.generators.buyer.BuyerGenerator;
import com.zalbevik.rafiq.action_generator.generators.fil_khedma.FilKhedmaGenerator;
import com.zalbevik.rafiq.action_generator.generators.food_recipe.FoodRecipeGenerator;
import com.zalbevik.rafiq.actions.AlarmAction;
import com.zalbevik.rafiq.actions.AppOpenerAction;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.actions.CoronaAction;
import com.zalbevik.rafiq.actions.CurrencyRateAction;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.DialerAction;
import com.zalbevik.rafiq.actions.EntertainmentVideosAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.actions.GamesAction;
import com.zalbevik.rafiq.actions.GoogleTrendsAction;
import com.zalbevik.rafiq.actions.MapsAction;
import com.zalbevik.rafiq.actions.MessageAction;
import com.zalbevik.rafiq.actions.NewsAction;
import com.zalbevik.rafiq.actions.OffersAction;
import com.zalbevik.rafiq.actions.PhoneStateAction;
import com.zalbevik.rafiq.actions.SearchAction;
import com.zalbevik.rafiq.actions.StoryAction;
import com.zalbevik.rafiq.actions.TalabatAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.actions.TranslateAction;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.actions.WaffarhaAction;
import com.zalbevik.rafiq.actions.WeatherAction;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.database.constants.Constants.Commands;
import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;
import com.zalbevik.rafiq.brain.language.LanguageUtils;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a classification into the action of its command, its fields read from the user's words.
 * The commands that ask the user first (4 buyer, 20 briefing, 28 FilKhedma, 29 recipes) go to
 * their generator, which keeps a session until its action is complete; the answers come back
 * through onUserReply.
 */
public class ActionGeneratorManager implements GeneratorsInterface {

    /**
     * Handed to each generator built here; the manager itself only passes it on.
     */
    private Context mContext;
    /**
     * The conversation that gets every action, and every message or question a generator sends
     * through this manager.
     */
    private ActionGeneratorInterface mActionGeneratorInterface;
    /**
     * The generators with an open flow, by the command they complete.
     */
    private HashMap<Integer, MainGenerator> mSessions = new HashMap<>();
    /**
     * The command whose generator asked last: a spoken answer goes to it.
     */
    private int mCurrentCommand;

    public ActionGeneratorManager(Context context, ActionGeneratorInterface actionGeneratorInterface) {
        mContext = context;
        mActionGeneratorInterface = actionGeneratorInterface;
    }

    public void generate(ClassifierResult result) {
        generateActionFrom(result.getCommand(), result);
    }

    /**
     * Generates the command's action from the words (none when result is null); clothes are
     * bought through the buyer.
     */
    public void generateActionFrom(int actionCommand, ClassifierResult result) {
        // Clothes share the buyer's generator and session key, so a later reply to a clothes
        // request is looked up under BUYER.
        int command = actionCommand == Commands.CLOTHES ? Commands.BUYER : actionCommand;
        MainGenerator generator = createGenerator(command);
        if (generator == null) {
            // Delivered at once, even when buildAction gives null for a command it doesn't know,
            // so the caller always hears back.
            mActionGeneratorInterface.onActionGenerated(buildAction(command, result));
            return;
        }
        // put replaces any open session for the same command, so asking for the same thing again
        // restarts its flow instead of continuing it.
        mSessions.put(command, generator);
        // Set before generateAction runs, because a generator may ask its question inside that
        // call (OneQuestionGenerator does), and its getUserReply sets the same command again.
        mCurrentCommand = command;
        // Request code 0 starts the flow; the null that comes back while the generator still asks
        // is dropped by handOn.
        handOn(generator.generateAction(result, 0));
    }

    /**
     * An action that its generator must complete first is started there; any other goes on as it
     * is.
     */
    public void adjustInCompleteAction(BaseAction baseAction) {
        // The generator built here only serves as a test and is thrown away, since
        // generateActionFrom makes a fresh one. The test uses the action type as it is, so a
        // clothes type is not turned into the buyer here and goes on unchanged.
        if (createGenerator(baseAction.getActionType()) != null) {
            // No classification is passed, so the generator starts with no words;
            // OneQuestionGenerator, for one, then finds no associated text and asks its question.
            generateActionFrom(baseAction.getActionType(), null);
        } else {
            mActionGeneratorInterface.onActionGenerated(baseAction);
        }
    }

    /**
     * A spoken answer; with no question open it is a new request.
     */
    public void onUserReply(ClassifierResult result) {
        // mCurrentCommand is the command that asked last; after deleteSession or reset this lookup
        // gives null.
        MainGenerator generator = mSessions.get(mCurrentCommand);
        if (generator == null) {
            // Treated as a fresh request, so the words are classified into a command of their own
            // rather than lost.
            generate(result);
            return;
        }
        handOn(generator.handleUserReply(result));
    }

    /**
     * A picked answer; one whose flow is over makes nothing.
     */
    public void onUserReply(TextAction textAction) {
        // A picked answer carries its own command, so it reaches its flow even when another
        // generator has asked since.
        MainGenerator generator = mSessions.get(textAction.getCommand());
        if (generator == null) {
            // Null tells the conversation that the choice led to nothing, e.g. a choice tapped
            // after its flow ended.
            mActionGeneratorInterface.onActionGenerated(null);
            return;
        }
        mCurrentCommand = textAction.getCommand();
        handOn(generator.handleUserReply(textAction));
    }

    public void deleteSession(int command) {
        // Once removed, a spoken answer for this command starts a new request and a picked one
        // gives null.
        mSessions.remove(command);
    }

    public void onSpeechFinished() {
        // Every open session hears it, not only the one that asked last.
        for (MainGenerator generator : mSessions.values()) {
            generator.onSpeechFinished();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code reaches every open session unchanged, so a generator has to ignore
        // codes that are not its own.
        for (MainGenerator generator : mSessions.values()) {
            generator.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void reset() {
        // mCurrentCommand is left as it is; with no sessions its lookup gives null, so the next
        // spoken answer is a new request.
        mSessions.clear();
    }

    /**
     * A generator gives null while its questions are open: it speaks for itself until then.
     */
    private void handOn(BaseAction baseAction) {
        if (baseAction != null) {
            mActionGeneratorInterface.onActionGenerated(baseAction);
        }
    }

    private MainGenerator createGenerator(int command) {
        // Only these four commands have generators; every other command is built directly by
        // buildAction.
        switch (command) {
            case Commands.BUYER:
                return new BuyerGenerator(mContext, this);
            case Commands.BRIEFING:
                return new BriefingGenerator(mContext, this);
            case Commands.FIL_KHEDMA:
                return new FilKhedmaGenerator(mContext, this);
            case Commands.FOOD_RECIPES:
                return new FoodRecipeGenerator(mContext, this);
            default:
                return null;
        }
    }

    /**
     * The action ActionPerformerManager routes to the command's performer; null for a command
     * that has none.
     */
    private BaseAction buildAction(int command, ClassifierResult result) {
        // A null result or sentence is allowed: the cases below fall back to default fields then,
        // e.g. no hour with meridian 1, a normal ringer, the weather now.
        String sentence = result == null ? null : result.getSentence();
        switch (command) {
            case Commands.GREETING:
            case Commands.HOW_ARE_YOU:
            case Commands.GOOD_MORNING:
            case Commands.GOOD_EVENING:
            case Commands.YA_RAFIQ:
            case Commands.BALANCE_RECHARGE:
            case Commands.CONTACTS:
            case Commands.ABILITIES:
            case Commands.JOKES:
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
                // The kind of greeting and the app named are the command itself
                return new BaseAction(command) {
                };
            case Commands.CAREEM:
                return new CareemAction();
            case Commands.FOOTBALL_MATCHES: {
                FootballMatchesAction footballMatchesAction = new FootballMatchesAction();
                footballMatchesAction.setMatchDay(getDay(sentence));
                return footballMatchesAction;
            }
            case Commands.DIALER: {
                // The number of the contact named, else the number said
                DialerAction dialerAction = new DialerAction();
                // The classifier's first possible contact wins; the sentence's digits are used
                // only when there is none.
                ArrayList<ContactsDatabaseItemCV4> contacts = result == null ? null : result.getPossibleContacts();
                // getDigits joins the digits of every word, e.g. "كلم 0100 200" gives "0100200",
                // and gives null when there are none.
                dialerAction.setNumber(contacts != null && !contacts.isEmpty() ? contacts.get(0).getNumber() : getDigits(sentence));
                return dialerAction;
            }
            case Commands.ALARM: {
                // The first number said is the hour (0 when none), e.g. 7 in "صحيني الساعة 7 الصبح"
                AlarmAction alarmAction = new AlarmAction();
                // Words are scanned in order, and the first one holding any digit is taken.
                for (String word : sentence == null ? new String[0] : sentence.split(" ")) {
                    String hours = getDigits(word);
                    if (hours != null) {
                        // More than two digits can't be an hour, so it becomes 0 (e.g. "700" gives
                        // 0, while "07" gives 7); the loop stops there either way.
                        alarmAction.setAlarmHours(hours.length() > 2 ? 0 : Integer.parseInt(hours));
                        break;
                    }
                }
                // Any evening word gives 2, otherwise 1, e.g. "7 بليل" gives 2.
                alarmAction.setAlarmMeridian(says(sentence, GeneratorConstants.Words.EVENING) ? 2 : 1);
                return alarmAction;
            }
            case Commands.TRANSLATE:
            case Commands.GOOGLE_TRANSLATE: {
                TranslateAction translateAction = new TranslateAction(command);
                // Null when only the command's words were said; the text is then left as
                // TranslateAction holds it.
                String text = MainGenerator.getAssociatedText(result, command);
                if (text != null) {
                    translateAction.setText(text);
                }
                return translateAction;
            }
            case Commands.APP_OPENER: {
                AppOpenerAction appOpenerAction = new AppOpenerAction();
                ArrayList<AppDatabaseItemCV4> apps = result == null ? null : result.getPossibleApps();
                // The first possible app is the one opened; the package is null when the
                // classifier matched none.
                appOpenerAction.setPackageName(apps != null && !apps.isEmpty() ? apps.get(0).getPackageName() : null);
                return appOpenerAction;
            }
            case Commands.PHONE_STATE:
                // Silent is checked before vibrate, so a sentence with both words sets silent.
                return new PhoneStateAction(says(sentence, GeneratorConstants.Words.SILENT) ? AudioManager.RINGER_MODE_SILENT
                        : says(sentence, GeneratorConstants.Words.VIBRATE) ? AudioManager.RINGER_MODE_VIBRATE
                        : AudioManager.RINGER_MODE_NORMAL);
            case Commands.WEATHER:
                // 1 the weather now, 3 the forecast for tomorrow
                return getDay(sentence) == 2 ? new WeatherAction(3, 2) : new WeatherAction(1, 1);
            case Commands.MESSAGES: {
                // To the contact named, with the words said besides the command's and the name
                MessageAction messageAction = new MessageAction();
                ArrayList<ContactsDatabaseItemCV4> contacts = result == null ? null : result.getPossibleContacts();
                // The first possible contact is the recipient, which may be null when none
                // matched.
                ContactsDatabaseItemCV4 contact = contacts != null && !contacts.isEmpty() ? contacts.get(0) : null;
                messageAction.setContact(contact);
                String text = MainGenerator.getAssociatedText(result, command);
                // The name is taken out only when both a contact and a text exist; a message made
                // of nothing but the name becomes null.
                messageAction.setMessageText(contact == null || text == null ? text : withoutName(text, contact.getName()));
                return messageAction;
            }
            case Commands.NEWS: {
                NewsAction newsAction = new NewsAction();
                // Any sports word turns on football.
                newsAction.setFootball(says(sentence, GeneratorConstants.Words.SPORTS));
                return newsAction;
            }
            case Commands.MAPS: {
                MapsAction mapsAction = new MapsAction();
                // The words besides the maps command's; null when only the command was said.
                mapsAction.setPlace(MainGenerator.getAssociatedText(result, command));
                return mapsAction;
            }
            case Commands.CURRENCY_RATE: {
                CurrencyRateAction currencyRateAction = new CurrencyRateAction();
                // Every word of the sentence is passed after LanguageUtils adjusts the list; a
                // missing sentence gives an empty list, not null.
                currencyRateAction.setMatchingStrings(sentence == null ? new ArrayList<>()
                        : LanguageUtils.adjustStringArrayList(new ArrayList<>(Arrays.asList(sentence.split(" ")))));
                return currencyRateAction;
            }
            case Commands.OFFERS_AND_DISCOUNTS:
                return new OffersAction();
            case Commands.UBER:
                return new UberAction();
            case Commands.TALABAT:
            case Commands.UBER_EATS:
                return new TalabatAction();
            case Commands.DATE_TIME: {
                // 1 the date, 2 the time, 3 both (also when neither is named)
                boolean time = says(sentence, GeneratorConstants.Words.TIME);
                boolean date = says(sentence, GeneratorConstants.Words.DATE);
                DateTimeAction dateTimeAction = new DateTimeAction();
                // E.g. a time word with no date word gives 2; saying both or neither gives 3.
                dateTimeAction.setType(time && !date ? 2 : date && !time ? 1 : 3);
                return dateTimeAction;
            }
            case Commands.GOOGLE_TRENDS:
                return new GoogleTrendsAction();
            case Commands.GAMES:
                return new GamesAction();
            case Commands.CORONA:
                return new CoronaAction();
            case Commands.STORY:
            case Commands.BOOKS_AND_NOVELS:
                return new StoryAction();
            case Commands.ENTERTAINMENT_VIDEOS:
                return new EntertainmentVideosAction();
            case Commands.WAFFARHA:
                return new WaffarhaAction();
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
            case Commands.GOOGLE_SEARCH: {
                // The words besides "search", or the whole sentence when the classifier found
                // nothing else (status 3)
                SearchAction searchAction = new SearchAction(command);
                String query = MainGenerator.getAssociatedText(result, Commands.GOOGLE_SEARCH);
                // The query may still be null when there is no sentence at all.
                searchAction.setQuery(query != null ? query : sentence);
                return searchAction;
            }
            default:
                return null;
        }
    }

    /**
     * 1 today, 2 tomorrow, 3 yesterday, as the football action counts them.
     */
    private int getDay(String sentence) {
        // Tomorrow is checked first, so a sentence naming both days counts as tomorrow.
        if (says(sentence, GeneratorConstants.Words.TOMORROW)) {
            return 2;
        }
        return says(sentence, GeneratorConstants.Words.YESTERDAY) ? 3 : 1;
    }

    private boolean says(String sentence, String[] words) {
        return MainGenerator.saysAnyOf(sentence, Arrays.asList(words));
    }

    /**
     * The digits of the text, as Latin digits; null when there are none.
     */
    private String getDigits(String text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                // isDigit also accepts Arabic-Indic digits, and getNumericValue appended as an int
                // writes each one as 0-9, e.g. "٧" gives "7".
                if (Character.isDigit(c)) {
                    digits.append(Character.getNumericValue(c));
                }
            }
        }
        return digits.length() > 0 ? digits.toString() : null;
    }

    @Override
    public void deliverMessage(ArrayList<BaseChatItem> baseChatItems) {
        mActionGeneratorInterface.deliverGeneratorMessage(baseChatItems);
    }

    @Override
    public void deliverMessage(ReplyItem replyItem, int command, boolean isTerminator) {
        mActionGeneratorInterface.deliverGeneratorMessage(replyItem, command, isTerminator);
    }

    @Override
    public void deliverMessage(ReplyItem replyItem, int command, boolean isTerminator, AbilitiesItem abilitiesItem) {
        mActionGeneratorInterface.deliverGeneratorMessage(replyItem, command, isTerminator, abilitiesItem);
    }

    @Override
    public void getUserReply(ReplyItem replyItem, int command) {
        // The asking generator's command becomes current, so onUserReply routes the user's spoken
        // answer to it.
        mCurrentCommand = command;
        mActionGeneratorInterface.getUserReply(replyItem);
    }

    @Override
    public void getUserReply(ReplyItem replyItem, int command, RecommendationChatItem recommendationChatItem) {
        // The same routing holds for a question with choices; a tapped choice is routed by its own
        // command instead.
        mCurrentCommand = command;
        mActionGeneratorInterface.getUserReply(replyItem, recommendationChatItem);
    }

    /**
     * The text without the words of the name, also where a particle is joined to one, e.g. "لأحمد".
     */
    private static String withoutName(String text, String name) {
        // The name is adjusted and split so that each of its words is removed on its own, e.g.
        // both words of a two-word name.
        List<String> nameWords = Arrays.asList(LanguageUtils.adjustString(name).split(" "));
        StringBuilder rest = new StringBuilder();
        for (String word : text.split(" ")) {
            // saysAnyOf tries the word's other forms, so a name word with a joined particle is
            // dropped too.
            if (!MainGenerator.saysAnyOf(word, nameWords)) {
                rest.append(rest.length() > 0 ? " " : "").append(word);
            }
        }
        // Null when every word was part of the name, the same as having no text.
        return rest.length() > 0 ? rest.toString() : null;
    }
}
