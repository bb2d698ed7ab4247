/*
 * Chooses and builds the reply Rafiq speaks, a ReplyItem pairing text with an audio clip in
 * Firebase Storage, for each command. Where a command has reply classes, the user's accent picks
 * the Saudi or the Egypt class, and that class gets the Storage child named by the accent. For the
 * rest, buildReply makes a two-line pool, general and gendered, under the accent's folder. Every
 * pick goes through getRandomNonRepeatedIndex with a history kept per clip name in a static map,
 * so lines rotate before repeating for as long as the process lives. Codes a method does not
 * handle fall back to the accent's default item.
 */
package com.zalbevik.rafiq.replies;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.EntertainmentVideosAction;
import com.zalbevik.rafiq.actions.FilKhedmaAction;
import com.zalbevik.rafiq.actions.FoodRecipesAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.actions.StoryAction;
import com.zalbevik.rafiq.actions.TalabatAction;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.actions.WaffarhaAction;
import com.zalbevik.rafiq.brain.database.items.JokeDatabaseItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.FootballReader;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptBriefingReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptCareemReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptDateTimeReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptEntertainmentVideosReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptFoodRecipeReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptOnBoardingAskAgeReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptOnBoardingAskNameReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptOnBoardingDemonestrationReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptOnBoardingSignInReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptOnBoardingYaRafiqReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptUberReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptUseCaseSportsUseCaseReply;
import com.zalbevik.rafiq.replies.replies_egypt.EgyptWeatherReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiBriefingReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiCareemReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiDateTimeReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiFilkhedmaReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiOnBoardingAskAgeReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiOnBoardingAskNameReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiOnBoardingDemonestrationReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiOnBoardingSignInReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiOnBoardingYaRafiqReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiStoryReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiUberReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiUseCaseNewsUseCaseReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiWaffarhaReply;
import com.zalbevik.rafiq.replies.replies_saudi.SaudiWeatherReply;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * The one place that picks the reply class for the user's accent ("saudi" or "egyptian") and
 * hands it the Storage root of that accent's clips, the folder named after the accent. Where only
 * one country has a reply class, it serves both accents. Error, buyer, football "no matches",
 * greeting, app opener, phone state, Talabat, currency rate and offers replies have no reply class:
 * they are built here, a general line and one for the user's gender. Other commands with no reply
 * class say "done" from the general pool.
 */
public class ReplySelector
{
    /**
     * Compared with equals against the selected accent, so "egyptian", any other value and null
     * all take the Egypt branch.
     */
    private static final String SAUDI = "saudi";
    /**
     * One unseeded generator shared by every pick in the class.
     */
    private static final Random sRandom = new Random();

    /**
     * Index histories of the replies built here, one per clip name.
     */
    private static final HashMap<String, ArrayList<Integer>> sUsedIndices = new HashMap<>();

    /**
     * Picks at random an index of the pool that is not in usedIndices yet, and records it. Once
     * every index of the pool is used, the history starts over. Several reply classes share one
     * history between pools of different sizes, so it may hold indices beyond this pool: those
     * are not the pool's, and go when the history starts over.
     */
    public static int getRandomNonRepeatedIndex(ArrayList<ReplyItem> replyItems, ArrayList<Integer> usedIndices)
    {
        // The free indices are 0 to size-1 minus those in the history. Indices in the history that
        // are too large for this pool match nothing here and are simply skipped.
        ArrayList<Integer> freeIndices = new ArrayList<>();
        for (int i = 0; i < replyItems.size(); i++) {
            if (!usedIndices.contains(i)) {
                freeIndices.add(i);
            }
        }
        // All indices used: the history is cleared and the whole pool is free again. The pool must
        // not be empty: with size 0 the list stays empty after the refill and Random.nextInt(0)
        // throws IllegalArgumentException.
        if (freeIndices.isEmpty()) {
            usedIndices.clear();
            for (int i = 0; i < replyItems.size(); i++) {
                freeIndices.add(i);
            }
        }
        // Example with a pool of 2: history empty, free is [0,1], say 1 is picked and the history
        // is [1]; the next call can only give 0, making it [1,0]; the third call finds none free,
        // clears, and picks from [0,1] again. Both lines play once before either repeats, but the
        // same line can come twice in a row across a reset.
        int index = freeIndices.get(sRandom.nextInt(freeIndices.size()));
        // The history is the caller's own list, changed in place, so the list stored in
        // sUsedIndices keeps the record for the next call.
        usedIndices.add(index);
        return index;
    }

