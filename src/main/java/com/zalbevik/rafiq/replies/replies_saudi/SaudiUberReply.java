/*
 * Chooses the spoken replies, each a text line paired with a Firebase Storage audio clip, that the
 * assistant gives at each step of booking a ride through Uber. A caller passes a numeric reply
 * case to one of the two getReply overloads. The first returns a single ReplyItem for status,
 * permission and error cases. The second returns an ordered list for the ride-progress cases 9 to
 * 11, where an ETA band, a driver-rating band and a licence-plate lead-in followed by
 * per-character items may be appended. Each builder fills a gender-specific candidate list and
 * hands it, with one of the static index-history lists, to
 * ReplySelector.getRandomNonRepeatedIndex; some history lists are shared by several builders.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * Holds only static members and no instance state, so every history list below lives as long as
 * the class is loaded and is shared by all callers and all user profiles that pass through it.
 */
public class SaudiUberReply {

    private static final String YA = " يا ";

    /**
     * Band boundaries for the two ETA helpers. Both helpers compare with strict greater-than, so a
     * boundary value falls into the lower band: an eta of exactly 15 is not above ETA_FIFTEEN and
     * gets the clip whose name says less_15, while 16 gets more_15.
     */
    private static final int ETA_FIFTEEN = 15;
    private static final int ETA_TEN = 10;
    private static final int ETA_FIVE = 5;
    /**
     * ETA_FOUR, ETA_THREE and ETA_ONE are read only by generateReplyForEtaAccepted, which splits
     * the low end into single-step bands; generateReplyForEtaProcessing stops at ETA_TWO.
     */
    private static final int ETA_FOUR = 4;
    private static final int ETA_THREE = 3;
    private static final int ETA_TWO = 2;
    private static final int ETA_ONE = 1;

    /**
     * One history list per reply group, passed together with the candidate list to
     * ReplySelector.getRandomNonRepeatedIndex so the pick can depend on earlier calls of the same
     * group. Being static and mutable, whatever the selector records in them persists across calls
     * and users for the life of the process, and no method in this class clears them.
     */
    static ArrayList<Integer> usedIndicesWillOpenUber = new ArrayList<>();
    static ArrayList<Integer> usedIndicesCantFindUber = new ArrayList<>();
    static ArrayList<Integer> usedIndicesRidePickUpAndProcessing = new ArrayList<>();
    /**
     * Passed by both generateReplyForEtaProcessing and generateReplyForEtaAccepted, so the
     * processing-stage and accepted-stage ETA picks feed one history even though they build
     * different clip lists.
     */
    static ArrayList<Integer> usedIndicesEta = new ArrayList<>();
    static ArrayList<Integer> usedIndicesAccepted = new ArrayList<>();
    static ArrayList<Integer> usedIndicesArriving = new ArrayList<>();
    /**
     * Passed by generateReplyForLicencePlate on both of its paths, so one history serves the
     * one-entry list built on acceptance and the two-entry list built while arriving.
     */
    static ArrayList<Integer> usedIndicesLicencePlate = new ArrayList<>();
    /**
     * Passed only by generateReplyForDriverRating, which is reached only from the accepted-ride
     * list.
     */
    static ArrayList<Integer> usedIndicesRating = new ArrayList<>();
    static ArrayList<Integer> usedIndicesWillCancel = new ArrayList<>();
    /**
     * Passed by both getReplyRideSurgeAcceptedWillRequest and getReplyRideSurgeInit. Both build
     * two-entry lists with the general clip first, so the two cases share one history.
     */
    static ArrayList<Integer> usedIndicesSurgeAcceptedWillRequest = new ArrayList<>();
    static ArrayList<Integer> usedIndicesSurgeInform = new ArrayList<>();
    /**
     * Passed by both getReplyRideSurgeTimeOut and getReplyRideWillCancel. Those two methods also
     * build the same texts and clips.
     */
    static ArrayList<Integer> usedIndicesSurgeTimeOut = new ArrayList<>();
    static ArrayList<Integer> usedIndicesSurgeInit = new ArrayList<>();
    static ArrayList<Integer> usedIndicesAuthorizeRafiQ = new ArrayList<>();
    /**
     * Passed by getReplyAuthorizationFailed, getReplyLocationPermissionNotGranted and
     * getReplyGPSWasntOpened. All three build the same four auth_failed candidates, so a failed
     * authorization, a denied location permission and an unopened GPS draw from one shared
     * history.
     */
    static ArrayList<Integer> usedIndicesAuthorizationFailed = new ArrayList<>();
    static ArrayList<Integer> usedIndicesPromptForLocationPermission = new ArrayList<>();
    static ArrayList<Integer> usedIndicesLocationPermissionNotGranted = new ArrayList<>();
    static ArrayList<Integer> usedIndicesInstallGooglePlayServices = new ArrayList<>();
    static ArrayList<Integer> usedIndicesWillRequest = new ArrayList<>();
    static ArrayList<Integer> usedIndicesRideNoDriver = new ArrayList<>();
    static ArrayList<Integer> usedIndicesDriverCancelled = new ArrayList<>();
    static ArrayList<Integer> usedIndicesRideCancelledSuccessfully = new ArrayList<>();
    static ArrayList<Integer> usedIndicesUberGeneralError = new ArrayList<>();
    static ArrayList<Integer> usedIndicesUberNetworkError = new ArrayList<>();
    static ArrayList<Integer> usedIndicesRideInProgress = new ArrayList<>();
    static ArrayList<Integer>   usedIndicesOpenGPS           = new ArrayList<>();
    static ArrayList<Integer>   usedIndicesGPSWasntOpened    = new ArrayList<>();


