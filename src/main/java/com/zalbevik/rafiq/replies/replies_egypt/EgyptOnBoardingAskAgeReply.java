/*
 * Builds the Egyptian-accent replies for the birthdate step of onboarding. Each reply is a list of
 * ReplyItem objects, and each item pairs Arabic text with an audio file under the "on_boarding"
 * folder of the given storage reference. getReply is the only public entry point: it maps a
 * numeric reply type to one private builder, or to the accent's default list for unknown types.
 * Each builder fills a candidate list and picks from it through
 * ReplySelector.getRandomNonRepeatedIndex, passing a static index list that lasts as long as the
 * class is loaded. Builders that vary by gender take the male branch only when getGender() returns
 * 1.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * All members are static, so the index lists below are shared by every caller and every user
 * profile in the process rather than kept per user.
 */
public class EgyptOnBoardingAskAgeReply {


    //inputs used here
    //name, age of the user


    static ArrayList<Integer> askAgeReplyIndicies = new ArrayList<>();
    /**
     * getBestMonthReply passes this one list for all twelve months, so every month reply shares a
     * single history with the selector.
     */
    static ArrayList<Integer> bestMonthReplyIndicies = new ArrayList<>();
    /**
     * Passed by getSoonReply in both gender branches.
     */
    static ArrayList<Integer> soonReplyIndicies = new ArrayList<>();
    /**
     * Passed by getOccuredReply and also by getTodayReply, in both gender branches of each.
     */
    static ArrayList<Integer> occuredReplyIndicies = new ArrayList<>();

