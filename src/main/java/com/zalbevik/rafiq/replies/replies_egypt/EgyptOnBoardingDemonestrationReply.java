/*
 * Builds the onboarding replies that show the user what the assistant can do and that handle the
 * contacts-permission exchange, as lists of ReplyItem objects. getReply maps a step number to a
 * private builder. Each builder reads the profile's gender, picks a male or female text and audio
 * file under on_boarding, and lets ReplySelector choose from a one-item candidate list using that
 * step's static index list. Because the index lists are static, whatever they hold is shared by
 * all calls and profiles for the life of the class. Steps with no case, 4 included, fall back to
 * the accent's default reply.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptOnBoardingDemonestrationReply {

    /**
     * the replies here explain to the user what can rafiq do
     */

    // the replies indicies to exclude because they are already used
    static ArrayList<Integer> generalDemonestrationIndicies = new ArrayList<>();
    /**
     * Each list is the exclusion list for one builder. The news step uses
     * footballDemonestrationIndicies.
     */
    static ArrayList<Integer> weatherDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> footballDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> uberEatsDemonestrationIndicies = new ArrayList<>();
    static ArrayList<Integer> contactPermissionRequestIndicies = new ArrayList<>();
    static ArrayList<Integer> contactPermissionGrantedIndicies = new ArrayList<>();
    static ArrayList<Integer> contactPermissionRejectedIndicies = new ArrayList<>();

    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int stepNumber, StorageReference appFolderRef) {
        // The step numbers used are 1, 2, 3, 5, 6 and 7. A value of 4 has no case and, like any
        // other unlisted value, reaches default.
        switch (stepNumber) {

            case 1:
                return getGeneralDemonestration(userProfile, appFolderRef);

            case 2:
                return getWeatherDemonestration(userProfile, appFolderRef);

            case 3:
                return getNewsDemonstration(userProfile, appFolderRef);

            case 5:
                // the app is now going to ask the user for permission to access the user's contacts
                return getContactsPermissionRequestReply(userProfile, appFolderRef);

            case 6:
                return getContactsPermissionGrantedReply(userProfile, appFolderRef);

            case 7:
                return getContactsPermissionRejectedReply(userProfile, appFolderRef);

            // userProfile must be non-null here, as it must be in every builder, since each one
            // reads getGender or getSelectedAccent.
            default:
                return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
    }

    // step 1
    private static ArrayList<ReplyItem> getGeneralDemonestration(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // The value 1 selects the male wording. Any other value selects the female wording.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem(
                    "انت عارف .. انا اقدر اساعدك في حاجات كتير..!",
                    appFolderRef.child("on_boarding").child("on_boarding_demonestration_general_male.mp3")
            ));

            // The single candidate means index 0 is the only one get can accept. Both branches
            // pass generalDemonestrationIndicies, so they share its history.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, generalDemonestrationIndicies)));
        }

        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem(
                    "انتي عارفة .. انا اقدر اساعدك في حاجات كتير..!",
                    appFolderRef.child("on_boarding").child("on_boarding_demonestration_general_female.mp3")
            ));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, generalDemonestrationIndicies)));
        }

        return replyItem;
    }

    // step 2
    private static ArrayList<ReplyItem> getWeatherDemonestration(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // This step repeats the general line and adds a prompt to ask about the temperature. It
        // uses separate audio files and a separate index list from step 1.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem(
                    "انت عارف .. انا اقدر اساعدك في حاجات كتير..! جرب كدا اسألني على درجة الحرارة..",
                    appFolderRef.child("on_boarding").child("on_boarding_demonestration_general_and_weather_male.mp3")
            ));

            // The male and female options are kept in different local lists but select through the
            // same weatherDemonestrationIndicies.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, weatherDemonestrationIndicies)));
        }

        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem(
                    "انتي عارفة .. انا اقدر اساعدك في حاجات كتير..! جربي كدا اسأليني عن درجة الحرارة..",
                    appFolderRef.child("on_boarding").child("on_boarding_demonestration_general_and_weather_female.mp3")
            ));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, weatherDemonestrationIndicies)));
        }

        return replyItem;
    }

    // step 3 : news demonstration
    private static ArrayList<ReplyItem> getNewsDemonstration(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // The gender split works as in the earlier steps: 1 means male, anything else means
        // female.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male;

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("جرب كدا اسألني علي أخبار انهاردة",
                    appFolderRef.child("on_boarding").child("on_boarding_demonestration_football_male.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, footballDemonestrationIndicies)));
        }

        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("جربي كدا اسأليني عن أخبار انهاردة",
                    appFolderRef.child("on_boarding").child("on_boarding_demonestration_football_female.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, footballDemonestrationIndicies)));
        }

        return replyItem;
    }


    // step 5
    private static ArrayList<ReplyItem> getContactsPermissionRequestReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // The request text is the same in both branches. Only the audio file differs by gender.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male;
            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("عشان اقدر اعملك مكالمات هحتاج تصريح جهات الاتصال .. ممكن آخده؟",
                    appFolderRef.child("on_boarding").child("on_boarding_contacts_permission_request_male.mp3")));

            // Both branches select through contactPermissionRequestIndicies, so a pick made for
            // either gender is recorded in the same list.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, contactPermissionRequestIndicies)));
        }

        else {
            // female
            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("عشان اقدر اعملك مكالمات هحتاج تصريح جهات الاتصال .. ممكن آخده؟",
                    appFolderRef.child("on_boarding").child("on_boarding_contacts_permission_request_female.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, contactPermissionRequestIndicies)));
        }

        return replyItem;
    }

    // step 6
    private static ArrayList<ReplyItem> getContactsPermissionGrantedReply(UserProfile userProfile, StorageReference appFolderRef){
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // Both branches build the same text and the same audio reference, so the result does not
        // depend on gender. The branch only changes which local list holds the candidate.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("تمام انا بجهز قاعدة البيانات دلوقتي",
                    appFolderRef.child("on_boarding").child("on_boarding_contacts_permission_accepted_general.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, contactPermissionGrantedIndicies)));
        }

        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("تمام انا بجهز قاعدة البيانات دلوقتي",
                    appFolderRef.child("on_boarding").child("on_boarding_contacts_permission_accepted_general.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, contactPermissionGrantedIndicies)));
        }

        return replyItem;
    }

    // step 7
    private static ArrayList<ReplyItem> getContactsPermissionRejectedReply(UserProfile userProfile, StorageReference appFolderRef) {
        ArrayList<ReplyItem> replyItem = new ArrayList<ReplyItem>();
        // Step 7 is the counterpart of step 6. Here the text and the audio both change with
        // gender.
        int gender = userProfile.getGender();

        if (gender == 1) {
            // male

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("مفيش مشكلة.. انت ممكن تديهوني في اي وقت بعد كدا!",
                    appFolderRef.child("on_boarding").child("on_boarding_contacts_permission_rejected_male.mp3")));

            // With one candidate, the chosen index must be 0 for get to succeed. The index history
            // is kept in contactPermissionRejectedIndicies.
            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, contactPermissionRejectedIndicies)));
        }
        else {
            // female

            ArrayList<ReplyItem> allPossibleOptions = new ArrayList<ReplyItem>();
            allPossibleOptions.add(new ReplyItem("مفيش مشكلة.. انتي ممكن تديهوني في اي وقت بعد كدا!",
                    appFolderRef.child("on_boarding").child("on_boarding_contacts_permission_rejected_female.mp3")));

            replyItem.add(allPossibleOptions.get(ReplySelector.getRandomNonRepeatedIndex(allPossibleOptions, contactPermissionRejectedIndicies)));
        }

        return replyItem;
    }
}
