/*
 * Builds the Saudi-accent briefing replies from .mp3 clips under the Saudi storage root that is
 * passed in. getReply answers use case 1 with a single acknowledgement drawn from the pool that
 * ReplyItem.getGeneralDoneReplies returns. getReplyBriefing answers use cases 2 and 3 with a
 * two-item list: a greeting, then a line introducing the morning or evening briefing. Each choice
 * among alternatives goes through ReplySelector with one of five static history lists, which
 * persist between calls and are shared across users.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiBriefingReply {

    /**
     * One history list per choice: WillGet for the acknowledgement, MorningGreeting and
     * EveningGreeting for the opening greeting, and MorningBriefing and EveningBriefing for the
     * briefing lead-in. Each list is used by both gender branches of its method, even where their
     * pools differ in size.
     */
    static ArrayList<Integer> usedIndicesWillGet = new ArrayList<>();
    static ArrayList<Integer> usedIndicesMorningGreeting = new ArrayList<>();
    static ArrayList<Integer> usedIndicesMorningBriefing = new ArrayList<>();
    static ArrayList<Integer> usedIndicesEveningGreeting = new ArrayList<>();
    static ArrayList<Integer> usedIndicesEveningBriefing = new ArrayList<>();


    /**
     * Only use case 1 gives a reply here. Use cases 2 and 3 belong to getReplyBriefing, so they
     * and any other number return the default item for the selected accent.
     */
    public static ReplyItem getReply(UserProfile user_profile, BriefingAction briefingAction,
                                                int use_case_no, StorageReference storageReferenceStorage) {

        switch (use_case_no) {
            // briefing_will_get
            case 1:
                return getReplyBriefingWillGet(user_profile, briefingAction, storageReferenceStorage);

            default:
                return ReplyItem.getDefaultItem(user_profile.getSelectedAccent());
        }

    }


    /**
     * Use case 2 gives the morning briefing and 3 the evening one; others return the default list.
     */
    public static ArrayList<ReplyItem> getReplyBriefing(UserProfile user_profile, BriefingAction briefingAction,
                                                        int use_case_no, StorageReference storageReferenceSaudi) {

        switch (use_case_no) {
            // briefing_morning
            case 2:
                return getReplyMorningBriefing(user_profile, briefingAction, storageReferenceSaudi);

            // briefing_evening
            case 3:
                return getReplyEveningBriefing(user_profile, briefingAction, storageReferenceSaudi);

            default:
                return ReplyItem.getDefaultItemArrayList(user_profile.getSelectedAccent());
        }

    }


    /**
     * Both branches take their pool from ReplyItem.getGeneralDoneReplies, which is given the whole
     * profile, and pick from it with usedIndicesWillGet. The pool size is whatever that method
     * returns.
     */
    private static ReplyItem getReplyBriefingWillGet(UserProfile user_profile, BriefingAction briefingAction,
                                                     StorageReference storageReferenceSaudi) {

        String user_arabicName = user_profile.getFirstArabicName();

        if (user_profile.getGender() == 1) {

           ArrayList<ReplyItem> replyItems = ReplyItem.getGeneralDoneReplies(storageReferenceSaudi, user_profile);

           return replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesWillGet));




        } else {

            ArrayList<ReplyItem> replyItems = ReplyItem.getGeneralDoneReplies(storageReferenceSaudi, user_profile);

            return replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesWillGet));


        }

    }


    /**
     * Returns exactly two items: a greeting chosen by gender, then a briefing lead-in chosen by
     * gender. For gender 1 the greeting pool holds nine clips from the greeting and push_greeting
     * folders; for any other value it holds four. Both pools draw on usedIndicesMorningGreeting.
     */
    private static ArrayList<ReplyItem> getReplyMorningBriefing(UserProfile user_profile, BriefingAction briefingAction,
                                                                StorageReference storageReferenceSaudi) {


        ArrayList<ReplyItem> replyItemList = new ArrayList<>();

        int gender = user_profile.getGender();

        String user_arabicName = user_profile.getFirstArabicName();

        // Gender value 1 takes the male pool, and every other value takes the female and general
        // clips.
        if (gender == 1) {
            ArrayList<ReplyItem> replyItems = new ArrayList<>();


            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_morning_male_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_morning_general_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_morning_general_1" + ".mp3")));

            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_morning_starting_male_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_morning_starting_male_2" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_morning_starting_male_3" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_morning_starting_general_1" + ".mp3")));


            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_male_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_male_2" + ".mp3")));


            // The greeting items are built with null text, while the briefing lead-ins below carry
            // text alongside their clip.
            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesMorningGreeting)));


        }

        else {

            ArrayList<ReplyItem> replyItems = new ArrayList<>();


            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_morning_general_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_morning_starting_general_1" + ".mp3")));

            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_female_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_female_2" + ".mp3")));

            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesMorningGreeting)));



        }


        // A second gender check picks the lead-in. Gender 1 gets the male-addressed line or the
        // general one; any other value gets the female-addressed line or the same general line. So
        // the general clip can come up for either gender.
        if (gender == 1) {



            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem("هذا الملخص الصباحي الخاص فيك", storageReferenceSaudi.child("briefing")
                    .child("briefing_morning_briefing_male_1" + ".mp3")));
            replyItems.add(new ReplyItem("هذا هو الملخص الصباحي", storageReferenceSaudi
                    .child("briefing").child("briefing_morning_briefing_general_1" + ".mp3")));

            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesMorningBriefing)));




        } else {


            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem("هذا الملخص الصباحي الخاص فيكي", storageReferenceSaudi.child("briefing")
                    .child("briefing_morning_briefing_female_1" + ".mp3")));
            replyItems.add(new ReplyItem("هذا هو الملخص الصباحي", storageReferenceSaudi
                    .child("briefing").child("briefing_morning_briefing_general_1" + ".mp3")));

            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesMorningBriefing)));

        }


        return replyItemList;
    }


    /**
     * Mirrors the morning method with evening clips: two items, a greeting then a lead-in, chosen
     * with usedIndicesEveningGreeting and usedIndicesEveningBriefing. The evening push_greeting
     * files are named push_greeting_starting_evening_*, with "starting" before "evening", unlike
     * the morning push_greeting_morning_starting_* names. The storage paths built here must match
     * these names exactly.
     */
    private static ArrayList<ReplyItem> getReplyEveningBriefing(UserProfile user_profile, BriefingAction briefingAction,
                                                                StorageReference storageReferenceSaudi) {


        ArrayList<ReplyItem> replyItemList = new ArrayList<>();

        int gender = user_profile.getGender();

        String user_arabicName = user_profile.getFirstArabicName();

        // Gender 1 draws from nine greeting clips and any other value from four, and both share
        // one history list.
        if (gender == 1) {


            ArrayList<ReplyItem> replyItems = new ArrayList<>();


            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_evening_male_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_evening_general_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_evening_general_1" + ".mp3")));

            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_starting_evening_male_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_starting_evening_male_2" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_starting_evening_male_3" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_starting_evening_general_1" + ".mp3")));


            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_male_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_male_2" + ".mp3")));


            // For example, with gender 1, if ReplySelector returns index 3, the greeting is
            // push_greeting_starting_evening_male_1.mp3 in the push_greeting folder. Indices 0 to
            // 2 are the greeting-folder evening clips, and 7 and 8 are the two plain male
            // greetings.
            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesEveningGreeting)));



        } else {


            ArrayList<ReplyItem> replyItems = new ArrayList<>();


            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_evening_general_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("push_greeting")
                    .child("push_greeting_starting_evening_general_1" + ".mp3")));

            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_female_1" + ".mp3")));
            replyItems.add(new ReplyItem(null, storageReferenceSaudi.child("greeting")
                    .child("greeting_female_2" + ".mp3")));

            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesEveningGreeting)));



        }


        // The lead-in items carry Arabic display text as well as a clip. Gender 1 gets the
        // male-addressed or general line, and any other value the female-addressed or general
        // line.
        if (gender == 1) {



            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem("هذا الملخص المسائي الخاص فيك", storageReferenceSaudi.child("briefing")
                    .child("briefing_evening_briefing_male_1" + ".mp3")));
            replyItems.add(new ReplyItem("هذا هو الملخص المسائي", storageReferenceSaudi
                    .child("briefing").child("briefing_evening_briefing_general_1" + ".mp3")));

            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesEveningBriefing)));



        } else {


            ArrayList<ReplyItem> replyItems = new ArrayList<>();
            replyItems.add(new ReplyItem("هذا الملخص المسائي الخاص فيكي", storageReferenceSaudi.child("briefing")
                    .child("briefing_evening_briefing_female_1" + ".mp3")));
            replyItems.add(new ReplyItem("هذا هو الملخص المسائي", storageReferenceSaudi
                    .child("briefing").child("briefing_evening_briefing_general_1" + ".mp3")));

            replyItemList.add(replyItems.get(ReplySelector.getRandomNonRepeatedIndex(replyItems,
                    usedIndicesEveningBriefing)));

        }

        // The greeting sits at index 0 and the briefing lead-in at index 1.
        return replyItemList;
    }

}
