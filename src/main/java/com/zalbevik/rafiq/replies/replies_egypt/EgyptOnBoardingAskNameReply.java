/*
 * Builds the spoken reply for each step of the name-asking part of onboarding, as a list of
 * ReplyItem objects that pair a text with an audio file under the app's on_boarding storage
 * folder. getReply picks a private builder from the step number. Each builder fills a candidate
 * list and lets ReplySelector pick an index, passing one of the class's static index lists. Those
 * lists are static, so whatever the selector keeps in them lasts across calls and is shared by
 * every user profile in the process. Step 2 can also append a name clip from
 * ReplySelector.getYaName as a second item.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptOnBoardingAskNameReply {

    /**
     * the replies will indicate the next step :
     * 1 : introducing rafiq with asking user name
     * 2 : known name, known gender
     * 3 : known name, unknown gender
     * 4 : unknown name
     */

    // the replies indicies to be excluded because they are already used
    static ArrayList<Integer> introReplyIndices = new ArrayList<>();
    /**
     * Each list belongs to one step and is passed to ReplySelector.getRandomNonRepeatedIndex
     * together with that step's candidates.
     */
    static ArrayList<Integer> knownNameKnownGenderReplyIndices = new ArrayList<>();
    static ArrayList<Integer> knownNameUnknownGenderReplyIndices= new ArrayList<>();
    static ArrayList<Integer> unknownNameReplyIndices= new ArrayList<>();
    static ArrayList<Integer> noKnownGenderReplyIndices= new ArrayList<>();


    /**
     * returns the reply for the given on-boarding step
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int stepNumber, StorageReference appFolderRef) {
        // Step 1 never reads userProfile. Steps 2 to 4 and the default branch call methods on it,
        // so it must be non-null for those.
        switch (stepNumber) {
            case 1:
                return getIntroReply(appFolderRef);

            case 2:
                // user name recorded and gender recorded
                return getKnownNameKnownGenderReply(userProfile, appFolderRef);

            case 3:
                // user name recorded and gender unknown
                return getKnownNameUnknownGenderReply(userProfile, appFolderRef);

            case 4:
                // user name unknown
                return getUnknownNameReply(userProfile, appFolderRef);


            // Any step outside 1 to 4, such as 0 or 5, gets the accent's default reply list
            // instead of an onboarding line.
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
    }


    // step 1
    // the intro
    private static ArrayList<ReplyItem> getIntroReply(StorageReference appFolderRef) {
        // Holds the result. For this step it always ends up with exactly one item.
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();

        ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();

        allPossibleOptions.add(new ReplyItem(
                "\u0627\u06be\u0644\u0627 \u0648 \u0633\u06be\u0644\u0627\u060c \u0627\u0646\u0627 \u0631\u0641\u06cc\u0642! \u0645\u0633\u0627\u0639\u062f\u0643 \u0627\u0644\u0634\u062e\u0635\u064a.. \u06cc\u0627 \u062a\u0631\u0649 \u0627\u0646\u062a \u0627\u0633\u0645\u0643 \u0627\u06cc\u0647 \u0627\u0648 \u0627\u0633\u0645\u0643 \u0627\u06cc\u0647\u061f",
                appFolderRef.child("on_boarding").child("on_boarding_intro_general_1.mp3")));

        // There is only one candidate, so only index 0 is valid. Any other index from the selector
        // would make get throw IndexOutOfBoundsException.
        replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, introReplyIndices)));

        return replyItem;
    }

    // step 2
    // known name and gender
    private static ArrayList<ReplyItem> getKnownNameKnownGenderReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // Only the value 1 is handled as male below. Every other value, including any value meant
        // as unknown, takes the female branch.
        int gender = userProfile.getGender();

        String replyText = "";
        String audioFile = "";

        // A null result is treated as the name not being recorded. A non-null result supplies its
        // text for the greeting and is also appended as its own item at the end.
        ReplyItem yaName = ReplySelector.getYaName(userProfile, appFolderRef, true);

        // The male and female branches follow the same shape. Each builds one text and one audio
        // file name from whether yaName exists, wraps them in a single candidate, and selects from
        // knownNameKnownGenderReplyIndices.
        if (gender == 1) {
            // male

            if (yaName != null) {
                // recorded
                replyText = "اهلا و سهلا، عاشت الاسامي " + yaName.getReplyText();
                audioFile = "on_boarding_intro_after_name_recorded_male1.mp3";
            }

            else {
                // not recorded!
                replyText = "\u0627\u06be\u0644\u0627 \u0628\u06cc\u0643 \u06cc\u0627 \u0645\u0639\u0644\u0645";
                audioFile = "on_boarding_intro_after_name_not_recorded_male1.mp3";
            }

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            // The audio reference resolves to on_boarding/<audioFile> under appFolderRef.
            allPossibleOptions.add(new ReplyItem(replyText, appFolderRef.child("on_boarding").child(audioFile)));

            // Both gender branches pass the same index list, so they share one exclusion history
            // for this step.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, knownNameKnownGenderReplyIndices)));

        }

        else {
            // female

            if (yaName != null) {
                // recorded
                replyText = "اهلا و سهلا " + yaName.getReplyText();
                audioFile = "on_boarding_intro_after_name_recorded_female1.mp3";
            }

            else {
                // not recorded!
                replyText = "نورتي موزمازيل";
                audioFile = "on_boarding_intro_after_name_not_recorded_female1.mp3";
            }

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem(replyText, appFolderRef.child("on_boarding").child(audioFile)));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, knownNameKnownGenderReplyIndices)));

        }

        // With a recorded name the result has two items: first the greeting, whose text already
        // includes the name, then the name item itself. For example, a male profile gives
        // [greeting item with the recorded_male1 audio, yaName]. Without a recorded name the
        // result has only the greeting.
        if (yaName != null) {
            replyItem.add(yaName);
        }

        return replyItem;
    }

    // step 3
    // name known but not gender
    private static ArrayList<ReplyItem> getKnownNameUnknownGenderReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();

        ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
        // There is one fixed candidate with no gender branch, because this step is reached when
        // the gender is not yet known.
        allPossibleOptions.add(new ReplyItem("اسم جميل.. بس في قاعدة البيانات متسجل انه اسم ولد و بنت، فهو انت ولد ولا انتي بنت؟",
                appFolderRef.child("on_boarding").child("on_boarding_name_male_or_female_general.mp3")));

        replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, knownNameUnknownGenderReplyIndices)));

        return replyItem;
    }

    // step 4
    private static ArrayList<ReplyItem> getUnknownNameReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();

        ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
        // This is also a single fixed candidate, used when the name is not found. Its selection
        // index is tracked in unknownNameReplyIndices.
        allPossibleOptions.add(new ReplyItem("هو الاسم مع الاسف مش موجود في قاعدة البيانات، فممكن اعرف هو دا اسم ولد ولا بنت؟",
                appFolderRef.child("on_boarding").child("on_boarding_name_unknown_male_or_female_general.mp3")));

        replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, unknownNameReplyIndices)));

        return replyItem;

    }
}