    /**
     * Maps a single-item reply case to its builder. Cases 9, 10 and 11 are absent here because
     * they belong to the list-returning overload; passing them, or any other unmatched value such
     * as 0 or 25, reaches the accent-based default item. The action argument is forwarded, but
     * none of the builders below reads it.
     */
    public static ReplyItem getReply(UserProfile userProfile, UberAction action, int replyCase, StorageReference storageReference) {
        // Every matched case returns straight from its builder, so no case falls through into the
        // next.
        switch (replyCase) {
            case 1:
                return getReplyWillOpenUber(userProfile, action, storageReference);
            case 2:
                return getReplyCantFindApp(userProfile, action, storageReference);
            case 3:
                return getReplyAuthorizeRafiQ(userProfile, action, storageReference);
            case 4:
                return getReplyAuthorizationFailed(userProfile, action, storageReference);
            case 5:
                return getReplyLocationPermissionNotGranted(userProfile, action, storageReference);
            case 6:
                return getReplyPromptForLocationPermission(userProfile, action, storageReference);
            case 7:
                return getReplyInstallPlayServices(userProfile, action, storageReference);
            case 8:
                return getReplyRideNoDriver(userProfile, action, storageReference);
            case 12:
                return getReplyRideDriverCancelled(userProfile, action, storageReference);
            case 13:
                return getReplyRideCancelledSuccessfully(userProfile, action, storageReference);
            case 14:
                return getReplyRideInProgress(userProfile, action, storageReference);
            case 15:
                return getReplyRideGeneralError(userProfile, action, storageReference);
            case 16:
                return getReplyRideNetworkError(userProfile, action, storageReference);
            case 17:
                return getReplyWillRequest(userProfile, action, storageReference);
            case 18:
                return getReplyRideWillCancel(userProfile, action, storageReference);
            case 19:
                return getReplyRideSurgeAcceptedWillRequest(userProfile, action, storageReference);
            case 20:
                return getReplyRideSurgeInform(userProfile, action, storageReference);
            case 21:
                return getReplyRideSurgeTimeOut(userProfile, action, storageReference);
            case 22:
                return getReplyRideSurgeInit(userProfile, action, storageReference);
            case 23:
                return getReplyOpenGPS(userProfile, action, storageReference);
            case 24:
                return getReplyGPSWasntOpened(userProfile, action, storageReference);
        }
        // Reached only when no case matched; the default depends solely on the profile's selected
        // accent, not on gender or the storage reference.
        return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
    }



