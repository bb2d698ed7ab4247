/*
 * Builds the spoken replies for the onboarding step in which, per the case comments, the assistant
 * asks the user to record "Rafiq" and their name, thanks them and reports each finished recording.
 * getReply routes a reply code to one of seven private builders. Each builder creates a fresh list
 * of gender-specific ReplyItem candidates, each holding text and an on_boarding audio reference.
 * It then returns the single item at the index given by ReplySelector.getRandomNonRepeatedIndex.
 * The static index lists carry selection history between calls and across all profiles. Codes
 * without a case get the accent's default list.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiOnBoardingYaRafiqReply {

    /**
     * askForHelpIndicies is passed by three methods: the "Rafiq" request, the name request and
     * the thanks in advance. Picks from any of these lists share one history, even though the
     * lists hold different items.
     */
    static ArrayList<Integer> askForHelpIndicies = new ArrayList<>();
    /**
     * Each of these four histories serves a single builder: first recording done, second recording
     * done, thanks for help, and declined help. Like askForHelpIndicies they are static, and
     * nothing in this class clears them.
     */
    static ArrayList<Integer> oneDownIndicies = new ArrayList<>();
    static ArrayList<Integer> twoDownIndicies = new ArrayList<>();
    static ArrayList<Integer> thanksForHelpIndicies = new ArrayList<>();
    static ArrayList<Integer> notHelpingThanksIndicies = new ArrayList<>();

    /**
     * The handled codes are 1, 2, 3, 6, 7, 8 and 9. Their order in the switch does not matter
     * because every case ends in break. Codes 4 and 5, and any value outside 1 to 9, reach the
     * default branch. For example, replyCode 5 yields ReplyItem.getDefaultItemArrayList for the
     * accent and never touches storageReference.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int replyCode, StorageReference storageReference) {

        ArrayList<ReplyItem> replies;

        switch (replyCode) {
            case 1: // ask to record "Rafiq"
                replies = getAskForHelpRafiQReply(userProfile, storageReference);
                break;
            case 2: // ask to record the user's name
                replies = getAskForHelpUserNameReply(userProfile, storageReference);
                break;
            case 7: // first recording done
                replies = getOneDownReply(userProfile, storageReference);
                break;
            case 8: // second recording done
                replies = getTwoDownReply(userProfile, storageReference);
                break;
            case 9: // thanks after helping
                replies = getThanksForHelpReply(userProfile, storageReference);
                break;
            case 6: // user declined to help
                replies = getNotHelpingThanksReply(userProfile, storageReference);
                break;
            case 3: // thanks before recording
                replies = getThanksInAdvanceForHelpReply(userProfile, storageReference);
                break;
            default:
                replies = ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }

        return replies;

    }

    /**
     * Returns a one-item list. Gender 1 gets the male recording and any other value gets the
     * female one. Both branches pass askForHelpIndicies as the history.
     */
    private static ArrayList<ReplyItem> getAskForHelpRafiQReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        // gender 1 is male
        if (userProfile.getGender() == 1) {

            // The candidate list is built fresh on each call, so it carries no state between
            // calls; only the static history does.
            ArrayList<ReplyItem> askForHelpRafiqReplies = new ArrayList<>();

            askForHelpRafiqReplies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644 \u0643\u0644\u0645\u0629 \u201d\u0631\u0641\u06cc\u0642\u201c \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646\u061f", storageReference.child("on_boarding").child("on_boarding_record_rafiq_male.mp3")));
            // With one candidate, the index given to get must be 0. The history passed alongside
            // is the one the name and thanks-in-advance builders also receive.
            replyItems.add(askForHelpRafiqReplies.get(ReplySelector.getRandomNonRepeatedIndex(askForHelpRafiqReplies, askForHelpIndicies)));

        } else {

            ArrayList<ReplyItem> askForHelpRafiqReplies = new ArrayList<>();

            askForHelpRafiqReplies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644\u064a \u0643\u0644\u0645\u0629 \u201d\u0631\u0641\u06cc\u0642\u201c \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646\u061f", storageReference.child("on_boarding").child("on_boarding_record_rafiq_female.mp3")));
            replyItems.add(askForHelpRafiqReplies.get(ReplySelector.getRandomNonRepeatedIndex(askForHelpRafiqReplies, askForHelpIndicies)));

        }

        return replyItems;

    }

    /**
     * Follows the same pattern as the Rafiq request, with a name-recording prompt and its own
     * audio file per gender. The selection history is again askForHelpIndicies rather than a list
     * of its own.
     */
    private static ArrayList<ReplyItem> getAskForHelpUserNameReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> askForHelpNameReplies = new ArrayList<>();

            askForHelpNameReplies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644 \u0627\u0633\u0645\u0643 \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646 \u0628\u0631\u062f\u0647\u061f", storageReference.child("on_boarding").child("on_boarding_record_name_male.mp3")));
            // Because the history is shared, the list ReplySelector receives here also holds
            // whatever the Rafiq and thanks-in-advance calls left in it, even though index 0 names
            // a different item in each of those lists.
            replyItems.add(askForHelpNameReplies.get(ReplySelector.getRandomNonRepeatedIndex(askForHelpNameReplies, askForHelpIndicies)));

        } else {

            ArrayList<ReplyItem> askForHelpNameReplies = new ArrayList<>();

            askForHelpNameReplies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644\u064a \u0627\u0633\u0645\u0643 \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646 \u0628\u0631\u062f\u0647\u061f", storageReference.child("on_boarding").child("on_boarding_record_name_female.mp3")));
            replyItems.add(askForHelpNameReplies.get(ReplySelector.getRandomNonRepeatedIndex(askForHelpNameReplies, askForHelpIndicies)));

        }

        return replyItems;

    }

    /**
     * Gives the thanks before any recording, reached through code 3. It also draws through
     * askForHelpIndicies, so codes 1, 2 and 3 all consult one history.
     */
    private static ArrayList<ReplyItem> getThanksInAdvanceForHelpReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> thanksWithoutRecordReplies = new ArrayList<>();

            thanksWithoutRecordReplies.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u0644\u0643 \u0627\u0646\u0643 \u0631\u062d \u062a\u0633\u0627\u0639\u062f\u0646\u064a", storageReference.child("on_boarding").child("on_boarding_help_intro_thanks_not_recorded_male.mp3")));
            replyItems.add(thanksWithoutRecordReplies.get(ReplySelector.getRandomNonRepeatedIndex(thanksWithoutRecordReplies, askForHelpIndicies)));

        } else {

            ArrayList<ReplyItem> thanksWithoutRecordReplies = new ArrayList<>();

            thanksWithoutRecordReplies.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u0644\u0643\u064a \u0627\u0646\u0643 \u0631\u062d \u062a\u0633\u0627\u0639\u062f\u06cc\u0646\u064a", storageReference.child("on_boarding").child("on_boarding_help_intro_thanks_not_recorded_female.mp3")));
            replyItems.add(thanksWithoutRecordReplies.get(ReplySelector.getRandomNonRepeatedIndex(thanksWithoutRecordReplies, askForHelpIndicies)));

        }

        return replyItems;

    }

    /**
     * Both gender branches build the same item, with identical text and the shared
     * on_boarding_one_down_general.mp3, so the gender test does not change the result. The pick is
     * tracked in oneDownIndicies.
     */
    private static ArrayList<ReplyItem> getOneDownReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> oneDownReplyArrayList = new ArrayList<>();

            oneDownReplyArrayList.add(new ReplyItem("\u0643\u0630\u0627 \u0646\u0641\u0630\u0646\u0627 \u0627\u0648\u0644 \u0645\u0631\u0629", storageReference.child("on_boarding").child("on_boarding_one_down_general.mp3")));
            replyItems.add(oneDownReplyArrayList.get(ReplySelector.getRandomNonRepeatedIndex(oneDownReplyArrayList, oneDownIndicies)));

        } else {

            ArrayList<ReplyItem> oneDownReplyArrayList = new ArrayList<>();

            oneDownReplyArrayList.add(new ReplyItem("\u0643\u0630\u0627 \u0646\u0641\u0630\u0646\u0627 \u0627\u0648\u0644 \u0645\u0631\u0629", storageReference.child("on_boarding").child("on_boarding_one_down_general.mp3")));
            replyItems.add(oneDownReplyArrayList.get(ReplySelector.getRandomNonRepeatedIndex(oneDownReplyArrayList, oneDownIndicies)));

        }

        return replyItems;

    }

    /**
     * Works like the first-recording builder: both branches yield the identical item backed by
     * on_boarding_two_down_general.mp3, picked through twoDownIndicies.
     */
    private static ArrayList<ReplyItem> getTwoDownReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> twoDownReplyArrayList = new ArrayList<>();

            twoDownReplyArrayList.add(new ReplyItem("\u0643\u0630\u0627 \u0646\u0641\u0630\u0646\u0627 \u062b\u0627\u0646\u064a \u0645\u0631\u0629", storageReference.child("on_boarding").child("on_boarding_two_down_general.mp3")));
            replyItems.add(twoDownReplyArrayList.get(ReplySelector.getRandomNonRepeatedIndex(twoDownReplyArrayList, twoDownIndicies)));

        } else {

            ArrayList<ReplyItem> twoDownReplyArrayList = new ArrayList<>();

            twoDownReplyArrayList.add(new ReplyItem("\u0643\u0630\u0627 \u0646\u0641\u0630\u0646\u0627 \u062b\u0627\u0646\u064a \u0645\u0631\u0629", storageReference.child("on_boarding").child("on_boarding_two_down_general.mp3")));
            replyItems.add(twoDownReplyArrayList.get(ReplySelector.getRandomNonRepeatedIndex(twoDownReplyArrayList, twoDownIndicies)));

        }

        return replyItems;

    }

    /**
     * Reached through code 9. Gender 1 gets the _male_1 recording and other values get the
     * _female_1 one, each as the sole candidate tracked in thanksForHelpIndicies.
     */
    private static ArrayList<ReplyItem> getThanksForHelpReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> thanksForHelpArrayList = new ArrayList<>();

            thanksForHelpArrayList.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u062c\u0632\u06cc\u0644\u0627 \u0627\u0646\u0643 \u0633\u0627\u0639\u062f\u062a\u0646\u064a", storageReference.child("on_boarding").child("on_boarding_thanks_for_help_male_1.mp3")));
            replyItems.add(thanksForHelpArrayList.get(ReplySelector.getRandomNonRepeatedIndex(thanksForHelpArrayList, thanksForHelpIndicies)));

        } else {

            ArrayList<ReplyItem> thanksForHelpArrayList = new ArrayList<>();

            thanksForHelpArrayList.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u062c\u0632\u06cc\u0644\u0627 \u0627\u0646\u0643 \u0633\u0627\u0639\u062f\u062a\u06cc\u0646\u064a", storageReference.child("on_boarding").child("on_boarding_thanks_for_help_female_1.mp3")));
            replyItems.add(thanksForHelpArrayList.get(ReplySelector.getRandomNonRepeatedIndex(thanksForHelpArrayList, thanksForHelpIndicies)));

        }


        return replyItems;

    }

    /**
     * Reached through code 6, with one candidate per gender picked through
     * notHelpingThanksIndicies. As with every builder in this class, the returned list holds
     * exactly one ReplyItem when ReplySelector returns an index in range.
     */
    private static ArrayList<ReplyItem> getNotHelpingThanksReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> notHelpingThanksArrayList = new ArrayList<>();

            notHelpingThanksArrayList.add(new ReplyItem("\u0645\u0627\u0641\u064a \u0645\u0634\u0643\u0644\u0629\u060c \u0627\u0646\u062a \u0645\u0645\u0643\u0646 \u062a\u0633\u0627\u0639\u062f\u0646\u064a \u0628\u0639\u062f \u0643\u0630\u0627 \u0645\u0646 \u0627\u0644\u0627\u0639\u062f\u0627\u062f\u0627\u062a", storageReference.child("on_boarding").child("on_boarding_help_later_male.mp3")));
            replyItems.add(notHelpingThanksArrayList.get(ReplySelector.getRandomNonRepeatedIndex(notHelpingThanksArrayList, notHelpingThanksIndicies)));

        } else {

            ArrayList<ReplyItem> notHelpingThanksArrayList = new ArrayList<>();

            notHelpingThanksArrayList.add(new ReplyItem("\u0645\u0627\u0641\u064a \u0645\u0634\u0643\u0644\u0629\u060c \u0627\u0646\u062a\u064a \u0645\u0645\u0643\u0646 \u062a\u0633\u0627\u0639\u062f\u06cc\u0646\u064a \u0628\u0639\u062f \u0643\u0630\u0627 \u0645\u0646 \u0627\u0644\u0627\u0639\u062f\u0627\u062f\u0627\u062a", storageReference.child("on_boarding").child("on_boarding_help_later_female.mp3")));
            replyItems.add(notHelpingThanksArrayList.get(ReplySelector.getRandomNonRepeatedIndex(notHelpingThanksArrayList, notHelpingThanksIndicies)));

        }

        return replyItems;

    }

}
