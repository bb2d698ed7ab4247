/*
 * Builds the Saudi onboarding replies that demonstrate what the assistant can do and handle the
 * contacts-permission exchange. getReply maps a numeric reply type to one private builder. Each
 * builder checks userProfile.getGender() and builds a single-entry candidate list pairing text
 * with an audio file under on_boarding. It then copies the item chosen by
 * ReplySelector.getRandomNonRepeatedIndex into the result. Each builder owns one static index
 * list, shared by its male and female branches and kept across calls. Unmapped reply types return
 * the accent-based default items.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiOnBoardingDemonestrationReply {

    /**
     * One index list per builder, held statically so ReplySelector can track earlier picks across
     * calls; the male and female branches of a builder write to the same list.
     */
    static ArrayList<Integer> generalDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> weatherDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> footballDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> uberEatsDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> contactPermissionRequestIndicies = new ArrayList<>();
    static ArrayList<Integer> contactPermissionGrantedIndicies = new ArrayList<>();
    static ArrayList<Integer> contactPermissionRejectedIndicies = new ArrayList<>();

    /**
     * Mapping: 1 general demonstration, 2 weather, 3 news, 5 contacts-permission request, 6
     * permission granted, 7 permission rejected. No case exists for 4, so 4 takes the default path
     * like any other unmapped value.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int replyType, StorageReference gsReference) {

        switch (replyType) {

            case 1:
                return getGeneralDemonestration(userProfile, gsReference);

            case 2:
                return getWeatherDemonestration(userProfile, gsReference);

            case 3:
                return getNewsDemonstration(userProfile, gsReference);

            case 5:
                return getContactsPermissionRequestReply (userProfile, gsReference);

            case 6:
                return getContactsPermissionGrantedReply (userProfile, gsReference);

            case 7:
                return getContactsPermissionRejectedReply (userProfile, gsReference);

            // Reached for every unmapped type, for example 0, 4 or 8, so the caller always
            // receives the accent's default reply list instead of null.
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }


    }

    /**
     * Returns one item; the male and female branches share the same text and differ only in the
     * male or female audio file.
     */
    private static ArrayList<ReplyItem> getGeneralDemonestration(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();

        // gender 1 is male
        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062a\u062f\u0631\u064a\u061f .. \u0627\u0646\u0627 \u0627\u0642\u062f\u0631 \u0627\u0633\u0627\u0639\u062f\u0643 \u0641\u064a \u0634\u063a\u0644\u0627\u062a \u0643\u062b\u06cc\u0631\u0629..",
                    gsReference.child("on_boarding").child("on_boarding_demonestration_general_male.mp3")));

            // The candidate list has a single entry, so the chosen index selects that item; the
            // call is still made so generalDemonestrationIndicies records the pick.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, generalDemonestrationIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        } else {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062a\u062f\u0631\u064a\u061f .. \u0627\u0646\u0627 \u0627\u0642\u062f\u0631 \u0627\u0633\u0627\u0639\u062f\u0643 \u0641\u064a \u0634\u063a\u0644\u0627\u062a \u0643\u062b\u06cc\u0631\u0629..",
                    gsReference.child("on_boarding").child("on_boarding_demonestration_general_female.mp3")));

            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, generalDemonestrationIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        return replyArray;
    }


    /**
     * Returns one item combining the general demonstration line with a prompt to ask about the
     * temperature; the male and female strings differ, and each has its own audio file.
     */
    private static ArrayList<ReplyItem> getWeatherDemonestration(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062a\u062f\u0631\u064a\u061f .. \u0627\u0646\u0627 \u0627\u0642\u062f\u0631 \u0627\u0633\u0627\u0639\u062f\u0643 \u0641\u064a \u0634\u063a\u0644\u0627\u062a \u0643\u062b\u06cc\u0631\u0629.. \u062c\u0631\u0628 \u0648\u0627\u0633\u0623\u0644\u0646\u064a \u0639\u0646 \u062f\u0631\u062c\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629..",
                    gsReference.child("on_boarding").child("on_boarding_demonestration_general_and_weather_male.mp3")));

            // Both gender branches record their pick in weatherDemonestrationIndicies, so the
            // list's history does not depend on gender.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, weatherDemonestrationIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        } else {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062a\u062f\u0631\u064a\u061f .. \u0627\u0646\u0627 \u0627\u0642\u062f\u0631 \u0627\u0633\u0627\u0639\u062f\u0643 \u0641\u064a \u0634\u063a\u0644\u0627\u062a \u0643\u062b\u06cc\u0631\u0629.. \u062c\u0631\u0628\u064a \u0648\u0627\u0633\u0623\u0644\u06cc\u0646\u064a \u0639\u0646 \u062f\u0631\u062c\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629..",
                    gsReference.child("on_boarding").child("on_boarding_demonestration_general_and_weather_female.mp3")));

            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, weatherDemonestrationIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        return replyArray;
    }

    /**
     * Reached through reply type 3. Its text prompts for today's news, while the picks are
     * recorded in footballDemonestrationIndicies and the audio comes from the
     * on_boarding_demonestration_football files.
     */
    private static ArrayList<ReplyItem> getNewsDemonstration(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062c\u0631\u0628 \u0648 \u0627\u0633\u0623\u0644\u0646\u064a \u0639\u0644\u064a \u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u06cc\u0648\u0645",
                    gsReference.child("on_boarding").child("on_boarding_demonestration_football_male.mp3")));

            // The male and female text strings differ slightly, but both branches feed the same
            // index list and each plays its own gendered football audio file.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, footballDemonestrationIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        } else {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062c\u0631\u0628\u064a \u0648 \u0627\u0633\u0623\u0644\u06cc\u0646\u064a \u0639\u0646 \u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u06cc\u0648\u0645",
                    gsReference.child("on_boarding").child("on_boarding_demonestration_football_female.mp3")));

            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, footballDemonestrationIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        return replyArray;
    }

    /**
     * Returns one item asking for access to contacts; both branches use identical text and differ
     * only in the male or female request audio.
     */
    private static ArrayList<ReplyItem> getContactsPermissionRequestReply(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u0639\u0634\u0627\u0646 \u0627\u0642\u062f\u0631 \u0627\u0633\u0648\u064a \u0644\u0643 \u0645\u0643\u0627\u0644\u0645\u0627\u062a \u0627\u062d\u062a\u0627\u062c \u062a\u0635\u0631\u06cc\u062d \u0644\u0644\u0648\u0635\u0648\u0644 \u0644\u062c\u06be\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644 .. \u0645\u0645\u0643\u0646 \u0622\u062e\u062f\u0647\u061f",
                    gsReference.child("on_boarding").child("on_boarding_contacts_permission_request_male.mp3")));

            // Picks from both branches go into contactPermissionRequestIndicies, so repeated
            // requests share one selection history.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, contactPermissionRequestIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        } else {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u0639\u0634\u0627\u0646 \u0627\u0642\u062f\u0631 \u0627\u0633\u0648\u064a \u0644\u0643 \u0645\u0643\u0627\u0644\u0645\u0627\u062a \u0627\u062d\u062a\u0627\u062c \u062a\u0635\u0631\u06cc\u062d \u0644\u0644\u0648\u0635\u0648\u0644 \u0644\u062c\u06be\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644 .. \u0645\u0645\u0643\u0646 \u0622\u062e\u062f\u0647\u061f",
                    gsReference.child("on_boarding").child("on_boarding_contacts_permission_request_female.mp3")));

            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, contactPermissionRequestIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        return replyArray;
    }

    /**
     * Returns one item confirming that permission was granted; both branches build the same text
     * with the same general audio file, so the gender check does not change the result.
     */
    private static ArrayList<ReplyItem> getContactsPermissionGrantedReply(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();

        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062a\u0645\u0627\u0645 \u0627\u0646\u0627 \u0627\u0644\u062d\u06cc\u0646 \u0628\u062c\u06be\u0632 \u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a",
                    gsReference.child("on_boarding").child("on_boarding_contacts_permission_accepted_general.mp3")));

            // Both branches record into contactPermissionGrantedIndicies, so the shared history is
            // the same whichever branch runs.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, contactPermissionGrantedIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        } else {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062a\u0645\u0627\u0645 \u0627\u0646\u0627 \u0627\u0644\u062d\u06cc\u0646 \u0628\u062c\u06be\u0632 \u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a",
                    gsReference.child("on_boarding").child("on_boarding_contacts_permission_accepted_general.mp3")));

            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, contactPermissionGrantedIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        return replyArray;
    }

    /**
     * Both branches use the same text and differ only in the male or female audio file. Picks are
     * recorded in contactPermissionRejectedIndicies.
     */
    private static ArrayList<ReplyItem> getContactsPermissionRejectedReply(UserProfile userProfile, StorageReference gsReference) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();

        // As in the other builders, only a gender of exactly 1 selects the male audio; every other
        // value, including 0 or negatives, selects the female file.
        if (userProfile.getGender() == 1) {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062e\u0644\u0627\u0635 \u0645\u0627\u0641\u064a \u0645\u0634\u0643\u0644\u0629.. \u0627\u0646\u062a \u0645\u0645\u0643\u0646 \u062a\u0635\u0631\u062d \u0644\u064a \u0641\u064a \u0627\u064a \u0648\u0642\u062a \u0628\u0639\u062f\u06cc\u0646!",
                    gsReference.child("on_boarding").child("on_boarding_contacts_permission_rejected_male.mp3")));

            // The single candidate makes the selected index always refer to that item; the list
            // grows only by ReplySelector's own bookkeeping.
            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, contactPermissionRejectedIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        } else {

            ArrayList<ReplyItem> replyArrayItem = new ArrayList<>();

            replyArrayItem.add(new ReplyItem("\u062e\u0644\u0627\u0635 \u0645\u0627\u0641\u064a \u0645\u0634\u0643\u0644\u0629.. \u0627\u0646\u062a \u0645\u0645\u0643\u0646 \u062a\u0635\u0631\u062d \u0644\u064a \u0641\u064a \u0627\u064a \u0648\u0642\u062a \u0628\u0639\u062f\u06cc\u0646!",
                    gsReference.child("on_boarding").child("on_boarding_contacts_permission_rejected_female.mp3")));

            int randomIndex = ReplySelector.getRandomNonRepeatedIndex(replyArrayItem, contactPermissionRejectedIndicies);
            replyArray.add(replyArrayItem.get(randomIndex));
        }

        // The caller receives a one-element list in both branches, matching the shape returned by
        // the other single-item builders.
        return replyArray;
    }
}