    /**
     * List-returning dispatcher for the ride-progress cases. Case 9 adds at most an ETA item to
     * its lead-in, case 10 may add ETA, rating and licence-plate items, and case 11 may add ETA
     * and licence-plate items. Any other value, including the single-item case numbers 1 to 8 and
     * 12 to 24, yields the accent-based default list.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile, int replyCase, String licencePlate, float rating, int eta, StorageReference storageReference) {
        switch (replyCase) {
            case 9:
                return getReplyRidePickUpAndProcessing(userProfile, licencePlate, rating, eta, storageReference);
            case 10:
                return getReplyRideAccepted(userProfile, licencePlate, rating, eta, storageReference);
            case 11:
                return getReplyRideArriving(userProfile, licencePlate, rating, eta, storageReference);
        }
        return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
    }

    /**
     * Builds one candidate per gender, so the selector has a single slot to choose from. Both
     * branches pass usedIndicesCantFindUber.
     */
    private static ReplyItem getReplyCantFindApp(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        // Only the value 1 selects the male candidates; every other value, including 0 or any
        // unset gender, takes the female path below. Every gender split in this class uses this
        // same test.
        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "انت مو محمل \"اوبر\"، يلا ننزله من البلاي ستور",
                    reference.child("uber").child("uber_cant_find_app_male_1.mp3")
            ));
            // With one candidate the only index that get accepts is 0; any other value from the
            // selector would throw IndexOutOfBoundsException.
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesCantFindUber));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "انتي مو محملة \"اوبر\"، يلا ننزله من البلاي ستو",
                reference.child("uber").child("uber_cant_find_app_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesCantFindUber));
    }

    /**
     * When ReplySelector.getYaName yields a name item, a fixed line is returned with that item
     * attached and the history list is not passed on that path. Otherwise one of four candidates
     * is drawn: two general clips shared by both genders and two gender-specific clips. The clips
     * for this case are read from the careem folder of the storage reference.
     */
    private static ReplyItem getReplyWillOpenUber(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();
        // Fetched once before the gender split because both branches test it; a null result sends
        // either branch to the random pick.
        ReplyItem  nameItem              = ReplySelector.getYaName(userProfile, reference, false);

        if (gender == 1) {
            if (nameItem != null) {
                ReplyItem replyItem = new ReplyItem(
                        "توصل بالسلامة",
                        reference.child("careem").child("careem_will_open_careem_recorded_male_1.mp3"));
                // The name item is attached to the returned item rather than added as a second
                // entry, because this method returns a single ReplyItem.
                replyItem.setNameItem(nameItem);
                return replyItem;
            }

            // Slots 0 and 1 hold the same general clips in both branches, and slots 2 and 3 hold
            // the gendered ones. This gives the female branch the same four-slot layout.
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "\u0631\u062d\u0644\u0629 \u0633\u0639\u06cc\u062f\u0629",
                    reference.child("careem").child("careem_will_open_careem_general_1.mp3")
            ));

            possibleReplyItems.add(new ReplyItem(
                    "\u0637\u0631\u06cc\u0642 \u0627\u0644\u0633\u0644\u0627\u0645\u0629",
                    reference.child("careem").child("careem_will_open_careem_general_2.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "توصل بالسلامة",
                    reference.child("careem").child("careem_will_open_careem_male_1.mp3")
            ));

            possibleReplyItems.add(new ReplyItem(
                    "\u0627\u0644\u0644\u0647 \u06cc\u06cc\u0633\u0631 \u0637\u0631\u06cc\u0642\u0643",
                    reference.child("careem").child("careem_will_open_careem_male_2.mp3")
            ));

            // Both gender branches pass usedIndicesWillOpenUber, so whatever the selector records
            // while serving one gender is seen when the other gender is served.
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesWillOpenUber));
        }


        // Female path, reached for every gender other than 1. The name check is repeated here
        // because the male branch returned before this point.
        if (nameItem != null) {
            ReplyItem replyItem = new ReplyItem(
                    "توصلي بالسلامة",
                    reference.child("careem").child("careem_will_open_careem_recorded_female_1.mp3"));
            replyItem.setNameItem(nameItem);
            return replyItem;
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "\u0631\u062d\u0644\u0629 \u0633\u0639\u06cc\u062f\u0629",
                reference.child("careem").child("careem_will_open_careem_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "\u0637\u0631\u06cc\u0642 \u0627\u0644\u0633\u0644\u0627\u0645\u0629",
                reference.child("careem").child("careem_will_open_careem_general_2.mp3")
        ));
        possibleReplyItems.add(new ReplyItem(
                "توصلي بالسلامة",
                reference.child("careem").child("careem_will_open_careem_female_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "\u0627\u0644\u0644\u0647 \u06cc\u06cc\u0633\u0631 \u0637\u0631\u06cc\u0642\u0643",
                reference.child("careem").child("careem_will_open_careem_female_2.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesWillOpenUber));
    }

    /**
     * Two candidates per gender, with the general clip at index 0 and the gendered clip at index
     * 1. Both branches share usedIndicesAuthorizeRafiQ, so the history spans both genders.
     */
    private static ReplyItem getReplyAuthorizeRafiQ(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "عشان اقدر اطلب اوبر هحتاج التصريحات دي",
                    reference.child("uber").child("uber_auth_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "انا هحتاج منك شوية تصريحات عشان اقدر اطلبلك اوبر",
                    reference.child("uber").child("uber_auth_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizeRafiQ));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "عشان اقدر اطلب اوبر هحتاج التصريحات دي",
                reference.child("uber").child("uber_auth_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انا هحتاج منك شوية تصريحات عشان اقدر اطلبلك اوبر",
                reference.child("uber").child("uber_auth_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizeRafiQ));
    }

    /**
     * Two candidates per gender, general first and gendered second. The same candidates and the
     * same history list are built by the location-permission-denied and GPS-not-opened builders,
     * so those three cases rotate through one shared sequence.
     */
    private static ReplyItem getReplyAuthorizationFailed(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "كدا انا هفتح البرنامج بس، رحلة سعيدة",
                    reference.child("uber").child("uber_auth_failed_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلب بنفسك",
                    reference.child("uber").child("uber_auth_failed_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizationFailed));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "كدا انا هفتح البرنامج بس، رحلة سعيدة",
                reference.child("uber").child("uber_auth_failed_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلبي بنفسك",
                reference.child("uber").child("uber_auth_failed_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizationFailed));
    }

    /**
     * Same two-slot layout as the authorization prompt: the general clip first, the gendered clip
     * second. It has its own history list, usedIndicesPromptForLocationPermission.
     */
    private static ReplyItem getReplyPromptForLocationPermission(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "انا هحتاج تصريح لإستخدام الموقع عشان اقدر اطلب اوبر",
                    reference.child("uber").child("uber_permission_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "مش هقدر اطلب لك اوبر من غير ما \u0627\u0653\u062e\u062f تصريح معرفة موقعك",
                    reference.child("uber").child("uber_permission_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesPromptForLocationPermission));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "انا هحتاج تصريح لإستخدام الموقع عشان اقدر اطلب اوبر",
                reference.child("uber").child("uber_permission_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "مش هقدر اطلب لك اوبر من غير ما \u0627\u0653\u062e\u062f  تصريح معرفة موقعك",
                reference.child("uber").child("uber_permission_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesPromptForLocationPermission));
    }

    /**
     * Builds exactly the candidates of getReplyAuthorizationFailed and passes that method's
     * history list, so this case returns the same texts and clips and advances the same history.
     */
    private static ReplyItem getReplyLocationPermissionNotGranted(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "كدا انا هفتح البرنامج بس، رحلة سعيدة",
                    reference.child("uber").child("uber_auth_failed_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلب بنفسك",
                    reference.child("uber").child("uber_auth_failed_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizationFailed));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "كدا انا هفتح البرنامج بس، رحلة سعيدة",
                reference.child("uber").child("uber_auth_failed_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلبي بنفسك",
                reference.child("uber").child("uber_auth_failed_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizationFailed));
    }

    /**
     * Two candidates per gender, with the general clip first. Both branches share
     * usedIndicesInstallGooglePlayServices.
     */
    private static ReplyItem getReplyInstallPlayServices(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "جوجل بلاي services مش موجودة على التليفون، يلا ننزلها من البلاي ستور",
                    reference.child("uber").child("uber_play_services_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "انت معندكش جوجل بلاي services يلا ننزلها سوا من البلاي ستور",
                    reference.child("uber").child("uber_play_services_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesInstallGooglePlayServices));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "جوجل بلاي services مش موجودة على التليفون، يلا ننزلها من البلاي ستور",
                reference.child("uber").child("uber_play_services_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انتي معندكيش جوجل بلاي services يلا ننزلها سوا من البلاي ستور",
                reference.child("uber").child("uber_play_services_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesInstallGooglePlayServices));
    }

    /**
     * Two candidates per gender, general first and gendered second. The two texts are the same in
     * both branches, and only the second clip file differs by gender.
     */
    private static ReplyItem getReplyWillRequest(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();

            possibleReplyItems.add(new ReplyItem(
                    "انا هحجز رحلة من اوبر حالا",
                    reference.child("uber").child("uber_will_request_general_1.mp3")
            ));

            possibleReplyItems.add(new ReplyItem(
                    "هطلبلك اوبر حالا",
                    reference.child("uber").child("uber_will_request_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesWillRequest));

        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();

        possibleReplyItems.add(new ReplyItem(
                "انا هحجز رحلة من اوبر حالا",
                reference.child("uber").child("uber_will_request_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "هطلبلك اوبر حالا",
                reference.child("uber").child("uber_will_request_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesWillRequest));
    }

    /**
     * Two candidates per gender, general first. Only the second text and clip change with gender,
     * and both branches pass usedIndicesRideNoDriver.
     */
    private static ReplyItem getReplyRideNoDriver(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "للأسف مفيش اي كابتن قريب من المكان، ممكن نحاول في وقت تاني",
                    reference.child("uber").child("uber_no_driver_general_1.mp3")
            ));

            possibleReplyItems.add(new ReplyItem(
                    "انا مش لاقي اي كابتن حواليك، يا ريت تحاول في وقت تاني",
                    reference.child("uber").child("uber_no_driver_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesRideNoDriver));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "للأسف مفيش اي كابتن قريب من المكان، ممكن نحاول في وقت تاني",
                reference.child("uber").child("uber_no_driver_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انا مش لاقي اي كابتن حواليكي، يا ريت تحاولي في وقت تاني",
                reference.child("uber").child("uber_no_driver_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesRideNoDriver));
    }

    /**
     * Both texts are identical across the two branches; only the second clip file differs by
     * gender. Both branches share usedIndicesDriverCancelled.
     */
    private static ReplyItem getReplyRideDriverCancelled(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "مع الاسف الكابتن اضطر يلغي الرحلة، هحجز رحلة تانية دلوقتي",
                    reference.child("uber").child("uber_driver_cancelled_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "الكابتن لغى الرحلة مع الاسف .. هطلبلك رحلة تانية دلوقتي",
                    reference.child("uber").child("uber_driver_cancelled_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesDriverCancelled));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "مع الاسف الكابتن اضطر يلغي الرحلة، هحجز رحلة تانية دلوقتي",
                reference.child("uber").child("uber_driver_cancelled_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "الكابتن لغى الرحلة مع الاسف .. هطلبلك رحلة تانية دلوقتي",
                reference.child("uber").child("uber_driver_cancelled_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesDriverCancelled));
    }

    /**
     * In the male branch both candidates carry the same text and differ only in clip. In the
     * female branch the second candidate has its own text. Both branches share
     * usedIndicesRideCancelledSuccessfully.
     */
    private static ReplyItem getReplyRideCancelledSuccessfully(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "كدا الرحلة اتلغت خلاص",
                    reference.child("uber").child("uber_user_cancelled_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "كدا الرحلة اتلغت خلاص",
                    reference.child("uber").child("uber_user_cancelled_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesRideCancelledSuccessfully));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "كدا الرحلة اتلغت خلاص",
                reference.child("uber").child("uber_user_cancelled_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انا لغيتلك الرحلة بنجاح",
                reference.child("uber").child("uber_user_cancelled_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesRideCancelledSuccessfully));
    }

    /**
     * One candidate per gender with identical text, so only the clip differs; index 0 is the only
     * valid pick.
     */
    private static ReplyItem getReplyRideInProgress(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "الرحلة ابتدت، اتمنالك رحلة سعيدة",
                    reference.child("uber").child("uber_ride_started_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesRideInProgress));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "الرحلة ابتدت، اتمنالك رحلة سعيدة",
                reference.child("uber").child("uber_ride_started_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesRideInProgress));
    }

    /**
     * One candidate per gender, so index 0 is the only valid pick. The texts differ only in the
     * verb ending and each has its own clip.
     */
    private static ReplyItem getReplyRideGeneralError(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "في \u062e\u0637\u0627\u0654 حصل.. ممكن تشوف اي تفاصيل على رحلتك من برنامج اوبر",
                    reference.child("uber").child("uber_error_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesUberGeneralError));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "في \u062e\u0637\u0627\u0654 حصل.. ممكن تشوفي اي تفاصيل على رحلتك من برنامج اوبر",
                reference.child("uber").child("uber_error_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesUberGeneralError));
    }

    /**
     * One candidate per gender with its own clip; index 0 is the only valid pick, and both
     * branches share usedIndicesUberNetworkError.
     */
    private static ReplyItem getReplyRideNetworkError(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "مع الاسف مفيش اتصال بالانترنت .. تابع رحلتك من برنامج اوبر",
                    reference.child("uber").child("uber_network_error_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesUberNetworkError));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "مع الاسف مفيش اتصال بالانترنت .. تابعي رحلتك من برنامج اوبر",
                reference.child("uber").child("uber_network_error_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesUberNetworkError));
    }

    /**
     * Builds the same texts and surge_time_out clips as getReplyRideSurgeTimeOut and passes that
     * method's history list, so a will-cancel reply and a surge time-out reply are the same.
     */
    private static ReplyItem getReplyRideWillCancel(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "انا \u0627\u0653\u0633\u0641، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاول مرة تانية",
                    reference.child("uber").child("uber_surge_time_out_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeTimeOut));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "انا \u0627\u0653\u0633\u0641، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاولي مرة تانية",
                reference.child("uber").child("uber_surge_time_out_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeTimeOut));
    }

    /**
     * Two candidates per gender, with the general confirmation clip first. This history list is
     * also advanced by getReplyRideSurgeInit.
     */
    private static ReplyItem getReplyRideSurgeAcceptedWillRequest(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "تمام، انا هكمل الحجز دلوقتي",
                    reference.child("uber").child("uber_surge_confirmed_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "كدا هقدر اكملك طلب الرحلة",
                    reference.child("uber").child("uber_surge_confirmed_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeAcceptedWillRequest));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "تمام، انا هكمل الحجز دلوقتي",
                reference.child("uber").child("uber_surge_confirmed_general_1.mp3")
        ));
        possibleReplyItems.add(new ReplyItem(
                "كدا هقدر اكملك طلب الرحلة",
                reference.child("uber").child("uber_surge_confirmed_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeAcceptedWillRequest));
    }

    /**
     * One candidate per gender, so the selector can only yield index 0. The female text differs
     * throughout in its verb and adjective endings, not just in one word.
     */
    private static ReplyItem getReplyRideSurgeInform(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "دا كدا زيادة التعريفة، لو عايز تكمل دوس موافق، و بعد كدا اكتب معامل الزيادة في الصفحة الجاية",
                    reference.child("uber").child("uber_surge_instructions_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeInform));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "دا كدا زيادة التعريفة، لو عايزة تكملي دوسي موافقة، و بعد كدا اكتبي معامل الزيادة في الصفحة الجاية",
                reference.child("uber").child("uber_surge_instructions_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeInform));
    }

    /**
     * One candidate per gender, shared in text, clip and history with getReplyRideWillCancel.
     */
    private static ReplyItem getReplyRideSurgeTimeOut(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "انا \u0627\u0653\u0633\u0641، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاول مرة تانية",
                    reference.child("uber").child("uber_surge_time_out_male_1.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeTimeOut));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "انا \u0627\u0653\u0633\u0641، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاولي مرة تانية",
                reference.child("uber").child("uber_surge_time_out_female_1.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeTimeOut));
    }

    /**
     * Two candidates per gender with the general clip first. It passes
     * usedIndicesSurgeAcceptedWillRequest, the history of the surge-confirmed reply, so surge
     * start and surge confirmation share one history.
     */
    private static ReplyItem getReplyRideSurgeInit(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "في زيادة في تعريفة الرحلة، يلا نشوف هتبقى كام",
                    reference.child("uber").child("uber_surge_init_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "في زيادة في تعريفة الرحلة، تعالى نشوف هتبقى كام",
                    reference.child("uber").child("uber_surge_init_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeAcceptedWillRequest));
        }
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "في زيادة في تعريفة الرحلة، يلا نشوف هتبقى كام",
                reference.child("uber").child("uber_surge_init_general_1.mp3")
        ));
        possibleReplyItems.add(new ReplyItem(
                "في زيادة في تعريفة الرحلة، تعالي نشوف هتبقى كام",
                reference.child("uber").child("uber_surge_init_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesSurgeAcceptedWillRequest));
    }

    /**
     * Unlike most builders here, no clip is shared between genders: all four clips are
     * gender-specific, although the second text is identical in both branches. Both branches pass
     * usedIndicesOpenGPS.
     */
    private static ReplyItem getReplyOpenGPS(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "بقولك ايه، افتح الجي بي اس عشان اقدر احدد مكانك بالظبط",
                    reference.child("uber").child("uber_open_gps_male_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "الجي بي اس لازم يكون مفتوح عشان اقدر اعرف مكانك فين",
                    reference.child("uber").child("uber_open_gps_male_2.mp3")
            ));
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesOpenGPS));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "لو سمحتي افتحي الجي بي اس عشان اقدر احدد مكانك بالظبط",
                reference.child("uber").child("uber_open_gps_female_1.mp3")
        ));
        possibleReplyItems.add(new ReplyItem(
                "الجي بي اس لازم يكون مفتوح عشان اقدر اعرف مكانك فين",
                reference.child("uber").child("uber_open_gps_female_2.mp3")
        ));
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesOpenGPS));
    }

    /**
     * Builds the same four auth_failed candidates as getReplyAuthorizationFailed and passes the
     * same history, so declining to open GPS gives the same reply as a failed authorization.
     */
    private static ReplyItem getReplyGPSWasntOpened(UserProfile userProfile, UberAction action, StorageReference reference) {
        userProfile.getFirstArabicName();
        int gender = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            possibleReplyItems.add(new ReplyItem(
                    "كدا انا هفتح البرنامج بس، رحلة سعيدة",
                    reference.child("uber").child("uber_auth_failed_general_1.mp3")
            ));
            possibleReplyItems.add(new ReplyItem(
                    "انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلب بنفسك",
                    reference.child("uber").child("uber_auth_failed_male_1.mp3")
            ));

            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizationFailed));
        }

        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        possibleReplyItems.add(new ReplyItem(
                "كدا انا هفتح البرنامج بس، رحلة سعيدة",
                reference.child("uber").child("uber_auth_failed_general_1.mp3")
        ));

        possibleReplyItems.add(new ReplyItem(
                "انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلبي بنفسك",
                reference.child("uber").child("uber_auth_failed_female_1.mp3")
        ));

        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesAuthorizationFailed));

    }

    /**
     * Returns one or two items: a randomly drawn lead-in, then an ETA band when eta is nonzero.
     * licencePlate and rating are accepted to match the dispatcher's signature but do not affect
     * the result.
     */
    private static ArrayList<ReplyItem> getReplyRidePickUpAndProcessing(UserProfile userProfile, String licencePlate, float rating, int eta, StorageReference reference) {
        int gender = userProfile.getGender();
        // isMale holds the same gender == 1 test used elsewhere, and the raw gender is still
        // passed on to the ETA helper.
        boolean isMale = (gender == 1);

        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        if (isMale) {
            ArrayList<ReplyItem> replyItemPossibilities = new ArrayList<>();
            replyItemPossibilities.add(new ReplyItem(
                    "انا بدور على رحلة دلوقتي",
                    reference.child("uber").child("uber_processing_general_1.mp3")
            ));
            replyItemPossibilities.add(new ReplyItem(
                    "انا بدورلك على رحلة دلوقتي",
                    reference.child("uber").child("uber_processing_male_1.mp3")
            ));
            // The lead-in is always the first entry of the returned list, whatever the eta.
            replyItems.add(replyItemPossibilities.get(ReplySelector.getRandomNonRepeatedIndex(replyItemPossibilities, usedIndicesRidePickUpAndProcessing)));
        } else {
            ArrayList<ReplyItem> replyItemPossibilities = new ArrayList<>();
            replyItemPossibilities.add(new ReplyItem(
                    "انا بدور على رحلة دلوقتي",
                    reference.child("uber").child("uber_processing_general_1.mp3")
            ));
            replyItemPossibilities.add(new ReplyItem(
                    "انا بدورلك على رحلة دلوقتي",
                    reference.child("uber").child("uber_processing_female_1.mp3")
            ));
            replyItems.add(replyItemPossibilities.get(ReplySelector.getRandomNonRepeatedIndex(replyItemPossibilities, usedIndicesRidePickUpAndProcessing)));
        }

        // An eta of 0 adds nothing, leaving only the lead-in. Negative values are not filtered
        // here and reach the lowest band of generateReplyForEtaProcessing. Example: eta 7 appends
        // the less_10 processing clip as the second entry.
        if (eta != 0) {
            replyItems.add(generateReplyForEtaProcessing(eta, gender, reference));
        }

        return replyItems;

    }

    /**
     * Builds up to four parts in this order: a lead-in, an ETA band, a rating band, and a
     * licence-plate lead-in followed by the items CharacterReader builds from the plate string.
     * Each optional part is skipped on its own, so a call with eta 0, rating 0 and a null plate
     * returns just the lead-in.
     */
    private static ArrayList<ReplyItem> getReplyRideAccepted(UserProfile userProfile, String licencePlate, float rating, int eta, StorageReference reference) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        userProfile.getFirstArabicName();
        int gender      = userProfile.getGender();
        boolean isMale = (gender == 1);

        if (isMale) {
            ArrayList<ReplyItem> replyItemPossibilities = new ArrayList<>();
            replyItemPossibilities.add(new ReplyItem(
                    "في كابتن جاي في السكة",
                    reference.child("uber").child("uber_accepted_general_1.mp3")
            ));
            replyItemPossibilities.add(new ReplyItem(
                    "في كابتن في الطريق ليك",
                    reference.child("uber").child("uber_accepted_male_1.mp3")
            ));
            // Both gender branches share usedIndicesAccepted and place the general clip at index 0
            // and the gendered clip at index 1.
            replyItems.add(replyItemPossibilities.get(ReplySelector.getRandomNonRepeatedIndex(replyItemPossibilities, usedIndicesAccepted)));
        } else {
            ArrayList<ReplyItem> replyItemPossibilities = new ArrayList<>();
            replyItemPossibilities.add(new ReplyItem(
                    "في كابتن جاي في السكة",
                    reference.child("uber").child("uber_accepted_general_1.mp3")
            ));
            replyItemPossibilities.add(new ReplyItem(
                    "في كابتن في الطريق ليكي",
                    reference.child("uber").child("uber_accepted_female_1.mp3")
            ));
            replyItems.add(replyItemPossibilities.get(ReplySelector.getRandomNonRepeatedIndex(replyItemPossibilities, usedIndicesAccepted)));
        }

        // Uses the accepted-stage ETA bands, which split values from 1 to 5 into separate clips;
        // eta 0 is skipped.
        if (eta != 0) {
            replyItems.add(generateReplyForEtaAccepted(eta, gender, reference));
        }

        // A rating of exactly 0 counts as no rating and is skipped; -0.0f compares equal to 0 and
        // is skipped too. Any other value, including NaN or a negative, reaches
        // generateReplyForDriverRating.
        if (rating != 0) {
            replyItems.add(generateReplyForDriverRating(rating, gender, reference));
        }

        // The null test runs first, so isEmpty is never called on null. Passing true selects the
        // single accepted-state lead-in, which is added before the character items so it comes
        // first in the list.
        if (licencePlate != null && !licencePlate.isEmpty()) {
            replyItems.add(generateReplyForLicencePlate(true, gender, reference));
            // addAll appends the character items after the lead-in, in the order CharacterReader
            // returns them.
            replyItems.addAll(CharacterReader.getCharacterReplyItem(reference, licencePlate));
        }

        return replyItems;
    }

    /**
     * Uses one general lead-in for both genders and reuses the accepted-stage ETA bands. It leaves
     * out the rating even though one is passed, and passes false for the plate lead-in so the
     * gendered two-candidate set is used. With eta 0 and no plate it returns only the lead-in.
     */
    private static ArrayList<ReplyItem> getReplyRideArriving(UserProfile userProfile, String licencePlate, float rating, int eta, StorageReference reference) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        userProfile.getFirstArabicName();
        int gender      = userProfile.getGender();

        ArrayList<ReplyItem> replyItemPossibilities = new ArrayList<>();
        replyItemPossibilities.add(new ReplyItem(
                "الكابتن خلاص على وصول",
                reference.child("uber").child("uber_arriving_general_1.mp3")
        ));
        // One candidate, so index 0 is the only valid pick; usedIndicesArriving is passed anyway.
        replyItems.add(replyItemPossibilities.get(ReplySelector.getRandomNonRepeatedIndex(replyItemPossibilities, usedIndicesArriving)));

        if (eta != 0) {
            replyItems.add(generateReplyForEtaAccepted(eta, gender, reference));
        }


        // Same order as on acceptance: the plate lead-in first, then the plate's character items.
        if (licencePlate != null && !licencePlate.isEmpty()) {
            replyItems.add(generateReplyForLicencePlate(false, gender, reference));
            replyItems.addAll(CharacterReader.getCharacterReplyItem(reference, licencePlate));
        }

        return replyItems;
    }

    /**
     * Maps eta to one of five bands with strict greater-than tests, checked from the top down so
     * the first match wins. Worked values: 20 gives more_15, 15 and 11 give less_15, 10 and 6 give
     * less_10, 5 and 3 give less_5, and 2, 1, 0 or any negative give less_2. The list always holds
     * exactly one item, and gender is not consulted.
     */
    private static ReplyItem generateReplyForEtaProcessing(int eta, int gender, StorageReference reference) {
        ArrayList<ReplyItem> replies = new ArrayList<>();

        if (eta > ETA_FIFTEEN) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اكتر من ربع ساعة",
                    reference.child("uber").child("uber_p_eta_more_15_general_1.mp3")
            ));
        } else if (eta > ETA_TEN) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من ربع ساعة",
                    reference.child("uber").child("uber_p_eta_less_15_general_1.mp3")
            ));
        } else if (eta > ETA_FIVE) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من عشر دقايق دقايق",
                    reference.child("uber").child("uber_p_eta_less_10_general_1.mp3")
            ));
        } else if (eta > ETA_TWO) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من خمس دقايق",
                    reference.child("uber").child("uber_p_eta_less_5_general_1.mp3")
            ));
        } else {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من دقيقتين",
                    reference.child("uber").child("uber_p_eta_less_2_general_1.mp3")
            ));
        }

        // Only index 0 exists, so get succeeds only when the selector returns 0. The history
        // passed is usedIndicesEta, which the accepted-stage helper also uses.
        return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesEta));
    }

    /**
     * Same top-down strict tests as the processing helper but with single-step bands below 6: 5
     * gives less_5, 4 gives less_4, 3 gives less_3, 2 gives less_2, and 1, 0 or any negative gives
     * less_1. Above that, 16 or more gives more_15, 11 to 15 gives less_15 and 6 to 10 gives
     * less_10. Several low bands share one text string but each has its own clip file.
     */
    private static ReplyItem generateReplyForEtaAccepted(int eta, int gender, StorageReference reference) {
        ArrayList<ReplyItem> replies = new ArrayList<>();

        if (eta > ETA_FIFTEEN) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اكتر من ربع ساعة",
                    reference.child("uber").child("uber_ac_eta_more_15_general_1.mp3")
            ));
        } else if (eta > ETA_TEN) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من ربع ساعة",
                    reference.child("uber").child("uber_ac_eta_less_15_general_1.mp3")
            ));
        } else if (eta > ETA_FIVE) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من عشر دقايق دقايق",
                    reference.child("uber").child("uber_ac_eta_less_10_general_1.mp3")
            ));
        } else if (eta > ETA_FOUR) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من خمس دقايق",
                    reference.child("uber").child("uber_ac_eta_less_5_general_1.mp3")
            ));
        } else if (eta > ETA_THREE) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من خمس دقايق",
                    reference.child("uber").child("uber_ac_eta_less_4_general_1.mp3")
            ));
        } else if (eta > ETA_TWO) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من خمس دقايق",
                    reference.child("uber").child("uber_ac_eta_less_3_general_1.mp3")
            ));
        } else if (eta > ETA_ONE) {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من دقيقتين",
                    reference.child("uber").child("uber_ac_eta_less_2_general_1.mp3")
            ));
        } else {
            replies.add(new ReplyItem(
                    "اقرب كابتن قدامه اقل من خمس دقايق",
                    reference.child("uber").child("uber_ac_eta_less_1_general_1.mp3")
            ));
        }

        // A single-entry list as in the processing helper, paired with the same shared
        // usedIndicesEta history.
        return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesEta));
    }

    /**
     * The float rating is compared against float literals, so 4.8f and 4.9f fall in their own
     * bands and the equality test matches a rating of 4.5f.
     * Worked values: 4.49 gives "less than 4.5"; 4.5 gives "4.5"; 4.55 and 4.6 give "4.6"; 4.65
     * gives "4.7"; 4.95 and 5.0 give five stars. Negative ratings fall into the first band. gender
     * is not used.
     */
    private static ReplyItem generateReplyForDriverRating(float rating, int gender, StorageReference reference) {
        ArrayList<ReplyItem> replies = new ArrayList<>();

        // A NaN rating fails every comparison in this chain, including the equality test, so it
        // falls through to the five-star band.
        if (rating < 4.5f) {
            replies.add(new ReplyItem(
                    "و تقييمه اقل من اربعة و خمسة من عشرة",
                    reference.child("uber").child("uber_rating_less_4_5_general_1.mp3")
            ));
        } else if (rating == 4.5f) {
            replies.add(new ReplyItem(
                    "و تقييمه اربعة و خمسة من عشرة",
                    reference.child("uber").child("uber_rating_4_5_general_1.mp3")
            ));
        } else if (rating <= 4.6f) {
            replies.add(new ReplyItem(
                    "و تقييمه اربعة و ستة من عشرة",
                    reference.child("uber").child("uber_rating_4_6_general_1.mp3")
            ));
        } else if (rating <= 4.7f) {
            replies.add(new ReplyItem(
                    "و تقييمه اربعة و سبعة من عشرة",
                    reference.child("uber").child("uber_rating_4_7_general_1.mp3")
            ));
        } else if (rating <= 4.8f) {
            replies.add(new ReplyItem(
                    "و تقييمه اربعة وثمانية من عشرة",
                    reference.child("uber").child("uber_rating_4_8_general_1.mp3")
            ));
        } else if (rating <= 4.9f) {
            replies.add(new ReplyItem(
                    "و تقييمه اربعة و تسعة من عشرة",
                    reference.child("uber").child("uber_rating_4_9_general_1.mp3")
            ));
        } else {
            replies.add(new ReplyItem(
                    "و تقييمه خمس نجوم",
                    reference.child("uber").child("uber_rating_5_general_1.mp3")
            ));
        }

        // Each band adds exactly one candidate, so index 0 is the only valid pick from this list.
        return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesRating));
    }

    /**
     * The accepted flag chooses the lead-in set. True gives a single general clip, identical for
     * both genders. False gives two gendered clips with different texts. Both paths pass
     * usedIndicesLicencePlate, so one history list meets a one-entry list on acceptance and a
     * two-entry list while arriving.
     */
    private static ReplyItem generateReplyForLicencePlate(boolean accepted, int gender, StorageReference reference) {
        if (gender == 1) {
            ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
            if (accepted) {
                possibleReplyItems.add(new ReplyItem(
                        "و رقم اللوحة",
                        reference.child("uber").child("uber_ac_licence_plate_general_1.mp3")
                ));
            } else {
                possibleReplyItems.add(new ReplyItem(
                        "و بفكرك ان رقم اللوحة",
                        reference.child("uber").child("uber_ar_licence_plate_male_1.mp3")
                ));

                possibleReplyItems.add(new ReplyItem(
                        "و خلي بالك، رقم اللوحة",
                        reference.child("uber").child("uber_ar_licence_plate_male_2.mp3")
                ));
            }
            // On the accepted path only index 0 is valid; on the arriving path indices 0 and 1
            // are.
            return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesLicencePlate));
        }

        // Female path, reached for every gender other than 1. The accepted-state candidate is the
        // same general clip as in the male branch, so only the arriving-state clips differ by
        // gender.
        ArrayList<ReplyItem> possibleReplyItems = new ArrayList<>();
        if (accepted) {
            possibleReplyItems.add(new ReplyItem(
                    "و رقم اللوحة",
                    reference.child("uber").child("uber_ac_licence_plate_general_1.mp3")
            ));
        } else {
            possibleReplyItems.add(new ReplyItem(
                    "و بفكرك ان رقم اللوحة",
                    reference.child("uber").child("uber_ar_licence_plate_female_1.mp3")
            ));

            possibleReplyItems.add(new ReplyItem(
                    "و خلي بالك، رقم اللوحة",
                    reference.child("uber").child("uber_ar_licence_plate_female_2.mp3")
            ));
        }

        // Same index range as the male branch: one slot when accepted, two slots when arriving,
        // with the shared licence-plate history.
        return possibleReplyItems.get(ReplySelector.getRandomNonRepeatedIndex(possibleReplyItems, usedIndicesLicencePlate));
    }

}
