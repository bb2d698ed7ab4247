/*
 * Builds the spoken replies for the sign-in step of onboarding. Each reply is a ReplyItem that
 * pairs a text line with an audio file reference under the on_boarding folder of the given storage
 * reference. getReply maps a numeric reply code to one of three private builders, and each builder
 * picks the male or female variant from the profile's gender. Each builder passes its candidate
 * list, with a static index history, to ReplySelector.getRandomNonRepeatedIndex. The histories
 * belong to the class and persist across calls, while the candidate lists are rebuilt on every
 * call. Unknown codes fall back to the default list for the profile's accent.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiOnBoardingSignInReply {

    /**
     * These index histories are handed to ReplySelector, and being static they are shared by every
     * call and every user profile in the process. Each builder uses only its own list: requests
     * use the first, acceptances the second and rejections the third.
     */
    static ArrayList<Integer> requestSignInIndicies = new ArrayList<>();
    static ArrayList<Integer> acceptedIndicies = new ArrayList<>();
    static ArrayList<Integer> rejectedIndicies = new ArrayList<>();

    /**
     * Codes 1 to 3 return a new list holding one ReplyItem. Any other code, such as 0 or 4,
     * returns ReplyItem.getDefaultItemArrayList for the selected accent. A null userProfile fails
     * with NullPointerException in every branch, but storageReference is only dereferenced for
     * codes 1 to 3.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int replyCode, StorageReference storageReference) {

        ArrayList<ReplyItem> replies;

        // 1: request sign in, 2: sign in accepted, 3: sign in rejected
        switch (replyCode) {
            case 1:
                replies = getRequestSignInReply(userProfile, storageReference);
                break;
            case 2:
                replies = getSignInAcceptedReply(userProfile, storageReference);
                break;
            case 3:
                replies = getSignInRejected(userProfile, storageReference);
                break;
            default:
                replies = ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }

        return replies;

    }

    private static ArrayList<ReplyItem> getRequestSignInReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        // gender 1 is male
        if (userProfile.getGender() == 1) {

            // The candidate list is rebuilt on each call and has a single entry, so 0 is the only
            // index that get accepts without throwing IndexOutOfBoundsException.
            ArrayList<ReplyItem> signInRequestArrayList = new ArrayList<>();
            signInRequestArrayList.add(new ReplyItem("\u0627\u06cc\u0634 \u0631\u0623\u06cc\u0643 \u062a\u0633\u0648\u064a \u062a\u0633\u062c\u06cc\u0644 \u062f\u062e\u0648\u0644 \u0628\u062d\u0633\u0627\u0628 \u062c\u0648\u062c\u0644 \u0627\u0648 \u0641\u06cc\u0633\u0628\u0648\u0643 \u0627\u0648 \u062a\u0648\u06cc\u062a\u0631\u061f",
                    storageReference.child("on_boarding").child("on_boarding_sigin_in_request_male.mp3")));
            replyItems.add(signInRequestArrayList.get(ReplySelector.getRandomNonRepeatedIndex(signInRequestArrayList, requestSignInIndicies)));

        } else {

            // Any gender value other than 1 takes this branch. The text is the same as in the male
            // branch, and only the audio file name differs.
            ArrayList<ReplyItem> signInRequestArrayList = new ArrayList<>();
            signInRequestArrayList.add(new ReplyItem("\u0627\u06cc\u0634 \u0631\u0623\u06cc\u0643 \u062a\u0633\u0648\u064a \u062a\u0633\u062c\u06cc\u0644 \u062f\u062e\u0648\u0644 \u0628\u062d\u0633\u0627\u0628 \u062c\u0648\u062c\u0644 \u0627\u0648 \u0641\u06cc\u0633\u0628\u0648\u0643 \u0627\u0648 \u062a\u0648\u06cc\u062a\u0631\u061f",
                    storageReference.child("on_boarding").child("on_boarding_sigin_in_request_female.mp3")));
            replyItems.add(signInRequestArrayList.get(ReplySelector.getRandomNonRepeatedIndex(signInRequestArrayList, requestSignInIndicies)));

        }

        return replyItems;

    }

    /**
     * This has the same shape as the request builder: one candidate per gender, picked through
     * acceptedIndicies and returned as a one-item list. The text is shared by both branches, and
     * only the .mp3 name changes.
     */
    private static ArrayList<ReplyItem> getSignInAcceptedReply(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> acceptedArrayList = new ArrayList<>();
            acceptedArrayList.add(new ReplyItem("\u062a\u0645\u0627\u0645 \u0627\u0644\u062a\u0645\u0627\u0645.. \u062a\u0648\u0643\u0644\u0646\u0627 \u0639\u0644\u0649 \u0627\u0644\u0644\u0647", storageReference.child("on_boarding").child("on_boarding_accepted_signin_male.mp3")));
            replyItems.add(acceptedArrayList.get(ReplySelector.getRandomNonRepeatedIndex(acceptedArrayList, acceptedIndicies)));

        } else {

            ArrayList<ReplyItem> acceptedArrayList = new ArrayList<>();
            acceptedArrayList.add(new ReplyItem("\u062a\u0645\u0627\u0645 \u0627\u0644\u062a\u0645\u0627\u0645.. \u062a\u0648\u0643\u0644\u0646\u0627 \u0639\u0644\u0649 \u0627\u0644\u0644\u0647", storageReference.child("on_boarding").child("on_boarding_accepted_signin_female.mp3")));
            replyItems.add(acceptedArrayList.get(ReplySelector.getRandomNonRepeatedIndex(acceptedArrayList, acceptedIndicies)));

        }

        return replyItems;

    }

    private static ArrayList<ReplyItem> getSignInRejected(UserProfile userProfile, StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        // Both branches offer two candidates, so the index used with get can be 0 or 1. Both also
        // pass the same rejectedIndicies, so the selection history is shared across genders, and
        // the two list lengths are equal.
        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> rejectedArrayList = new ArrayList<>();

            rejectedArrayList.add(new ReplyItem("\u0645\u0627\u0641\u064a \u0645\u0634\u0627\u0643\u0644.. \u0645\u0645\u0643\u0646 \u062a\u0633\u0648\u064a \u062a\u0633\u062c\u06cc\u0644 \u062f\u062e\u0648\u0644 \u0628\u0639\u062f\u06cc\u0646!", storageReference.child("on_boarding").child("on_boarding_rejected_signin_male.mp3")));
            rejectedArrayList.add(new ReplyItem("\u0645\u0627\u0639\u0646\u062f\u0643 \u0645\u0634\u0643\u0644\u0629.. \u0645\u0645\u0643\u0646 \u062a\u0633\u0648\u064a \u062a\u0633\u062c\u06cc\u0644 \u062f\u062e\u0648\u0644 \u0648\u0642\u062a \u062b\u0627\u0646\u064a!", storageReference.child("on_boarding").child("on_boarding_rejected_signin_male_2.mp3")));
            replyItems.add(rejectedArrayList.get(ReplySelector.getRandomNonRepeatedIndex(rejectedArrayList, rejectedIndicies)));

        } else {

            ArrayList<ReplyItem> rejectedArrayList = new ArrayList<>();

            rejectedArrayList.add(new ReplyItem("\u0645\u0627\u0641\u064a \u0645\u0634\u0627\u0643\u0644.. \u0645\u0645\u0643\u0646 \u062a\u0633\u0648\u064a \u062a\u0633\u062c\u06cc\u0644 \u062f\u062e\u0648\u0644 \u0628\u0639\u062f\u06cc\u0646!", storageReference.child("on_boarding").child("on_boarding_rejected_signin_female.mp3")));
            rejectedArrayList.add(new ReplyItem("\u0645\u0627\u0639\u0646\u062f\u0643 \u0645\u0634\u0643\u0644\u0629 ..\u0645\u0645\u0643\u0646 \u062a\u0633\u0648\u064a \u062a\u0633\u062c\u06cc\u0644 \u062f\u062e\u0648\u0644 \u0648\u0642\u062a \u062b\u0627\u0646\u064a!", storageReference.child("on_boarding").child("on_boarding_rejected_signin_female_2.mp3")));
            replyItems.add(rejectedArrayList.get(ReplySelector.getRandomNonRepeatedIndex(rejectedArrayList, rejectedIndicies)));


        }

        // Only one of the two candidates is returned; the other is built and then dropped with the
        // local list.
        return replyItems;

    }



}