    /**
     * The user's name as Rafiq says it, from the "names" folder under the given root; null when
     * the user gave no name. With withText it carries "يا <name>" to join a greeting's text;
     * otherwise it is audio only, to play after a reply as its name item.
     */
    public static ReplyItem getYaName(UserProfile userProfile, StorageReference storageReference, boolean withText)
    {
        String firstArabicName = userProfile.getFirstArabicName();
        // A name made only of spaces counts as no name and gives null, so callers must handle a
        // null item.
        if (firstArabicName == null || firstArabicName.trim().isEmpty()) {
            return null;
        }
        // The trimmed name is used for both the text and the clip file, so " Ali " and "Ali" lead
        // to the same names/Ali.mp3 under the given root.
        firstArabicName = firstArabicName.trim();
        return new ReplyItem(withText ? "يا " + firstArabicName : null,
                storageReference.child("names").child(firstArabicName + ".mp3"));
    }

    /**
     * 2 something was heard but nothing understood, 3 the request failed, 4 typed text that is
     * not Arabic, 5 nothing heard or typed.
     */
    public static ReplyItem getErrorReply(UserProfile userProfile, BaseAction action, int errorCode)
    {
        // Each code has its own clip name and so its own rotation history. Any other code, 1
        // included, gets the accent's default item. Example: accent "saudi", gender 1 and code 3
        // choose between saudi/error/error_failed_general_1.mp3 and error_failed_male_1.mp3.
        switch (errorCode) {
            case 2:
                return buildReply(userProfile, "error", "error_not_understood", "لم أفهم ما قلت",
                        "لم أفهمك، أعد كلامك من فضلك", "لم أفهمك، أعيدي كلامك من فضلك");
            case 3:
                return buildReply(userProfile, "error", "error_failed", "حدثت مشكلة، لم أستطع إتمام طلبك",
                        "حدثت مشكلة، حاول مرة أخرى", "حدثت مشكلة، حاولي مرة أخرى");
            case 4:
                return buildReply(userProfile, "error", "error_not_arabic", "أفهم العربية فقط",
                        "أفهم العربية فقط، اكتب بالعربي", "أفهم العربية فقط، اكتبي بالعربي");
            case 5:
                return buildReply(userProfile, "error", "error_nothing_heard", "لم أسمع شيئاً",
                        "لم أسمعك، قل لي ماذا تريد", "لم أسمعك، قولي لي ماذا تريدين");
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * 1 asks for the product, 2 shows examples after an answer that was not understood, 3 gives
     * the results, 5 asks for the brand, 6 asks for the price range.
     */
    public static ReplyItem getBuyerReply(UserProfile userProfile, BaseAction action, int replyCode)
    {
        // Code 4 and any code outside 1, 2, 3, 5 and 6 fall to the accent's default item.
        switch (replyCode) {
            case 1:
                return buildReply(userProfile, "buyer", "buyer_ask_product", "ما اسم المنتج؟",
                        "ماذا تريد أن تشتري؟", "ماذا تريدين أن تشتري؟");
            case 2:
                return buildReply(userProfile, "buyer", "buyer_examples", "لم أفهم المنتج، هذه أمثلة لما أبحث عنه",
                        "لم أفهم المنتج، اختر من هذه الأمثلة", "لم أفهم المنتج، اختاري من هذه الأمثلة");
            case 3:
                return buildReply(userProfile, "buyer", "buyer_results", "هذه نتائج البحث",
                        "تفضل، هذه النتائج", "تفضلي، هذه النتائج");
            case 5:
                return buildReply(userProfile, "buyer", "buyer_ask_brand", "أي ماركة؟",
                        "اختر الماركة", "اختاري الماركة");
            case 6:
                return buildReply(userProfile, "buyer", "buyer_ask_price", "في أي حدود سعر؟",
                        "اختر حدود السعر", "اختاري حدود السعر");
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * Said with the currency rates found.
     */
    public static ReplyItem getCurrencyRateReply(UserProfile userProfile)
    {
        // A fixed two-line pool, the general line and the one for the user's gender, with its
        // history under currency_rate_results.
        return buildReply(userProfile, "currency_rate", "currency_rate_results", "هذه أسعار العملات اليوم",
                "تفضل، هذه أسعار العملات", "تفضلي، هذه أسعار العملات");
    }

    /**
     * Said with the best deals, before their screen opens.
     */
    public static ReplyItem getOffersReply(UserProfile userProfile)
    {
        // Built like the currency reply, with its history under offers_results.
        return buildReply(userProfile, "offers", "offers_results", "هذه أفضل العروض اليوم",
                "تفضل، هذه أفضل العروض", "تفضلي، هذه أفضل العروض");
    }

    /**
     * The "no matches" reply: 1 today, 2 yesterday, 3 tomorrow (the codes FootballReader sends
     * for match days 1, 3 and 2).
     */
    public static ReplyItem getFootballReply(UserProfile userProfile, FootballMatchesAction action, int replyCode)
    {
        // Codes outside 1 to 3 give the accent's default item. Each day has its own clip name, so
        // the three rotations do not affect one another.
        switch (replyCode) {
            case 1:
                return buildReply(userProfile, "football", "football_no_matches_today", "لا توجد مباريات مهمة اليوم",
                        "لا مباريات مهمة اليوم، اسألني غداً", "لا مباريات مهمة اليوم، اسأليني غداً");
            case 2:
                return buildReply(userProfile, "football", "football_no_matches_yesterday", "لم تكن هناك مباريات مهمة أمس",
                        "لا مباريات مهمة أمس، اسألني عن اليوم", "لا مباريات مهمة أمس، اسأليني عن اليوم");
            case 3:
                return buildReply(userProfile, "football", "football_no_matches_tomorrow", "لا توجد مباريات مهمة غداً",
                        "لا مباريات مهمة غداً، اسألني عن اليوم", "لا مباريات مهمة غداً، اسأليني عن اليوم");
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * Reads the supported matches of the list, in either accent.
     */
    public static ArrayList<ReplyItem> getFootballReply(UserProfile userProfile, ArrayList<FootballMatchItem> matchItems,
                                                        FootballMatchesAction action, boolean isPlayable)
    {
        // FootballReader serves both accents; it gets the root of the user's own accent, so it
        // reads clips from that accent's folder.
        return FootballReader.buildReplyItems(userProfile, matchItems, action, isPlayable, getStorageReference(userProfile));
    }

    public static ReplyItem getBriefingReply(UserProfile userProfile, BriefingAction action, int replyCode)
    {
        // Only the exact "saudi" value chooses the Saudi class. Both classes get the Storage root
        // named after the actual accent, not after the class's country.
        if (isSaudi(userProfile)) {
            return SaudiBriefingReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
        }
        return EgyptBriefingReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getBriefingReplyArrayList(UserProfile userProfile, BriefingAction action, int replyCode)
    {
        // The list form of the briefing reply, split by accent in the same way as
        // getBriefingReply.
        if (isSaudi(userProfile)) {
            return SaudiBriefingReply.getReplyBriefing(userProfile, action, replyCode, getStorageReference(userProfile));
        }
        return EgyptBriefingReply.getReplyBriefing(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getCareemReply(UserProfile userProfile, CareemAction action, int replyCode)
    {
        // Single-reply form of Careem, chosen by replyCode. The overload below, with plate and
        // arrival time, returns a list.
        if (isSaudi(userProfile)) {
            return SaudiCareemReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
        }
        return EgyptCareemReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getCareemReply(UserProfile userProfile, int replyCode, String licencePlate, int eta)
    {
        // The plate and eta are handed on unchanged, with the accent root, to the class for the
        // accent.
        if (isSaudi(userProfile)) {
            return SaudiCareemReply.getReply(userProfile, replyCode, licencePlate, eta, getStorageReference(userProfile));
        }
        return EgyptCareemReply.getReply(userProfile, replyCode, licencePlate, eta, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getDateTimeReply(UserProfile userProfile, DateTimeAction action, int replyCode)
    {
        // Returns a list of items, which the caller plays in order.
        if (isSaudi(userProfile)) {
            return SaudiDateTimeReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
        }
        return EgyptDateTimeReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getEntertainmentVideosReply(UserProfile userProfile, EntertainmentVideosAction action, int replyCode)
    {
        // The only entertainment-video reply class serves every accent; an accent other than
        // Egyptian still gets its own folder as root, so the clips are looked up there.
        return EgyptEntertainmentVideosReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getFoodRecipeReply(UserProfile userProfile, FoodRecipesAction action, int replyCode)
    {
        // Served in the same way as the video reply, with the Egypt class for every accent.
        return EgyptFoodRecipeReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getFilKhedmaReply(UserProfile userProfile, FilKhedmaAction action, int replyCode)
    {
        // The Saudi class answers every accent, with the root of the user's accent.
        return SaudiFilkhedmaReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getOnBoardingAskAgeReply(UserProfile userProfile, int replyCode)
    {
        // Each onboarding step below splits by accent in the same way and returns a list of items.
        if (isSaudi(userProfile)) {
            return SaudiOnBoardingAskAgeReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
        }
        return EgyptOnBoardingAskAgeReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getOnBoardingAskNameReply(UserProfile userProfile, int replyCode)
    {
        if (isSaudi(userProfile)) {
            return SaudiOnBoardingAskNameReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
        }
        return EgyptOnBoardingAskNameReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getOnBoardingDemonstrationReply(UserProfile userProfile, int replyCode)
    {
        if (isSaudi(userProfile)) {
            return SaudiOnBoardingDemonestrationReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
        }
        return EgyptOnBoardingDemonestrationReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getOnBoardingSignInReply(UserProfile userProfile, int replyCode)
    {
        if (isSaudi(userProfile)) {
            return SaudiOnBoardingSignInReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
        }
        return EgyptOnBoardingSignInReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getOnBoardingYaRafiqReply(UserProfile userProfile, int replyCode)
    {
        if (isSaudi(userProfile)) {
            return SaudiOnBoardingYaRafiqReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
        }
        return EgyptOnBoardingYaRafiqReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getStoryReply(UserProfile userProfile, StoryAction action, int replyCode)
    {
        // The Saudi story class answers every accent, with the root of the user's accent.
        return SaudiStoryReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getUberReply(UserProfile userProfile, UberAction action, int replyCode)
    {
        if (isSaudi(userProfile)) {
            // Single-reply form of Uber. The overload below adds plate, rating and arrival time
            // and returns a list.
            return SaudiUberReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
        }
        return EgyptUberReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getUberReply(UserProfile userProfile, int replyCode, String licencePlate,
                                                    float rating, int eta)
    {
        // The plate, rating and eta are handed on unchanged to the class for the accent.
        if (isSaudi(userProfile)) {
            return SaudiUberReply.getReply(userProfile, replyCode, licencePlate, rating, eta, getStorageReference(userProfile));
        }
        return EgyptUberReply.getReply(userProfile, replyCode, licencePlate, rating, eta, getStorageReference(userProfile));
    }

    public static ReplyItem getSportsUseCaseReply(UserProfile userProfile, int replyCode)
    {
        // The Egypt class answers every accent, with the root of the user's accent.
        return EgyptUseCaseSportsUseCaseReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getNewsUseCaseReply(UserProfile userProfile, int replyCode)
    {
        // The Saudi class answers every accent, with the root of the user's accent.
        return SaudiUseCaseNewsUseCaseReply.getReply(userProfile, replyCode, getStorageReference(userProfile));
    }

    /**
     * The greeting Rafiq pushes on the day's first opening: the morning one before noon, else the
     * evening one.
     */
    public static ReplyItem getPushGreetingReply(UserProfile userProfile)
    {
        // HOUR_OF_DAY runs from 0 to 23 in the device's default time zone: 00:30 and 11:59 give
        // the morning greeting, 12:00 gives the evening one. Male and female texts are the same,
        // but their clips still differ by the gender suffix.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
            return buildReply(userProfile, "push_greeting", "push_greeting_morning_starting", "صباح الخير",
                    "صباح الخير، يومك سعيد", "صباح الخير، يومك سعيد");
        }
        // The evening greeting has its own clip name and so its own rotation history.
        return buildReply(userProfile, "push_greeting", "push_greeting_starting_evening", "مساء الخير",
                "مساء الخير، أتمنى يومك كان جميل", "مساء الخير، أتمنى يومك كان جميل");
    }

    public static ReplyItem getWaffarhaReply(UserProfile userProfile, WaffarhaAction action, int replyCode)
    {
        // The Saudi class answers every accent, with the root of the user's accent.
        return SaudiWaffarhaReply.getReply(userProfile, action, replyCode, getStorageReference(userProfile));
    }

    public static ReplyItem getWeatherReply(UserProfile userProfile, WeatherItem weatherItem, int replyCode)
    {
        if (isSaudi(userProfile)) {
            // getReply gives one item; getReplyCustom below gives a list. Both split by accent in
            // the same way.
            return SaudiWeatherReply.getReply(userProfile, weatherItem, replyCode, getStorageReference(userProfile));
        }
        return EgyptWeatherReply.getReply(userProfile, weatherItem, replyCode, getStorageReference(userProfile));
    }

    public static ArrayList<ReplyItem> getWeatherReplyCustom(UserProfile userProfile, WeatherItem weatherItem, int replyCode)
    {
        if (isSaudi(userProfile)) {
            return SaudiWeatherReply.getReplyCustom(userProfile, weatherItem, replyCode, getStorageReference(userProfile));
        }
        return EgyptWeatherReply.getReplyCustom(userProfile, weatherItem, replyCode, getStorageReference(userProfile));
    }

    /**
     * The greeting for its command: 1 greeting, 94 how are you, 95 good morning, 96 good evening,
     * 97 "ya Rafiq".
     */
    public static ReplyItem getGreetingReply(UserProfile userProfile, int command)
    {
        // Any other command gives the accent's default item. Each greeting keeps its own rotation
        // history under its clip name.
        switch (command) {
            case 1:
                return buildReply(userProfile, "greeting", "greeting", "أهلاً وسهلاً",
                        "أهلاً بك", "أهلاً بكِ");
            case 94:
                return buildReply(userProfile, "greeting", "greeting_how_are_you", "بخير والحمد لله",
                        "بخير والحمد لله، وأنت؟", "بخير والحمد لله، وأنتِ؟");
            case 95:
                return buildReply(userProfile, "greeting", "greeting_morning", "صباح النور",
                        "صباح النور عليك", "صباح النور عليكِ");
            case 96:
                return buildReply(userProfile, "greeting", "greeting_evening", "مساء النور",
                        "مساء النور عليك", "مساء النور عليكِ");
            case 97:
                return buildReply(userProfile, "greeting", "greeting_ya_rafiq", "نعم، أنا معك",
                        "نعم، تفضل", "نعم، تفضلي");
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * "Done" from the general pool, for the commands that have no reply class.
     */
    public static ReplyItem getGeneralDoneReply(UserProfile userProfile)
    {
        // The pool comes from ReplyItem for the accent and the profile. All its picks share the
        // history under "general_done", which phone state and Talabat code 1 use too.
        ArrayList<ReplyItem> replyItems = ReplyItem.getGeneralDoneReplies(getStorageReference(userProfile), userProfile);
        return replyItems.get(getRandomNonRepeatedIndex(replyItems, getUsedIndices("general_done")));
    }

    /**
     * Said when the app asked for is not installed and its store page opens instead.
     */
    public static ReplyItem getAppNotInstalledReply(UserProfile userProfile)
    {
        return buildReply(userProfile, "app_opener", "app_opener_not_installed", "التطبيق غير مثبت، هذه صفحته في المتجر",
                "التطبيق غير مثبت، ثبّته من المتجر", "التطبيق غير مثبت، ثبّتيه من المتجر");
    }

    /**
     * A joke is told as its text: it has no clip.
     */
    public static ReplyItem getJokeReply(JokeDatabaseItem joke)
    {
        // A joke has no accent, gender or rotation history, so the same joke item always gives the
        // same reply.
        return new ReplyItem(joke.getText(), 0);
    }

    /**
     * 1 the ringer mode is set, 2 silent needs Do Not Disturb access, whose settings screen opens.
     */
    public static ReplyItem getPhoneStateReply(UserProfile userProfile, int replyCode)
    {
        switch (replyCode) {
            case 1:
                // Setting the ringer mode uses the general "done" pool and adds to its shared
                // history.
                return getGeneralDoneReply(userProfile);
            case 2:
                // Code 2 is the case where silent mode needs Do Not Disturb access; other codes
                // than 1 and 2 give the default item.
                return buildReply(userProfile, "phone_state", "phone_state_need_access", "أحتاج إذن وضع عدم الإزعاج لأجعل الهاتف صامتاً",
                        "اسمح لي بوضع عدم الإزعاج ثم اطلب مرة أخرى", "اسمحي لي بوضع عدم الإزعاج ثم اطلبي مرة أخرى");
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * 1 Talabat opens, 2 Talabat is not installed and its store page opens.
     */
    public static ReplyItem getTalabatReply(UserProfile userProfile, TalabatAction action, int replyCode)
    {
        switch (replyCode) {
            case 1:
                // Opening Talabat uses the general "done" pool, in the same history as other
                // "done" replies.
                return getGeneralDoneReply(userProfile);
            case 2:
                // The male and female texts address the user by gender; the clip files carry the
                // matching suffix.
                return buildReply(userProfile, "talabat", "talabat_cant_find_app", "تطبيق طلبات غير موجود، هذه صفحته في المتجر",
                        "أنت لم تنزل طلبات، نزله من المتجر", "أنتِ لم تنزلي طلبات، نزليه من المتجر");
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    private static boolean isSaudi(UserProfile userProfile)
    {
        // Calling equals on the constant does not dereference the accent, so a null accent counts
        // as not Saudi instead of throwing.
        return SAUDI.equals(userProfile.getSelectedAccent());
    }

    private static StorageReference getStorageReference(UserProfile userProfile)
    {
        // Fetched anew on each call from the default FirebaseStorage instance. Every reply method
        // builds its clip paths from this child.
        return FirebaseStorage.getInstance().getReference().child(userProfile.getSelectedAccent());
    }

    /**
     * A reply built here: from the pool of the general line and the line for the user's gender
     * (1 male, anything else female), under folder/clipName_{general|male|female}_1.mp3.
     */
    private static ReplyItem buildReply(UserProfile userProfile, String folder, String clipName,
                                        String generalText, String maleText, String femaleText)
    {
        // The folder sits under the accent root, for example egyptian/offers for an Egyptian user.
        StorageReference folderReference = getStorageReference(userProfile).child(folder);
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        replyItems.add(new ReplyItem(generalText, folderReference.child(clipName + "_general_1.mp3")));
        // Gender 1 gets the male line. Any other value, 0 and 2 included, gets the female line.
        if (userProfile.getGender() == 1) {
            replyItems.add(new ReplyItem(maleText, folderReference.child(clipName + "_male_1.mp3")));
        } else {
            replyItems.add(new ReplyItem(femaleText, folderReference.child(clipName + "_female_1.mp3")));
        }
        // The pool always holds two items, index 0 general and index 1 gendered. With a fresh
        // history the two alternate before either repeats. The history is keyed by clip name only,
        // so it carries over if the user's accent or gender changes.
        return replyItems.get(getRandomNonRepeatedIndex(replyItems, getUsedIndices(clipName)));
    }

    private static ArrayList<Integer> getUsedIndices(String clipName)
    {
        // Histories are created on first use and stay in the static map for the life of the
        // process, one per key.
        ArrayList<Integer> usedIndices = sUsedIndices.get(clipName);
        if (usedIndices == null) {
            usedIndices = new ArrayList<>();
            sUsedIndices.put(clipName, usedIndices);
        }
        return usedIndices;
    }
}
