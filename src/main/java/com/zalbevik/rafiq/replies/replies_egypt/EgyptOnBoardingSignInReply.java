/*
 * Builds the onboarding replies that ask the user to sign in and that answer an acceptance or a
 * refusal. getReply sends steps 1 to 3 to private builders and every other step to the accent's
 * default list. Each builder picks male or female text and audio under on_boarding from the
 * profile's gender, then lets ReplySelector choose from a one-item candidate list using one of
 * three static index lists that are shared across all calls.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptOnBoardingSignInReply {

    // indicies to exclude
    static ArrayList<Integer> requestSignInIndicies = new ArrayList<>();
    /**
     * Each list serves one builder: requestSignInIndicies for step 1, acceptedIndicies for step 2
     * and rejectedIndicies for step 3.
     */
    static ArrayList<Integer> acceptedIndicies = new ArrayList<>();
    static ArrayList<Integer> rejectedIndicies = new ArrayList<>();

    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int stepNumber, StorageReference appFolderRef) {
        // Every branch, default included, reads from userProfile, so the caller must pass a
        // non-null profile.
        switch (stepNumber) {
            case 1:
                // ask the user to sign in
                return getRequestSignInReply(userProfile, appFolderRef);

            case 2:
                return getSignInAcceptedReply(userProfile, appFolderRef);

            case 3:
                return getSignInRejected(userProfile, appFolderRef);

            // Step numbers such as 0 or 4 return the default reply for the user's selected accent.
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
    }

    // step 1 : ask the user to sign in
    private static ArrayList<ReplyItem> getRequestSignInReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // Only the value 1 takes the male branch. Any other value gets the female wording.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male;
            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("ايه رأيك تعمل تسجيل دخول بحساب جوجل او فيسبوك؟",
                    appFolderRef.child("on_boarding").child("on_boarding_sigin_in_request_male.mp3")));

            // The candidate list holds one item, so index 0 is the only value get accepts. Both
            // gender branches share requestSignInIndicies.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, requestSignInIndicies)));
        }

        else {
            // female;
            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("ايه رأيك تعملي تسجيل دخول بحساب جوجل او فيسبوك؟",
                    appFolderRef.child("on_boarding").child("on_boarding_sigin_in_request_female.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, requestSignInIndicies)));
        }

        return replyItem;
    }

    // step 2 : signing in accepted
    private static ArrayList<ReplyItem> getSignInAcceptedReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // Acceptance uses a separate audio file per gender, and the two texts differ slightly by
        // gender.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("يلا بينا.. فل الفل يا ريس!",
                    appFolderRef.child("on_boarding").child("on_boarding_accepted_signin_male.mp3")));

            // The male and female picks are both tracked in acceptedIndicies.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, acceptedIndicies)));
        }

        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("يلا بينا.. فل الفل!",
                    appFolderRef.child("on_boarding").child("on_boarding_accepted_signin_female.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, acceptedIndicies)));
        }

        return replyItem;
    }

    // step 3 : sign in rejected
    private static ArrayList<ReplyItem> getSignInRejected(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // The refusal reply follows the same pattern, with a gender-specific text and audio file.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("مفيش مشاكل.. ممكن تعمل تسجيل دخول بعدين!",
                    appFolderRef.child("on_boarding").child("on_boarding_rejected_signin_male.mp3")));

            // Both branches select through rejectedIndicies. The result always contains exactly
            // one item.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, rejectedIndicies)));
        }

        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("مفيش مشاكل.. ممكن تعملي تسجيل دخول بعدين!",
                    appFolderRef.child("on_boarding").child("on_boarding_rejected_signin_female.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, rejectedIndicies)));
        }

        return replyItem;
    }
}
