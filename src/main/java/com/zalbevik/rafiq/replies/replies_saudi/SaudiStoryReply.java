/*
 * Picks the spoken reply for a story request: getReply maps a reply code to one of two builders,
 * and each builder returns a single ReplyItem whose audio path lives under the stories_reply
 * folder of the given storage reference. Each builder first asks ReplySelector.getYaName for a
 * name item; when one comes back, a fixed recorded clip is returned with that name attached,
 * otherwise one of two unnamed clips is drawn through ReplySelector.getRandomNonRepeatedIndex. The
 * two static index lists are the draw histories, one per builder, and they persist across calls
 * for the life of the class.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.StoryAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiStoryReply {

    /**
     * Draw history for getReplyHereYouAre, passed by both gender pools; both pools hold two items,
     * so the history spans the same index range whichever gender is served.
     */
    static ArrayList<Integer> usedIndicesHereYouAre = new ArrayList<Integer>();
    /**
     * Bedtime picks keep this separate history, which the two-item male and female bedtime pools
     * also share with each other.
     */
    static ArrayList<Integer> usedIndicesHereYouAreBedTime = new ArrayList<Integer>();

    /**
     * Code 1 gives the plain story reply and 2 the bedtime one; any other code, including 0 or a
     * negative value, returns the accent's default item.
     */
    public static ReplyItem getReply(
            UserProfile userProfile,
            StoryAction action,
            int replyCode,
            StorageReference storageReference) {

        switch (replyCode) {
            case 1:
                return getReplyHereYouAre(userProfile, action, storageReference);
            case 2:
                return getReplyHereYouAreBedTime(userProfile, action, storageReference);

            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    private static ReplyItem getReplyHereYouAre(UserProfile userProfile, StoryAction action, StorageReference storageReference) {
        userProfile.getFirstArabicName();
        // Only gender code 1 takes the clips whose paths contain male; every other value falls to
        // the female clips.
        int gender = userProfile.getGender();

        // The null check on this result picks the branch: non-null gives the single recorded clip
        // with the name attached via setNameItem, null draws from the two-item unnamed pool.
        ReplyItem nameItem = ReplySelector.getYaName(userProfile, storageReference, false);

        if (gender == 1) {

            if (nameItem != null) {
                ReplyItem recordedReply = new ReplyItem(
                        "جبتلك قصة حلوة يا رب تعجبك", //text
                        storageReference.child("stories_reply").child("story_recorded_male_1.mp3")); //path
                recordedReply.setNameItem(nameItem);
                return recordedReply;
            } else {
                ArrayList<ReplyItem> replyItems = new ArrayList<>();
                replyItems.add(new ReplyItem(
                        "جبتلك قصة حلوة يا رب تعجبك!", //text
                        storageReference.child("stories_reply").child("story_male_1.mp3"))); //path
                replyItems.add(new ReplyItem(
                        "معايا حدوتة جميلة ليك!", //text
                        storageReference.child("stories_reply").child("story_male_2.mp3"))); //path
                // The returned index goes straight into get, so it must be 0 or 1 here; for
                // example a gender-1 user with no name item gets story_male_1.mp3 for 0 and
                // story_male_2.mp3 for 1.
                int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesHereYouAre);
                return replyItems.get(randIndex);
            }
        } else {

            if (nameItem != null) {
                ReplyItem recordedReply = new ReplyItem(
                        "جبتلك قصة حلوة يا رب تعجبك", //text
                        storageReference.child("stories_reply").child("story_recorded_female_1.mp3")); //path
                recordedReply.setNameItem(nameItem);
                return recordedReply;
            } else {
                ArrayList<ReplyItem> replyItems = new ArrayList<>();
                replyItems.add(new ReplyItem(
                        "جبتلك قصة حلوة يا رب تعجبك!", //text
                        storageReference.child("stories_reply").child("story_female_1.mp3"))); //path
                replyItems.add(new ReplyItem(
                        "معايا حدوتة جميلة ليكي!", //text
                        storageReference.child("stories_reply").child("story_female_2.mp3"))); //path
                int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesHereYouAre);
                return replyItems.get(randIndex);
            }

        }
    }

    /**
     * Same branching as getReplyHereYouAre, but with bed_time clip paths and its own history list,
     * so changes to one builder leave the other untouched.
     */
    private static ReplyItem getReplyHereYouAreBedTime(UserProfile userProfile, StoryAction action, StorageReference storageReference) {

        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        ReplyItem nameItem = ReplySelector.getYaName(userProfile, storageReference, false);

        if (gender == 1) {

            if (nameItem != null) {
                ReplyItem recordedReply = new ReplyItem(
                        "جبتلك قصة حلوة احكيهالك قبل النوم", //text
                        storageReference.child("stories_reply").child("story_bed_time_recorded_male_1.mp3")); //path
                recordedReply.setNameItem(nameItem);
                return recordedReply;
            } else {
                ArrayList<ReplyItem> replyItems = new ArrayList<>();
                replyItems.add(new ReplyItem(
                        "جبتلك قصة حلوة احكيهالك قبل النوم!", //text
                        storageReference.child("stories_reply").child("story_bed_time_male_1.mp3"))); //path
                replyItems.add(new ReplyItem(
                        "هحكيلك حدوتة جميلة قبل النوم!", //text
                        storageReference.child("stories_reply").child("story_bed_time_male_2.mp3"))); //path
                int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesHereYouAreBedTime);
                return replyItems.get(randIndex);
            }
        } else {

            if (nameItem != null) {
                ReplyItem recordedReply = new ReplyItem(
                        "جبتلك قصة حلوة احكيهالك قبل النوم", //text
                        storageReference.child("stories_reply").child("story_bed_time_recorded_female_1.mp3")); //path
                recordedReply.setNameItem(nameItem);
                return recordedReply;
            } else {
                ArrayList<ReplyItem> replyItems = new ArrayList<>();
                replyItems.add(new ReplyItem(
                        "جبتلك قصة حلوة احكيهالك قبل النوم!", //text
                        storageReference.child("stories_reply").child("story_bed_time_female_1.mp3"))); //path
                replyItems.add(new ReplyItem(
                        "هحكيلك حدوتة جميلة قبل النوم!", //text
                        storageReference.child("stories_reply").child("story_bed_time_female_2.mp3"))); //path
                int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, usedIndicesHereYouAreBedTime);
                return replyItems.get(randIndex);
            }
        }
    }
}