    /**
     * Returns a new list on each call. Type 1 asks for the birthdate, 2 and 3 react to a birthday
     * that is near or just past, 4 through 15 give a remark about the birth month, and 16 gives
     * the birthday-today greeting. Any other value, including zero or a negative number, falls to
     * the default list for the profile's selected accent. egyptRef must be non-null for types
     * 1–16, since every builder calls child on it.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int replyType, StorageReference egyptRef) {

        switch (replyType) {
            case 1: // no birthdate known yet
                return getAskAgeReply(userProfile, egyptRef);
            case 2: // birthday is coming soon
                return getSoonReply(userProfile, egyptRef);
            case 3: // birthday has just passed
                return getOccuredReply(userProfile, egyptRef);
            case 4: // January .. 15: December
                // Cases 4 to 15 forward replyType unchanged so getBestMonthReply can pick the
                // month from it. For example, type 7 is three steps past 4 and reaches the April
                // item.
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 5:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 6:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 7:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 8:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 9:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 10:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 11:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 12:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 13:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 14:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 15:
                return getBestMonthReply(userProfile, egyptRef,replyType);
            case 16: // birthday is today
                return getTodayReply(userProfile, egyptRef);
            default:
                // Unknown types never touch egyptRef or any of the static index lists.
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }

    }

    //Replies

    private static ArrayList<ReplyItem> getAskAgeReply(UserProfile userProfile, StorageReference egyptRef) {
        // The two gender branches differ only in the wording and in the male or female audio file.
        // Each builds a one-item candidate list, so choices.get succeeds only if the selector
        // returns index 0.
        ArrayList<ReplyItem> reply = new ArrayList<>();
        //normal quick reply
        if (userProfile.getGender() == 1) { // male


            ArrayList<ReplyItem> choices = new ArrayList<>();
            ReplyItem choice1 = new ReplyItem("ممكن تقولي تاريخ ميلادك امتى؟",
                    egyptRef.child("on_boarding").child("on_boarding_birthdate_what_male.mp3"));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,askAgeReplyIndicies)));


        } else {


            ArrayList<ReplyItem> choices = new ArrayList<>();
            ReplyItem choice1 = new ReplyItem("ممكن تقوليلي تاريخ ميلادك امتى؟",
                    egyptRef.child("on_boarding").child("on_boarding_birthdate_what_female.mp3"));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,askAgeReplyIndicies)));

        }
        return reply;
    }


    /**
     * age_type is the reply type from getReply, not an age. A value of 4 selects January and each
     * step up moves one month, so 14 is November. The default branch gives December, which covers
     * 15 but would equally catch any other value passed in. Gender is not consulted here, so both
     * genders hear the same audio.
     */
    private static ArrayList<ReplyItem> getBestMonthReply(UserProfile userProfile, StorageReference egyptRef,int age_type) {
        ArrayList<ReplyItem> reply = new ArrayList<>();
        //normal quick reply

        ArrayList<ReplyItem> choices = new ArrayList<>();

        switch (age_type)
        {
            case 4:
                ReplyItem choice1 = new ReplyItem("اجدع ناس مواليد شهر 1، بيقولوا عليكوا إنكوا ناس متفائلة..",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_january_best_general.mp3"));
                choices.add(choice1);
                break;
            case 5:
                ReplyItem choice2= new ReplyItem("اجدع ناس مواليد شهر 2، بيقولوا عليكوا إنكوا أكتر ناس واقعية",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_february_best_general.mp3"));
                choices.add(choice2);
                break;
            case 6:
                ReplyItem choice3 = new ReplyItem("اجدع ناس مواليد شهر 3، بيقولوا عليكوا إنكوا أصحاب شخصيات جذابة",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_march_best_general.mp3"));
                choices.add(choice3);
                break;
            case 7:
                ReplyItem choice4 = new ReplyItem("اجدع ناس مواليد شهر 4، بيقولوا عليكوا إنكوا مبدعين",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_april_best_general.mp3"));
                choices.add(choice4);
                break;
            case 8:
                ReplyItem choice5= new ReplyItem("اجدع ناس مواليد شهر 5، بيقولوا عليكوا إنكوا أذكياء",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_may_best_general.mp3"));
                choices.add(choice5);
                break;
            case 9:
                ReplyItem choice6 = new ReplyItem("اجدع ناس مواليد شهر 6، بيقولوا عليكوا إنكوا دمكوا خفيف",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_june_best_general.mp3"));
                choices.add(choice6);
                break;
            case 10:
                ReplyItem choice7 = new ReplyItem("اجدع ناس مواليد شهر 7، بيقولوا عليكوا إنكوا بتهتموا بمشاعر اللي حواليكوا",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_july_best_general.mp3"));
                choices.add(choice7);
                break;
            case 11:
                ReplyItem choice8 = new ReplyItem("اجدع ناس مواليد شهر 8، بيقولوا عليكوا إنكوا موهوبين",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_august_best_general.mp3"));
                choices.add(choice8);
                break;
            case 12:
                ReplyItem choice9 = new ReplyItem("اجدع ناس مواليد شهر 9، بيقولوا عليكوا إنكوا بتعرفوا تحافظوا علي الأسرار",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_september_best_general.mp3"));
                choices.add(choice9);
                break;
            case 13:
                ReplyItem choice10 = new ReplyItem("اجدع ناس مواليد شهر 10، بيقولوا عليكوا  إنكوا بتكونوا أذكيا أجتماعيا جدا",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_october_best_general.mp3"));
                choices.add(choice10);
                break;
            case 14:
                ReplyItem choice11 = new ReplyItem("اجدع ناس مواليد شهر 11، بيقولوا عليكوا إنكوا عندكوا بعد نظر",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_november_best_general.mp3"));
                choices.add(choice11);
                break;
            // Reached by 15 (December) and by any value outside 4–14.
            default:
                ReplyItem choice12 = new ReplyItem("اجدع ناس مواليد شهر 12، بيقولوا عليكوا إنكوا عندكوا طموح كبير",
                        egyptRef.child("on_boarding").child("on_boarding_birthdate_december_best_general.mp3"));
                choices.add(choice12);
                break;
        }


        // Only one candidate is added per call, so the selection is always made from a single
        // item. The same bestMonthReplyIndicies list is passed whichever month was chosen.
        reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,bestMonthReplyIndicies)));
        return reply;
    }



    /**
     * Builds the reply for type 2. A gender of 1 gets the male wording and audio, and every other
     * gender value gets the female ones. The result always holds exactly one item.
     */
    private static ArrayList<ReplyItem> getSoonReply(UserProfile userProfile, StorageReference egyptRef) {
        ArrayList<ReplyItem> reply = new ArrayList<>();
        //normal quick reply
        if (userProfile.getGender() == 1) { // male


            ArrayList<ReplyItem> choices = new ArrayList<>();
            ReplyItem choice1 = new ReplyItem("ايه دا انت عيد ميلادك قرب .. كل سنة و انت طيب مقدما!",
                    egyptRef.child("on_boarding").child("onboarding_birthdate_soon_male.mp3"));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,soonReplyIndicies)));


        } else {


            ArrayList<ReplyItem> choices = new ArrayList<>();
            ReplyItem choice1 = new ReplyItem("ايه دا انتي عيد ميلادك قرب .. كل سنة و انتي طيبة مقدما!",
                    egyptRef.child("on_boarding").child("onboarding_birthdate_soon_female.mp3"));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,soonReplyIndicies)));

        }
        return reply;
    }


    /**
     * Builds the reply for type 3, with the same shape as getSoonReply, and passes
     * occuredReplyIndicies as the selector history.
     */
    private static ArrayList<ReplyItem> getOccuredReply(UserProfile userProfile, StorageReference egyptRef) {
        ArrayList<ReplyItem> reply = new ArrayList<>();
        //normal quick reply
        if (userProfile.getGender() == 1) { // male


            ArrayList<ReplyItem> choices = new ArrayList<>();
            ReplyItem choice1 = new ReplyItem("ايه دا انت عيد ميلادك لسا خلصان .. اتمنى نحتفل بيه سوا في عيد ميلادك اللي جاي!",
                    egyptRef.child("on_boarding").child("onboarding_birthdate_occured_male.mp3"));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,occuredReplyIndicies)));


        } else {


            ArrayList<ReplyItem> choices = new ArrayList<>();
            ReplyItem choice1 = new ReplyItem("ايه دا انتي عيد ميلادك لسا خلصان .. اتمنى نحتفل بيه سوا في عيد ميلادك اللي جاي!",
                    egyptRef.child("on_boarding").child("onboarding_birthdate_occured_female.mp3"));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,occuredReplyIndicies)));

        }
        return reply;
    }


    /**
     * Builds up to three items in a fixed order: the greeting, then the name item when one is
     * available, then the birthday song, which is always last. With a name the list has three
     * items; without one it has two.
     */
    private static ArrayList<ReplyItem> getTodayReply(UserProfile userProfile, StorageReference egyptRef) {
        ArrayList<ReplyItem> reply = new ArrayList<>();

        int gender = userProfile.getGender();
        // A null result means no name item is used. This single check drives the greeting text,
        // the choice of audio file, and whether an extra item is appended further down.
        ReplyItem nameReply = ReplySelector.getYaName(userProfile,egyptRef, true);
        //normal quick reply

        if (gender == 1) { // male

            String choice1text;
            String choice1Uri;

            // With a name, its reply text is appended after the greeting and the "recorded" audio
            // file is used. Without one, the plain greeting is paired with the "not_recorded"
            // file. Gender and name presence together select one of four audio files.
            if (nameReply != null) {
                choice1text = "ايه دا، دا انهردة! كل سنة و انت طيب "+nameReply.getReplyText();
                choice1Uri = "onboarding_birthdate_today_recorded_male.mp3";
            } else {
                choice1text = "ايه دا، دا انهردة! كل سنة و انت طيب";
                choice1Uri = "onboarding_birthdate_today_not_recorded_male.mp3";

            }
            ArrayList<ReplyItem> choices = new ArrayList<>();

            ReplyItem choice1 = new ReplyItem(choice1text,
                    egyptRef.child("on_boarding").child(choice1Uri));
            choices.add(choice1);
            // The greeting goes through occuredReplyIndicies, the same history list that
            // getOccuredReply uses.
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,occuredReplyIndicies)));


        } else {

            String choice1text ;
            String choice1Uri ;
            if (nameReply != null) {
                choice1text = "ايه دا، دا انهردة! كل سنة و انتي طيبة "+nameReply.getReplyText();
                choice1Uri = "onboarding_birthdate_today_recorded_female.mp3";
            } else {
                choice1text = "ايه دا، دا انهردة! كل سنة و انتي طيبة";
                choice1Uri = "onboarding_birthdate_today_not_recorded_female.mp3";
            }

            ArrayList<ReplyItem> choices = new ArrayList<>();

            ReplyItem choice1 = new ReplyItem(choice1text,
                    egyptRef.child("on_boarding").child(choice1Uri));
            choices.add(choice1);
            reply.add(choices.get(ReplySelector.getRandomNonRepeatedIndex(choices,occuredReplyIndicies)));

        }

        // The name item is added as its own entry right after the greeting. Its text therefore
        // appears both inside the greeting string and as a separate item in the list.
        if(nameReply != null)
        {
            reply.add(nameReply);
        }

        // The song text mixes Arabic and English lines separated by \n and ends with a trailing
        // newline. Its audio is a single general file shared by both genders and added whether or
        // not a name was found.
        ReplyItem birthdaySong = new ReplyItem("احم احم.. \nHappy birthday to you!\nHappy birthday to you!\nHappy birthday من رفيق\nHappy birthday to you!\n",
                egyptRef.child("on_boarding").child("on_boarding_birthdate_song_general.mp3"));

        reply.add(birthdaySong);
        return reply;
    }

}
