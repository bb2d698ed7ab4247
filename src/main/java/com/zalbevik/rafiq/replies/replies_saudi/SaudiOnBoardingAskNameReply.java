/*
 * Builds the spoken replies for the onboarding step that asks for the user's name, in the Saudi
 * variant. getReply maps a numeric reply type to one private builder. Each builder returns a list
 * of ReplyItem objects, each pairing display text with an audio file under the on_boarding folder
 * of the given storage reference. Each builder picks its item through
 * ReplySelector.getRandomNonRepeatedIndex, using its own static index list, which persists across
 * calls for as long as the class is loaded. Unknown reply types fall back to the default items for
 * the user's selected accent.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiOnBoardingAskNameReply {

    /**
     * Static per-class state shared by every call: each builder passes its own list to
     * ReplySelector so picks are tracked across calls, and both gender branches of a builder share
     * the same list.
     */
    static ArrayList<Integer> introReplyIndices = new ArrayList<>();
    static ArrayList<Integer> knownNameKnownGenderReplyIndices = new ArrayList<>();
    static ArrayList<Integer> knownNameUnknownGenderReplyIndices = new ArrayList<>();
    static ArrayList<Integer> noKnownGenderReplyIndices = new ArrayList<>();
    static ArrayList<Integer> unknownNameReplyIndices = new ArrayList<>();

    /**
     * Dispatches on replyType; for example, 3 goes to getKnownNameUnknownGenderReply, and 0 or 9
     * go to the default list built from userProfile.getSelectedAccent().
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int replyType, StorageReference gsReference) {

        switch (replyType) {

            case 1:
                return getIntroReply(gsReference);

            case 2:
                return getKnownNameKnownGenderReply(userProfile, gsReference);

            case 3:
                return getKnownNameUnknownGenderReply(userProfile, gsReference);

            case 4:
                return getUnknownNameReply(userProfile, gsReference);


            // Every value outside 1 to 4 lands here, so callers always get a list back rather than
            // null.
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }



    }

    /**
     * Returns exactly one item, because the candidate list holds a single entry and only the
     * picked element is copied into the result.
     */
    private static ArrayList<ReplyItem> getIntroReply(StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

        replyArrayItem.add(new ReplyItem("\u0627\u06be\u0644\u0627 \u0648 \u0633\u06be\u0644\u0627\u060c \u0627\u0646\u0627 \u0631\u0641\u06cc\u0642! \u0645\u0633\u0627\u0639\u062f\u0643 \u0627\u0644\u0634\u062e\u0635\u064a.. \u06cc\u0627 \u062a\u0631\u0649 \u0627\u0646\u062a \u0648\u0634 \u0627\u0633\u0645\u0643 \u0627\u0648 \u0627\u06cc\u0634 \u0627\u0633\u0645\u0643\u061f",
                gsReference.child("on_boarding").child("on_boarding_intro_general_1.mp3")));

        // With one candidate, any valid index selects that same item; the call still goes through
        // ReplySelector so introReplyIndices is updated like the other builders.
        int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, introReplyIndices);
        replyArray.add(replyArrayItem.get(randomIndex));
        return replyArray;
    }

    /**
     * Returns one greeting item, or two items when a name reply is available: the greeting first,
     * then the name reply.
     */
    private static ArrayList<ReplyItem> getKnownNameKnownGenderReply(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

        int gender = userProfile.getGender();
        // A null result means no name item could be built; that null decides both the greeting
        // text and the audio file, and whether a second item is appended.
        ReplyItem nameReply = ReplySelector.getYaName(userProfile, gsReference, true);

        // gender 1 is male
        if (gender == 1) {

            String replyText = "";
            String audioFileName = "";


            // Male greeting with a name: the name reply's text is appended to the fixed greeting,
            // and the recorded-name male audio is used.
            if (nameReply != null) {
                replyText = "\u0627\u06be\u0644\u0627 \u0648 \u0633\u06be\u0644\u0627\u060c \u0639\u0627\u0634\u062a \u0627\u0644\u0627\u0633\u0627\u0645\u064a " + nameReply.getReplyText();
                audioFileName = "on_boarding_intro_after_name_recorded_male1.mp3";
            } else {
                replyText = "\u0627\u06be\u0644\u06cc\u0646 \u0641\u06cc\u0643 \u06cc\u0627\u0644\u062d\u0628\u06cc\u0628";
                audioFileName = "on_boarding_intro_after_name_not_recorded_male1.mp3";
            }

            replyArrayItem.add(new ReplyItem(replyText, gsReference.child("on_boarding").child(audioFileName)));
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, knownNameKnownGenderReplyIndices);
            replyArray.add(replyArrayItem.get(randomIndex));

        } else {

            // Every gender value other than 1 takes this branch, so unknown or unset values get
            // the female wording and audio.
            String replyText = "";
            String audioFileName = "";

            if (nameReply != null) {
                replyText = "\u0627\u0647\u0644\u0627 \u0648 \u0633\u0647\u0644\u0627 " + nameReply.getReplyText();
                audioFileName = "on_boarding_intro_after_name_recorded_female1.mp3";
            } else {
                replyText = "\u0646\u0648\u0631\u062a\u064a \u06cc\u0627 \u062c\u0645\u06cc\u0644\u0629";
                audioFileName = "on_boarding_intro_after_name_not_recorded_female1.mp3";
            }

            replyArrayItem.add(new ReplyItem(replyText, gsReference.child("on_boarding").child(audioFileName)));
            // Uses the same knownNameKnownGenderReplyIndices list as the male branch, so male and
            // female picks are tracked together.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, knownNameKnownGenderReplyIndices);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        // Added after the greeting so the name audio plays second; when nameReply is null, the
        // list keeps only the greeting.
        if (nameReply != null) replyArray.add(nameReply);


        return replyArray;
    }

    /**
     * Returns one fixed item that asks the user to state their gender, using the general
     * on_boarding_name_male_or_female audio.
     */
    private static ArrayList<ReplyItem> getKnownNameUnknownGenderReply(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

        replyArrayItem.add(new ReplyItem("\u0627\u0633\u0645 \u062c\u0645\u06cc\u0644.. \u0628\u0633 \u0641\u064a \u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a \u0645\u0633\u062c\u0644 \u0627\u0646\u06be \u0627\u0633\u0645 \u0648\u0644\u062f \u0648 \u0628\u0646\u062a\u060c \u0627\u0646\u062a \u0648\u0644\u062f \u0648\u0644\u0627 \u0627\u0646\u062a\u064a \u0628\u0646\u062a\u061f",
                gsReference.child("on_boarding").child("on_boarding_name_male_or_female_general.mp3")));

        int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, knownNameUnknownGenderReplyIndices);
        replyArray.add(replyArrayItem.get(randomIndex));
        return replyArray;
    }

    /**
     * Returns one fixed item for a name that is not found, tracked in unknownNameReplyIndices,
     * with the general unknown-name audio.
     */
    private static ArrayList<ReplyItem> getUnknownNameReply(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

        replyArrayItem.add(new ReplyItem("\u0644\u0627\u0633\u0645 \u0645\u0639 \u0627\u0644\u0627\u0633\u0641 \u0645\u0648 \u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a\u060c \u0641\u0645\u0645\u0643\u0646 \u0627\u0639\u0631\u0641 \u0647\u0630\u0627 \u0627\u0633\u0645 \u0648\u0644\u062f \u0648\u0644\u0627 \u0628\u0646\u062a\u061f",
                gsReference.child("on_boarding").child("on_boarding_name_unknown_male_or_female_general.mp3")));

        int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, unknownNameReplyIndices);
        replyArray.add(replyArrayItem.get(randomIndex));
        return replyArray;
    }
}
