/*
 * Builds the Egyptian-accent replies for briefing requests as ReplyItem objects, each pairing
 * optional Arabic text with an audio clip under mainStorageRef. getReply handles category 1 with a
 * single acknowledgement. getReplyBriefing handles categories 2 and 3 by returning a greeting
 * followed by a morning or evening briefing line. Each variant list is rebuilt on every call and
 * split on whether the profile's gender is 1, and one entry is picked through
 * ReplySelector.getRandomNonRepeatedIndex. The pick is steered by static index lists that last as
 * long as the class and are shared by every caller and by both gender branches.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptBriefingReply {

    /**
     * Index lists handed to ReplySelector.getRandomNonRepeatedIndex, one per reply slot; because
     * they are static they keep their contents between calls, so earlier picks can shape later
     * ones across all users of the class.
     */
    static ArrayList<Integer> usedIndicesWillGet = new ArrayList<>();
    /**
     * Morning and evening each keep separate greeting and briefing lists, so a morning pick is
     * never recorded in an evening list or the reverse.
     */
    static ArrayList<Integer> usedIndicesMorningGreeting = new ArrayList<>();
    static ArrayList<Integer> usedIndicesMorningBriefing = new ArrayList<>();
    static ArrayList<Integer> usedIndicesEveningGreeting = new ArrayList<>();
    static ArrayList<Integer> usedIndicesEveningBriefing = new ArrayList<>();

    /**
     * Returns one item for category 1; every other category, including 2 and 3 that
     * getReplyBriefing serves, falls back to ReplyItem.getDefaultItem for the user's selected
     * accent.
     */
    public static ReplyItem getReply(UserProfile userProfile,
                                     BriefingAction briefingAction,
                                     int category,
                                     StorageReference mainStorageRef) {
        switch (category) {
            case 1:
                return getReplyBriefingWillGet(userProfile, briefingAction, mainStorageRef);
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * List-returning counterpart of getReply: category 2 gives the morning pair, 3 the evening
     * pair, and anything else, including 1, gives the accent's default list.
     */
    public static ArrayList<ReplyItem> getReplyBriefing(UserProfile userProfile,
                                                        BriefingAction briefingAction,
                                                        int category,
                                                        StorageReference mainStorageRef) {
        switch (category) {
            case 2:
                return getReplyMorningBriefing(userProfile, briefingAction, mainStorageRef );
            case 3:
                return getReplyEveningBriefing(userProfile, briefingAction, mainStorageRef);
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
    }


    /**
     * Chooses one acknowledgement: gender 1 gets the male clip plus a general one, and any other
     * gender value gets the female clip plus the same general clip. Both branches draw through
     * usedIndicesWillGet, and the general entry sits at index 1 in either case.
     */
    private static ReplyItem getReplyBriefingWillGet(UserProfile userProfile, BriefingAction briefingAction, StorageReference mainStorageRef) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();
        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("اتفضل يا باشا!",
                    mainStorageRef.child("app_opener").child("app_will_perform_male_1.mp3")));
            replies.add(new ReplyItem( "من عينيا",
                    mainStorageRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            // The index returned by the selector goes straight into get, so it must fall within
            // 0..1 here or get throws IndexOutOfBoundsException.
            return replies.get( ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesWillGet) );

        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem( "اتفضلي يا مازمزيل",
                    mainStorageRef.child("app_opener").child("app_will_perform_female_1.mp3")));
            replies.add(new ReplyItem( "من عينيا",
                    mainStorageRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesWillGet));
        }
    }

    /**
     * Returns exactly two items in a fixed order, greeting first and briefing line second, each
     * chosen from its own pool with its own index list.
     */
    private static ArrayList<ReplyItem> getReplyMorningBriefing(UserProfile userProfile,
                                                                BriefingAction briefingAction,
                                                                StorageReference mainStorageRef) {
        ArrayList<ReplyItem> replies = new ArrayList<>();
        int gender = userProfile.getGender();
        userProfile.getFirstArabicName();

        // greeting
        if (gender == 1) {
            ArrayList<ReplyItem> greetingReplies = new ArrayList<>();
            // Greeting entries carry null text and only name a clip; the male pool holds nine
            // entries drawn from both the greeting and push_greeting folders.
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_morning_male_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_morning_general_1.mp3")));
            // Same clip as the previous entry, so indices 1 and 2 both resolve to
            // greeting_morning_general_1.mp3.
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_morning_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_morning_starting_male_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_morning_starting_male_2.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_morning_starting_male_3.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_morning_starting_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                mainStorageRef.child("greeting").child("greeting_male_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_male_2.mp3")));
            // Male and female branches share usedIndicesMorningGreeting even though the male pool
            // has nine entries and the female pool four.
            replies.add(greetingReplies.get(ReplySelector.getRandomNonRepeatedIndex(greetingReplies, usedIndicesMorningGreeting)));
        }
        else {
            // Any gender other than 1 lands here: two general clips at indices 0 and 1, then two
            // female greeting clips.
            ArrayList<ReplyItem> greetingReplies = new ArrayList<>();
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_morning_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_morning_starting_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_female_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_female_2.mp3")));
            replies.add(greetingReplies.get(ReplySelector.getRandomNonRepeatedIndex(greetingReplies, usedIndicesMorningGreeting)));
        }

        // briefing
        if (gender == 1) {
            ArrayList<ReplyItem> briefingReplies = new ArrayList<>();
            briefingReplies.add(new ReplyItem("دا الملخص الصباحي بتاعك",
                    mainStorageRef.child("briefing").child("briefing_morning_briefing_male_1.mp3")));
            briefingReplies.add(new ReplyItem("دا كدا الملخص الصباحي",
                    mainStorageRef.child("briefing").child("briefing_morning_briefing_general_1.mp3")));
            replies.add(briefingReplies.get(ReplySelector.getRandomNonRepeatedIndex(briefingReplies, usedIndicesMorningBriefing)));
        }
        else {
            ArrayList<ReplyItem> briefingReplies = new ArrayList<>();
            briefingReplies.add(new ReplyItem("دا الملخص الصباحي بتاعك",
                    mainStorageRef.child("briefing").child("briefing_morning_briefing_female_1.mp3")));
            briefingReplies.add(new ReplyItem("دا كدا الملخص الصباحي",
                    mainStorageRef.child("briefing").child("briefing_morning_briefing_general_1.mp3")));
            replies.add(briefingReplies.get(ReplySelector.getRandomNonRepeatedIndex(briefingReplies, usedIndicesMorningBriefing)));
        }


        return replies;
    }

    /**
     * Mirrors getReplyMorningBriefing with evening clips and its own two index lists; the
     * push_greeting file names here put starting before evening, unlike the morning names.
     */
    private static ArrayList<ReplyItem> getReplyEveningBriefing(UserProfile userProfile,
                                                                BriefingAction briefingAction,
                                                                StorageReference mainStorageRef) {
        ArrayList<ReplyItem> replies = new ArrayList<>();
        int gender = userProfile.getGender();
        userProfile.getFirstArabicName();

        // greeting
        if (gender == 1) {
            ArrayList<ReplyItem> greetingReplies = new ArrayList<>();
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_evening_male_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_evening_general_1.mp3")));
            // Same clip as the previous entry, so two of the nine male indices point at
            // greeting_evening_general_1.mp3.
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_evening_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_starting_evening_male_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_starting_evening_male_2.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_starting_evening_male_3.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_starting_evening_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_male_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_male_2.mp3")));
            // Shares usedIndicesEveningGreeting with the four-entry female pool below.
            replies.add(greetingReplies.get(ReplySelector.getRandomNonRepeatedIndex(greetingReplies, usedIndicesEveningGreeting)));
        }
        else {
            ArrayList<ReplyItem> greetingReplies = new ArrayList<>();
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_evening_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("push_greeting").child("push_greeting_starting_evening_general_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_female_1.mp3")));
            greetingReplies.add(new ReplyItem( null,
                    mainStorageRef.child("greeting").child("greeting_female_2.mp3")));
            replies.add(greetingReplies.get(ReplySelector.getRandomNonRepeatedIndex(greetingReplies, usedIndicesEveningGreeting)));
        }

        // briefing
        if (gender == 1) {
            // Briefing pool for gender 1: same two texts as the other branch, differing only in
            // the clip at index 0.
            ArrayList<ReplyItem> briefingReplies = new ArrayList<>();
            briefingReplies.add(new ReplyItem("دا الملخص المسائي بتاعك",
                    mainStorageRef.child("briefing").child("briefing_evening_briefing_male_1.mp3")));
            briefingReplies.add(new ReplyItem("دا كدا الملخص المسائي",
                    mainStorageRef.child("briefing").child("briefing_evening_briefing_general_1.mp3")));
            replies.add(briefingReplies.get(ReplySelector.getRandomNonRepeatedIndex(briefingReplies, usedIndicesEveningBriefing)));
        }
        else {
            ArrayList<ReplyItem> briefingReplies = new ArrayList<>();
            briefingReplies.add(new ReplyItem("دا الملخص المسائي بتاعك",
                    mainStorageRef.child("briefing").child("briefing_evening_briefing_female_1.mp3")));
            briefingReplies.add(new ReplyItem("دا كدا الملخص المسائي",
                    mainStorageRef.child("briefing").child("briefing_evening_briefing_general_1.mp3")));
            replies.add(briefingReplies.get(ReplySelector.getRandomNonRepeatedIndex(briefingReplies, usedIndicesEveningBriefing)));
        }


        // Callers get greeting then briefing; the list is new on each call, so changing it does
        // not affect later replies.
        return replies;
    }

}
