/*
 * Builds the spoken replies for an on-boarding dialogue: getReply maps a numeric step id to a
 * builder, and each builder picks text plus a Firebase Storage audio file under the on_boarding
 * folder according to the profile's gender value. Every builder creates a fresh candidate list
 * with a single entry, asks ReplySelector for an index using one of the static history lists, and
 * wraps the chosen item in a new result list. The history lists are class-wide, so every caller
 * and every profile shares them for as long as the class is loaded. Steps 1, 2 and 3 all pass the
 * same list.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptOnBoardingYaRafiqReply {

    // On Boarding Section
    static ArrayList<Integer> askForHelpIndicies = new ArrayList<>();
    /**
     * Each history list is handed to ReplySelector by reference, so anything it stores there
     * carries over to the next call; nothing in this class ever clears or replaces these lists.
     */
    static ArrayList<Integer> oneDownIndicies = new ArrayList<>();
    static ArrayList<Integer> twoDownIndicies = new ArrayList<>();
    static ArrayList<Integer> thanksForHelpIndicies = new ArrayList<>();
    static ArrayList<Integer> notHelpingThanksIndicies = new ArrayList<>();


    public static ArrayList<ReplyItem> getReply(UserProfile profile, int itemId, StorageReference reference) {
        // Step ids 4 and 5, and any id outside 1 to 3 and 6 to 9, match no case and fall through
        // to the default list.
        switch (itemId) {
            case 1: // Ask For Help Part 1
                return getAskForHelpRafiQReply(profile, reference);
            case 2: // Ask For Help Part 2 - User Name Recording
                return getAskForHelpUserNameReply(profile, reference);
            case 3: // Thanks in advance for helping
                return getThanksInAdvanceForHelpReply(profile, reference);
            case 6: // Not helping reply
                return getNotHelpingThanksReply(profile, reference);
            case 7: // One down reply
                return getOneDownReply(profile, reference);
            case 8: // Two down reply
                return getTwoDownReply(profile, reference);
            case 9: // Thanks for helping reply
                return getThanksForHelpReply(profile, reference);
            default:
                // The default list is built only from the profile's selected accent, so the
                // storage reference goes unused here; the profile must still be non-null on this
                // path too.
                return ReplyItem.getDefaultItemArrayList(profile.getSelectedAccent());
        }
    }


    private static ArrayList<ReplyItem> getAskForHelpRafiQReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        // Gender value 1 takes the male branch; every other value, including 0 or any unexpected
        // number, takes the female branch and its female audio file.
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            // The audio resolves to on_boarding/on_boarding_record_rafiq_male.mp3 under the passed
            // reference; child only builds a storage path, so nothing is fetched while the reply
            // is assembled.
            replies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644 \u0643\u0644\u0645\u0629 \u201d\u0631\u0641\u06cc\u0642\u201c \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646\u061f",
                    reference.child("on_boarding").child("on_boarding_record_rafiq_male.mp3")));
            // With a single candidate the returned index can only be 0, but the call still goes
            // through the shared askForHelp history.
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, askForHelpIndicies)));
        } else { // Female
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644\u064a \u0643\u0644\u0645\u0629 \u201d\u0631\u0641\u06cc\u0642\u201c \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646\u061f",
                    reference.child("on_boarding").child("on_boarding_record_rafiq_female.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, askForHelpIndicies)));
        }

        // Exactly one add runs on either branch, so the returned list always holds one item.
        return items;
    }


    /**
     * Step 2 has the same shape as step 1 and differs only in its text and in using the
     * on_boarding_record_name_male or _female audio file.
     */
    private static ArrayList<ReplyItem> getAskForHelpUserNameReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644 \u0627\u0633\u0645\u0643 \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646 \u0628\u0631\u062f\u0647\u061f",
                    reference.child("on_boarding").child("on_boarding_record_name_male.mp3")));
            // Reuses askForHelpIndicies, so this pick is recorded in the same history as steps 1
            // and 3.
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, askForHelpIndicies)));
        } else {
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0645\u0645\u0643\u0646 \u062a\u0633\u062c\u0644\u064a \u0627\u0633\u0645\u0643 \u0628\u0635\u0648\u062a\u0643 \u0645\u0631\u062a\u06cc\u0646 \u0628\u0631\u062f\u0647\u061f",
                    reference.child("on_boarding").child("on_boarding_record_name_female.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, askForHelpIndicies)));
        }

        return items;

    }


    /**
     * Step 3 uses the on_boarding_help_intro_thanks_not_recorded audio files and also records its
     * pick in askForHelpIndicies, so steps 1, 2 and 3 all feed one shared history.
     */
    private static ArrayList<ReplyItem> getThanksInAdvanceForHelpReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u0644\u064a\u0643 \u0627\u0646\u0643 \u0647\u062a\u0633\u0627\u0639\u062f\u0646\u064a",
                    reference.child("on_boarding").child("on_boarding_help_intro_thanks_not_recorded_male.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, askForHelpIndicies)));

        } else { // Female
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u0644\u064a\u0643\u064a \u0627\u0646\u0643 \u0647\u062a\u0633\u0627\u0639\u062f\u064a\u0646\u064a",
                    reference.child("on_boarding").child("on_boarding_help_intro_thanks_not_recorded_female.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, askForHelpIndicies)));
        }

        return items;

    }


    /**
     * For step 7 both gender branches build the same text and the same
     * on_boarding_one_down_general.mp3 file, so the gender value does not change the result; only
     * the oneDownIndicies history is passed along.
     */
    private static ArrayList<ReplyItem> getOneDownReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0643\u062f\u0627 \u0627\u0648\u0644 \u0645\u0631\u0629!",
                    reference.child("on_boarding").child("on_boarding_one_down_general.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, oneDownIndicies)));

        } else { // Female
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0643\u062f\u0627 \u0627\u0648\u0644 \u0645\u0631\u0629!",
                    reference.child("on_boarding").child("on_boarding_one_down_general.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, oneDownIndicies)));
        }

        return items;

    }


    /**
     * Step 8 follows the step 7 pattern: both branches yield identical text and
     * on_boarding_two_down_general.mp3, and only twoDownIndicies is passed to the selector.
     */
    private static ArrayList<ReplyItem> getTwoDownReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0643\u062f\u0627 \u062a\u0627\u0646\u064a \u0645\u0631\u0629!",
                    reference.child("on_boarding").child("on_boarding_two_down_general.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, twoDownIndicies)));

        } else { // Female
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0643\u062f\u0627 \u062a\u0627\u0646\u064a \u0645\u0631\u0629!",
                    reference.child("on_boarding").child("on_boarding_two_down_general.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, twoDownIndicies)));
        }

        return items;

    }


    /**
     * Step 9 passes its own thanksForHelpIndicies history, which is separate from the askForHelp
     * list that the step 3 thanks reply uses.
     */
    private static ArrayList<ReplyItem> getThanksForHelpReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u062c\u0632\u06cc\u0644\u0627 \u0627\u0646\u0643 \u0633\u0627\u0639\u062f\u062a\u0646\u064a",
                    reference.child("on_boarding").child("on_boarding_thanks_for_help_male_1.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, thanksForHelpIndicies)));

        } else { // Female
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0634\u0643\u0631\u0627 \u062c\u0632\u06cc\u0644\u0627 \u0627\u0646\u0643 \u0633\u0627\u0639\u062f\u062a\u06cc\u0646\u064a",
                    reference.child("on_boarding").child("on_boarding_thanks_for_help_female_1.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, thanksForHelpIndicies)));
        }

        return items;

    }


    /**
     * Step 6 chooses between the gendered on_boarding_help_later audio files and records its pick
     * only in notHelpingThanksIndicies.
     */
    private static ArrayList<ReplyItem> getNotHelpingThanksReply(UserProfile profile, StorageReference reference) {

        ArrayList<ReplyItem> items = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) { // Male
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0645\u0641\u064a\u0634 \u0645\u0634\u0627\u0643\u0644\u060c \u0627\u0646\u062a \u0645\u0645\u0643\u0646 \u062a\u0633\u0627\u0639\u062f\u0646\u064a \u0628\u0639\u062f \u0643\u062f\u0627 \u0645\u0646 \u0627\u0644\u0627\u0639\u062f\u0627\u062f\u0627\u062a",
                    reference.child("on_boarding").child("on_boarding_help_later_male.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, notHelpingThanksIndicies)));

        } else { // Female
            ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
            replies.add(new ReplyItem("\u0645\u0641\u064a\u0634 \u0645\u0634\u0627\u0643\u0644\u060c \u0627\u0646\u062a\u064a \u0645\u0645\u0643\u0646 \u062a\u0633\u0627\u0639\u062f\u064a\u0646\u064a \u0628\u0639\u062f \u0643\u062f\u0627 \u0645\u0646 \u0627\u0644\u0627\u0639\u062f\u0627\u062f\u0627\u062a",
                    reference.child("on_boarding").child("on_boarding_help_later_female.mp3")));
            items.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, notHelpingThanksIndicies)));
        }

        return items;

    }


}
