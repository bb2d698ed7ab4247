/*
 * Produces the single reply for the sports use case: getReply sends item id 1 to
 * getWhatExactlyReply and every other id to the accent-based default item. That builder first asks
 * ReplySelector for a name item. When one comes back, it returns a fixed reply that uses a
 * recorded audio file and has the name attached. Otherwise it picks one of two candidates through
 * the class-wide whatExactlyIndecies history, which is shared by every caller and by both gender
 * branches.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * Keeps the replies for the sports use case
 */
public class EgyptUseCaseSportsUseCaseReply {

    // Use case sports
    static ArrayList<Integer> whatExactlyIndecies = new ArrayList<>();


    /**
     * The method which returns the correct reply
     *
     * @param profile The user profile
     * @param itemId The id of the reply (each item in the sports use case has a specific ID)
     * @param reference The reference to the Firebase Storage
     */
    public static ReplyItem getReply(UserProfile profile, int itemId, StorageReference reference) {
        // Only id 1 has a builder; for any other id the storage reference is ignored, but the
        // profile is still read for its accent.
        switch (itemId) {
            case 1: // Response to the first item (ask for exact sports related info)
                return getWhatExactlyReply(profile, reference);
            default:
                return ReplyItem.getDefaultItem(profile.getSelectedAccent());
        }
    }


    private static ReplyItem getWhatExactlyReply(UserProfile profile, StorageReference reference) {

        int gender = profile.getGender();
        // The name item is requested once, before the gender split, so both branches see the same
        // result; a non-null value switches the method to the use_case_sports_recorded audio
        // files.
        ReplyItem yaName = ReplySelector.getYaName(profile, reference, false);

        if (gender == 1) { // If the user is a male

            // When a name item is present no random pick happens, so whatExactlyIndecies is not
            // passed to the selector on this path.
            if (yaName != null) {
                ReplyItem item = new ReplyItem("\u0639\u0627\u064a\u0632 \u062a\u0639\u0631\u0641 \u0639\u0646 \u0646\u062a\u0627\u064a\u062c \u0627\u0644\u0645\u0627\u062a\u0634\u0627\u062a \u0648\u0644\u0627 \u0627\u062c\u064a\u0628\u0644\u0643 \u0627\u062e\u0628\u0627\u0631 \u0627\u0644\u0631\u064a\u0627\u0636\u0629",
                        reference.child("use_case_sports").child("use_case_sports_recorded_male_1.mp3"));
                item.setNameItem(yaName);
                return item;
            }

            // Example: a male profile with no name item gets candidate 0
            // (use_case_sports_male_1.mp3) or candidate 1 (use_case_sports_general_1.mp3),
            // depending on which index ReplySelector returns.
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("\u0639\u0627\u064a\u0632 \u062a\u0639\u0631\u0641 \u0639\u0646 \u0646\u062a\u0627\u064a\u062c \u0627\u0644\u0645\u0627\u062a\u0634\u0627\u062a \u0648\u0644\u0627 \u0627\u062c\u064a\u0628\u0644\u0643 \u0627\u062e\u0628\u0627\u0631 \u0627\u0644\u0631\u064a\u0627\u0636\u0629\u061f", reference.child("use_case_sports").child("use_case_sports_male_1.mp3")));
            replies.add(new ReplyItem("\u0627\u062e\u0628\u0627\u0631 \u0648\u0644\u0627 \u0645\u0627\u062a\u0634\u0627\u062a\u061f", reference.child("use_case_sports").child("use_case_sports_general_1.mp3")));
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, whatExactlyIndecies));

        } else { // If the user is a female

            // The female branch mirrors the male one, swapping in the
            // use_case_sports_recorded_female_1.mp3 file and the female text.
            if (yaName != null) {
                ReplyItem item = new ReplyItem("\u0639\u0627\u064a\u0632\u0629 \u062a\u0639\u0631\u0641\u064a \u0639\u0646 \u0646\u062a\u0627\u064a\u062c \u0627\u0644\u0645\u0627\u062a\u0634\u0627\u062a \u0648\u0644\u0627 \u0627\u062c\u064a\u0628\u0644\u0643 \u0627\u062e\u0628\u0627\u0631 \u0627\u0644\u0631\u064a\u0627\u0636\u0629",
                        reference.child("use_case_sports").child("use_case_sports_recorded_female_1.mp3"));
                item.setNameItem(yaName);
                return item;
            }
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("\u0639\u0627\u064a\u0632\u0629 \u062a\u0639\u0631\u0641\u064a \u0639\u0646 \u0646\u062a\u0627\u064a\u062c \u0627\u0644\u0645\u0627\u062a\u0634\u0627\u062a \u0648\u0644\u0627 \u0627\u062c\u064a\u0628\u0644\u0643 \u0627\u062e\u0628\u0627\u0631 \u0627\u0644\u0631\u064a\u0627\u0636\u0629\u061f", reference.child("use_case_sports").child("use_case_sports_female_1.mp3")));
            // The second candidate is the same general file for both genders, and both branches
            // pass the same whatExactlyIndecies list, so a male and a female profile share one
            // index history.
            replies.add(new ReplyItem("\u0627\u062e\u0628\u0627\u0631 \u0648\u0644\u0627 \u0645\u0627\u062a\u0634\u0627\u062a\u061f", reference.child("use_case_sports").child("use_case_sports_general_1.mp3")));
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, whatExactlyIndecies));
        }
    }






}
