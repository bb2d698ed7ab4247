/*
 * Builds the Egyptian-Arabic replies the assistant gives at each step of ordering a ride through
 * Uber, each reply pairing a line of text with a Firebase Storage reference to its audio clip.
 * Callers pass a numeric reply case to one of two getReply overloads: the first returns a single
 * ReplyItem for app, permission, surge, status and error events, and the second returns an ordered
 * list for ride updates that can carry an ETA, a driver rating and a licence plate. Every builder
 * makes its candidate list fresh on each call and chooses the male- or female-named clip set from
 * profile.getGender(). It then asks ReplySelector for an index, passing one of the static
 * usedIndices lists, which live for the whole process and are in several places shared by more
 * than one case. Case numbers a given overload does not handle fall back to the default reply for
 * the profile's selected accent.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.UberAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * All members are static, so the class is used through its static methods and every caller in the
 * process works against the same history lists.
 */
public class EgyptUberReply {

    /**
     * Thresholds tested with strict greater-than against the eta argument, so each constant is the
     * upper edge of the bucket below it: an eta of exactly 15 is not above ETA_FIFTEEN and takes
     * the under-fifteen clip.
     */
    private static final int ETA_FIFTEEN = 15;
    private static final int ETA_FIVE = 5;
    /**
     * ETA_FOUR, ETA_THREE and ETA_ONE are read only by the accepted-ride ladder, which splits the
     * range under five more finely than the processing ladder.
     */
    private static final int ETA_FOUR = 4;
    private static final int ETA_ONE = 1;
    private static final int ETA_TEN = 10;
    private static final int ETA_THREE = 3;
    private static final int ETA_TWO = 2;
    private static final String YA = " \u064a\u0627 ";

    //Remembering what replies we already used so it won't repeat itself in conversation
    //These lists are kept in memory only, so if the user closes the application, they will be restarted.

    static ArrayList<Integer> usedIndicesWillOpenUber = new ArrayList<>();
    /**
     * History passed for case 2, whose pool holds one clip per gender.
     */
    static ArrayList<Integer> usedIndicesCantFindUber = new ArrayList<>();
    /**
     * History for the processing message that opens the case 9 list.
     */
    static ArrayList<Integer> usedIndicesRidePickUpAndProcessing = new ArrayList<>();
    /**
     * Passed by both ETA ladders, so ETA picks for processing, accepted and arriving updates all
     * go through this one list, although each ladder builds a one-element pool.
     */
    static ArrayList<Integer> usedIndicesEta = new ArrayList<>();
    /**
     * History for the status message that opens the case 10 list; both gender pools keep the
     * general clip at index 0 and the gendered clip at index 1, so the positions mean the same
     * thing whichever gender asks.
     */
    static ArrayList<Integer> usedIndicesAccepted = new ArrayList<>();
    /**
     * History for the single arriving clip that opens the case 11 list.
     */
    static ArrayList<Integer> usedIndicesArriving = new ArrayList<>();
    /**
     * Passed both for the single-clip lead-in of accepted rides and for the two-clip reminder
     * lead-ins of arriving rides, so one list serves pools of size one and two.
     */
    static ArrayList<Integer> usedIndicesLicencePlate = new ArrayList<>();
    /**
     * History for the rating clip; each rating call builds a one-element pool.
     */
    static ArrayList<Integer> usedIndicesRating = new ArrayList<>();
    static ArrayList<Integer> usedIndicesWillCancel = new ArrayList<>();
    /**
     * Passed by the surge-confirmed reply (case 19) and also by the surge-start reply (case 22),
     * so the two surge events share one history list.
     */
    static ArrayList<Integer> usedIndicesSurgeAcceptedWillRequest = new ArrayList<>();
    /**
     * History for the surge instructions of case 20, one clip per gender.
     */
    static ArrayList<Integer> usedIndicesSurgeInform = new ArrayList<>();
    /**
     * Passed by the surge timeout reply (case 21) and by the will-cancel reply (case 18), which
     * build the same one-clip pools.
     */
    static ArrayList<Integer> usedIndicesSurgeTimeOut = new ArrayList<>();
    static ArrayList<Integer> usedIndicesSurgeInit = new ArrayList<>();
    /**
     * History for case 3; both gender pools put the shared general clip first and the gendered
     * clip second.
     */
    static ArrayList<Integer> usedIndicesAuthorizeRafiQ = new ArrayList<>();
    /**
     * Passed by three builders, for cases 4, 5 and 24, which all build identical two-item pools
     * with the uber_auth_failed clips.
     */
    static ArrayList<Integer> usedIndicesAuthorizationFailed = new ArrayList<>();
    /**
     * History for case 6, the prompt asking for location permission.
     */
    static ArrayList<Integer> usedIndicesPromptForLocationPermission = new ArrayList<>();
    static ArrayList<Integer> usedIndicesLocationPermissionNotGranted = new ArrayList<>();
    /**
     * History for case 7, the prompt to install Google Play services.
     */
    static ArrayList<Integer> usedIndicesInstallGooglePlayServices = new ArrayList<>();
    /**
     * History for case 17, announced just before a ride is requested.
     */
    static ArrayList<Integer> usedIndicesWillRequest = new ArrayList<>();
    /**
     * History for case 8, when no driver is found.
     */
    static ArrayList<Integer> usedIndicesRideNoDriver = new ArrayList<>();
    /**
     * History for case 12, when the driver cancels and a new ride is requested.
     */
    static ArrayList<Integer> usedIndicesDriverCancelled = new ArrayList<>();
    /**
     * History for case 13, confirming the user's cancellation.
     */
    static ArrayList<Integer> usedIndicesRideCancelledSuccessfully = new ArrayList<>();
    /**
     * History for case 15, one clip per gender.
     */
    static ArrayList<Integer> usedIndicesUberGeneralError = new ArrayList<>();
    /**
     * History for case 16, one clip per gender.
     */
    static ArrayList<Integer> usedIndicesUberNetworkError = new ArrayList<>();
    /**
     * History for case 14, one clip per gender.
     */
    static ArrayList<Integer> usedIndicesRideInProgress = new ArrayList<>();
    /**
     * History for case 23; both of its pools hold two gender-specific clips.
     */
    static ArrayList<Integer> usedIndicesOpenGPS = new ArrayList<>();
    static ArrayList<Integer> usedIndicesGPSWasntOpened = new ArrayList<>();

    /**
     * Maps a single-reply case number to its builder; every case returns at once, so there is no
     * fall-through between cases. Cases 9, 10 and 11 are not listed here and reach the default,
     * because those ride updates need the trip data taken by the list overload. The uberAction
     * argument is handed to each builder unchanged, and profile must be non-null on every path
     * because each one calls its methods.
     */
    public static ReplyItem getReply(UserProfile profile, UberAction uberAction, int replyCase, StorageReference mStorageRef) {

        // Cases 22 and 21 appear out of numeric order; a switch matches by value, so their
        // position does not change which builder runs.
        switch (replyCase) {
            case 1:

                return getReplyWillOpenUber(profile, uberAction,mStorageRef);


            case 2:

                return getReplyCantFindApp(profile, uberAction,mStorageRef);



            case 3:

                return getReplyAuthorizeRafiQ(profile, uberAction,mStorageRef);


            case 4:

                return getReplyAuthorizationFailed(profile, uberAction,mStorageRef);


            case 5:

                return getReplyLocationPermissionNotGranted(profile,uberAction,mStorageRef);


            case 6:

                return getReplyPromptForLocationPermission(profile,uberAction,mStorageRef);


            case 7:

                return getReplyInstallPlayServices(profile,uberAction,mStorageRef);


            case 17:

                return getReplyWillRequest(profile,uberAction,mStorageRef);


            case 18:

                return getReplyRideWillCancel(profile,uberAction,mStorageRef);

            case 19:

                return getReplyRideSurgeAcceptedWillRequest(profile,uberAction,mStorageRef);


            case 20:

                return getReplyRideSurgeInform(profile,uberAction,mStorageRef);


            case 22:

                return getReplyRideSurgeInit(profile,uberAction,mStorageRef);


            case 21:

                return getReplyRideSurgeTimeOut(profile,uberAction,mStorageRef);

            case 8:

                return getReplyRideNoDriver(profile,uberAction,mStorageRef);


            case 12:

                return getReplyRideDriverCancelled(profile,uberAction,mStorageRef);


            case 13:

                return getReplyRideCancelledSuccessfully(profile,uberAction,mStorageRef);

            case 14:

                return getReplyRideInProgress(profile,uberAction,mStorageRef);

            case 15:

                return getReplyRideGeneralError(profile,uberAction,mStorageRef);

            case 16:

                return getReplyRideNetworkError(profile,uberAction,mStorageRef);


            case 23:

                return getReplyOpenGPS(profile,uberAction,mStorageRef);


            case 24:

                return getReplyGPSWasntOpened(profile,uberAction,mStorageRef);



            //Default
            default:
                // Any number outside the handled set, including 0, negatives and 9 to 11, returns
                // ReplyItem.getDefaultItem for the profile's selected accent.
                return ReplyItem.getDefaultItem(profile.getSelectedAccent());
        }

    }

    /**
     * List counterpart for ride updates that carry live trip data; only cases 9 (searching), 10
     * (driver accepted) and 11 (driver arriving) are built. The trip values pass through
     * unchanged, and the builders leave out a part when eta is 0, rating is 0, or the plate is
     * null or empty.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile profile, int replyCase, String licencePlate, float rating, int eta, StorageReference mStorageRef) {

        switch (replyCase) {
            case 9:

                return getReplyRidePickUpAndProcessing(profile,licencePlate,rating,eta,mStorageRef);

            case 10:

                return getReplyRideAccepted(profile,licencePlate,rating,eta,mStorageRef);

            case 11:

                return getReplyRideArriving(profile,licencePlate,rating,eta,mStorageRef);

            //Default
            default:
                // Every case number other than 9, 10 and 11 that is sent here gets the default
                // list for the profile's accent rather than a built reply.
                return ReplyItem.getDefaultItemArrayList(profile.getSelectedAccent());
        }

    }

    /**
     * Reply for case 2, used when the Uber app is not installed; it offers one clip per gender,
     * stored at uber/uber_cant_find_app_male_1.mp3 or its female counterpart.
     */
    private static ReplyItem getReplyCantFindApp(UserProfile profile,UberAction uberAction,StorageReference mStorageRef){

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        // Gender 1 takes the clips whose paths are named male; every other value, including 0 or
        // any unexpected number, takes the female-named set. The same split is used by every
        // gendered builder below.
        if (gender == 1) {

            ArrayList<ReplyItem> repliesCantFindUber = new ArrayList<>();
            repliesCantFindUber.add(new ReplyItem("انت مش منزل \"اوبر\"، يلا ننزله من البلاي ستور", mStorageRef.child("uber").child("uber_cant_find_app_male_1.mp3")));


            // With a single candidate, get succeeds only when ReplySelector returns 0; the call
            // still goes through the selector so that every category is chosen the same way.
            return repliesCantFindUber.get(ReplySelector.getRandomNonRepeatedIndex(repliesCantFindUber, usedIndicesCantFindUber));


        } else {

            ArrayList<ReplyItem> repliesCantFindUber = new ArrayList<>();
            repliesCantFindUber.add(new ReplyItem("انتي مش منزلة \"اوبر\"، يلا ننزله من البلاي ستور", mStorageRef.child("uber").child("uber_cant_find_app_female_1.mp3")));


            return repliesCantFindUber.get(ReplySelector.getRandomNonRepeatedIndex(repliesCantFindUber, usedIndicesCantFindUber));

        }
    }

    /**
     * Reply for case 1, given just before the app is opened. ReplySelector.getYaName decides the
     * form: when it returns an item, a fixed clip whose path contains "recorded" is returned with
     * that name item attached, and no random pick is made; when it returns null, one of three
     * unnamed candidates is chosen.
     */
    private static ReplyItem getReplyWillOpenUber(UserProfile profile,UberAction uberAction,StorageReference mStorageRef){

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();
        // Fetched once before the gender split, so both branches test the same result.
        ReplyItem yaName = ReplySelector.getYaName(profile,mStorageRef,false);

        if (gender == 1) {

            // The item is created new on every call, so attaching the name with setNameItem
            // changes no object shared with earlier replies.
            if (yaName != null){

                ReplyItem item = new ReplyItem("توصل بالسلامة",mStorageRef.child("careem").child("careem_will_open_careem_recorded_male_1.mp3"));
                item.setNameItem(yaName);


                return item;

            }else{
                // Pool of three: two general clips, one stored under careem/ and one under
                // app_opener/, then one gendered clip at index 2. Both gender branches pass
                // usedIndicesWillOpenUber with the same positions.
                ArrayList<ReplyItem> repliesWillOpenUber = new ArrayList<>();
                repliesWillOpenUber.add(new ReplyItem("رحلة سعيدة",mStorageRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
                repliesWillOpenUber.add(new ReplyItem("من عينيا",mStorageRef.child("app_opener").child("app_will_perform_general_1.mp3")));
                repliesWillOpenUber.add(new ReplyItem("توصل بالسلامة", mStorageRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

                return repliesWillOpenUber.get(ReplySelector.getRandomNonRepeatedIndex(repliesWillOpenUber, usedIndicesWillOpenUber));
            }


        } else {

            // Female-named mirror of the recorded-name path; it differs only in text and audio
            // file.
            if (yaName != null){

                ReplyItem item = new ReplyItem("توصلي بالسلامة",mStorageRef.child("careem").child("careem_will_open_careem_recorded_female_1.mp3"));
                item.setNameItem(yaName);
                return item;

            }else{


                // Same three-slot layout as the male pool, so index 2 is the gendered clip in both
                // branches.
                ArrayList<ReplyItem> repliesWillOpenUber = new ArrayList<>();
                repliesWillOpenUber.add(new ReplyItem("رحلة سعيدة",mStorageRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
                repliesWillOpenUber.add(new ReplyItem("من عينيا",mStorageRef.child("app_opener").child("app_will_perform_general_1.mp3")));
                repliesWillOpenUber.add(new ReplyItem("توصلي بالسلامة", mStorageRef.child("careem").child("careem_will_open_careem_female_1.mp3")));


                return repliesWillOpenUber.get(ReplySelector.getRandomNonRepeatedIndex(repliesWillOpenUber, usedIndicesWillOpenUber));
            }

        }
    }

    /**
     * Reply for case 3, asking for the authorization needed to request a ride. Each gender pool
     * has the shared general clip uber_auth_general_1 at index 0 and a gendered clip at index 1,
     * both passing usedIndicesAuthorizeRafiQ.
     */
    private static ReplyItem getReplyAuthorizeRafiQ(UserProfile profile,UberAction uberAction,StorageReference mStorageRef){

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesAuthorizeRafiQ = new ArrayList<>();
            repliesAuthorizeRafiQ.add(new ReplyItem("عشان اقدر اطلب اوبر هحتاج التصريحات دي", mStorageRef.child("uber").child("uber_auth_general_1.mp3")));
            repliesAuthorizeRafiQ.add(new ReplyItem("انا هحتاج منك شوية تصريحات عشان اقدر اطلبلك اوبر", mStorageRef.child("uber").child("uber_auth_male_1.mp3")));


            return repliesAuthorizeRafiQ.get(ReplySelector.getRandomNonRepeatedIndex(repliesAuthorizeRafiQ, usedIndicesAuthorizeRafiQ));

        } else {

            ArrayList<ReplyItem> repliesAuthorizeRafiQ = new ArrayList<>();
            repliesAuthorizeRafiQ.add(new ReplyItem("عشان اقدر اطلب اوبر هحتاج التصريحات دي", mStorageRef.child("uber").child("uber_auth_general_1.mp3")));
            repliesAuthorizeRafiQ.add(new ReplyItem("انا هحتاج منك شوية تصريحات عشان اقدر اطلبلك اوبر", mStorageRef.child("uber").child("uber_auth_female_1.mp3")));


            return repliesAuthorizeRafiQ.get(ReplySelector.getRandomNonRepeatedIndex(repliesAuthorizeRafiQ, usedIndicesAuthorizeRafiQ));

        }
    }

    /**
     * Reply for case 4, used when the app will only be opened instead of booking. The same pools,
     * audio paths and history list are also built by the case 5 and case 24 builders, so a change
     * to these clips should be copied there to keep the three replies identical.
     */
    private static ReplyItem getReplyAuthorizationFailed(UserProfile profile,UberAction uberAction,StorageReference mStorageRef){

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesAuthorizationFailed = new ArrayList<>();
            repliesAuthorizationFailed.add(new ReplyItem("كدا انا هفتح البرنامج بس، رحلة سعيدة", mStorageRef.child("uber").child("uber_auth_failed_general_1.mp3")));
            repliesAuthorizationFailed.add(new ReplyItem("انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلب بنفسك", mStorageRef.child("uber").child("uber_auth_failed_male_1.mp3")));

            return repliesAuthorizationFailed.get(ReplySelector.getRandomNonRepeatedIndex(repliesAuthorizationFailed, usedIndicesAuthorizationFailed));

        } else {

            ArrayList<ReplyItem> repliesAuthorizationFailed = new ArrayList<>();
            repliesAuthorizationFailed.add(new ReplyItem("كدا انا هفتح البرنامج بس، رحلة سعيدة", mStorageRef.child("uber").child("uber_auth_failed_general_1.mp3")));
            repliesAuthorizationFailed.add(new ReplyItem("انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلبي بنفسك", mStorageRef.child("uber").child("uber_auth_failed_female_1.mp3")));

            return repliesAuthorizationFailed.get(ReplySelector.getRandomNonRepeatedIndex(repliesAuthorizationFailed, usedIndicesAuthorizationFailed));

        }
    }

    /**
     * Reply for case 6, prompting for location permission; a general clip first and a gendered one
     * second, both passing usedIndicesPromptForLocationPermission.
     */
    private static ReplyItem getReplyPromptForLocationPermission(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesLocationPermission = new ArrayList<>();
            repliesLocationPermission.add(new ReplyItem("انا هحتاج تصريح لإستخدام الموقع عشان اقدر اطلب اوبر", mStorageRef.child("uber").child("uber_permission_general_1.mp3")));
            repliesLocationPermission.add(new ReplyItem("مش هقدر اطلب لك اوبر من غير ما آخد تصريح معرفة موقعك", mStorageRef.child("uber").child("uber_permission_male_1.mp3")));

            return repliesLocationPermission.get(ReplySelector.getRandomNonRepeatedIndex(repliesLocationPermission, usedIndicesPromptForLocationPermission));

        } else {

            ArrayList<ReplyItem> repliesLocationPermission = new ArrayList<>();
            repliesLocationPermission.add(new ReplyItem("انا هحتاج تصريح لإستخدام الموقع عشان اقدر اطلب اوبر", mStorageRef.child("uber").child("uber_permission_general_1.mp3")));
            repliesLocationPermission.add(new ReplyItem("مش هقدر اطلب لك اوبر من غير ما آخد  تصريح معرفة موقعك", mStorageRef.child("uber").child("uber_permission_female_1.mp3")));

            return repliesLocationPermission.get(ReplySelector.getRandomNonRepeatedIndex(repliesLocationPermission, usedIndicesPromptForLocationPermission));

        }
    }

    /**
     * Reply for case 5. It reuses the authorization-failed texts, the uber_auth_failed audio paths
     * and usedIndicesAuthorizationFailed, so it returns the same items that case 4 would return
     * for the same gender.
     */
    private static ReplyItem getReplyLocationPermissionNotGranted(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesLocationPermission = new ArrayList<>();
            repliesLocationPermission.add(new ReplyItem("كدا انا هفتح البرنامج بس، رحلة سعيدة", mStorageRef.child("uber").child("uber_auth_failed_general_1.mp3")));
            repliesLocationPermission.add(new ReplyItem("انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلب بنفسك", mStorageRef.child("uber").child("uber_auth_failed_male_1.mp3")));

            return repliesLocationPermission.get(ReplySelector.getRandomNonRepeatedIndex(repliesLocationPermission, usedIndicesAuthorizationFailed));

        } else {

            ArrayList<ReplyItem> repliesLocationPermission = new ArrayList<>();
            repliesLocationPermission.add(new ReplyItem("كدا انا هفتح البرنامج بس، رحلة سعيدة", mStorageRef.child("uber").child("uber_auth_failed_general_1.mp3")));
            repliesLocationPermission.add(new ReplyItem("انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلبي بنفسك", mStorageRef.child("uber").child("uber_auth_failed_female_1.mp3")));

            return repliesLocationPermission.get(ReplySelector.getRandomNonRepeatedIndex(repliesLocationPermission, usedIndicesAuthorizationFailed));

        }
    }

    /**
     * Reply for case 7, used when Google Play services are missing; a general clip followed by a
     * gendered one, both passing usedIndicesInstallGooglePlayServices.
     */
    private static ReplyItem getReplyInstallPlayServices(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesInstallGooglePlayServices = new ArrayList<>();
            repliesInstallGooglePlayServices.add(new ReplyItem("جوجل بلاي services مش موجودة على التليفون، يلا ننزلها من البلاي ستور", mStorageRef.child("uber").child("uber_play_services_general_1.mp3")));
            repliesInstallGooglePlayServices.add(new ReplyItem("انت معندكش جوجل بلاي services يلا ننزلها سوا من البلاي ستور", mStorageRef.child("uber").child("uber_play_services_male_1.mp3")));

            return repliesInstallGooglePlayServices.get(ReplySelector.getRandomNonRepeatedIndex(repliesInstallGooglePlayServices, usedIndicesInstallGooglePlayServices));

        } else {

            ArrayList<ReplyItem> repliesInstallGooglePlayServices = new ArrayList<>();
            repliesInstallGooglePlayServices.add(new ReplyItem("جوجل بلاي services مش موجودة على التليفون، يلا ننزلها من البلاي ستور", mStorageRef.child("uber").child("uber_play_services_general_1.mp3")));
            repliesInstallGooglePlayServices.add(new ReplyItem("انتي معندكيش جوجل بلاي services يلا ننزلها سوا من البلاي ستور", mStorageRef.child("uber").child("uber_play_services_female_1.mp3")));

            return repliesInstallGooglePlayServices.get(ReplySelector.getRandomNonRepeatedIndex(repliesInstallGooglePlayServices, usedIndicesInstallGooglePlayServices));

        }
    }

    /**
     * Reply for case 17, said just before a ride request; both gender pools share the same two
     * texts and differ only in the second clip's audio path.
     */
    private static ReplyItem getReplyWillRequest(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesWillRequest = new ArrayList<>();
            repliesWillRequest.add(new ReplyItem("انا هحجز رحلة من اوبر حالا", mStorageRef.child("uber").child("uber_will_request_general_1.mp3")));
            repliesWillRequest.add(new ReplyItem("هطلبلك اوبر حالا", mStorageRef.child("uber").child("uber_will_request_male_1.mp3")));

            return repliesWillRequest.get(ReplySelector.getRandomNonRepeatedIndex(repliesWillRequest, usedIndicesWillRequest));

        } else {

            ArrayList<ReplyItem> repliesWillRequest = new ArrayList<>();
            repliesWillRequest.add(new ReplyItem("انا هحجز رحلة من اوبر حالا", mStorageRef.child("uber").child("uber_will_request_general_1.mp3")));
            repliesWillRequest.add(new ReplyItem("هطلبلك اوبر حالا", mStorageRef.child("uber").child("uber_will_request_female_1.mp3")));

            return repliesWillRequest.get(ReplySelector.getRandomNonRepeatedIndex(repliesWillRequest, usedIndicesWillRequest));

        }
    }

    /**
     * Reply for case 8, when no driver is found; the second candidate's text and audio are
     * gender-specific, and the first is the shared general clip.
     */
    private static ReplyItem getReplyRideNoDriver(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideNoDriver = new ArrayList<>();
            repliesRideNoDriver.add(new ReplyItem("للأسف مفيش اي كابتن قريب من المكان، ممكن نحاول في وقت تاني", mStorageRef.child("uber").child("uber_no_driver_general_1.mp3")));
            repliesRideNoDriver.add(new ReplyItem("انا مش لاقي اي كابتن حواليك، يا ريت تحاول في وقت تاني", mStorageRef.child("uber").child("uber_no_driver_male_1.mp3")));

            return repliesRideNoDriver.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideNoDriver, usedIndicesRideNoDriver));

        } else {

            ArrayList<ReplyItem> repliesRideNoDriver = new ArrayList<>();
            repliesRideNoDriver.add(new ReplyItem("للأسف مفيش اي كابتن قريب من المكان، ممكن نحاول في وقت تاني", mStorageRef.child("uber").child("uber_no_driver_general_1.mp3")));
            repliesRideNoDriver.add(new ReplyItem("انا مش لاقي اي كابتن حواليكي، يا ريت تحاولي في وقت تاني", mStorageRef.child("uber").child("uber_no_driver_female_1.mp3")));

            return repliesRideNoDriver.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideNoDriver, usedIndicesRideNoDriver));

        }
    }

    /**
     * Reply for case 12, when the driver cancels. Both gender branches use identical texts; only
     * the audio path of the second entry changes with gender.
     */
    private static ReplyItem getReplyRideDriverCancelled(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideDriverCancelled = new ArrayList<>();
            repliesRideDriverCancelled.add(new ReplyItem("مع الاسف الكابتن اضطر يلغي الرحلة، هحجز رحلة تانية دلوقتي", mStorageRef.child("uber").child("uber_driver_cancelled_general_1.mp3")));
            repliesRideDriverCancelled.add(new ReplyItem("الكابتن لغى الرحلة مع الاسف .. هطلبلك رحلة تانية دلوقتي", mStorageRef.child("uber").child("uber_driver_cancelled_male_1.mp3")));

            return repliesRideDriverCancelled.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideDriverCancelled, usedIndicesDriverCancelled));

        } else {

            ArrayList<ReplyItem> repliesRideDriverCancelled = new ArrayList<>();
            repliesRideDriverCancelled.add(new ReplyItem("مع الاسف الكابتن اضطر يلغي الرحلة، هحجز رحلة تانية دلوقتي", mStorageRef.child("uber").child("uber_driver_cancelled_general_1.mp3")));
            repliesRideDriverCancelled.add(new ReplyItem("الكابتن لغى الرحلة مع الاسف .. هطلبلك رحلة تانية دلوقتي", mStorageRef.child("uber").child("uber_driver_cancelled_female_1.mp3")));

            return repliesRideDriverCancelled.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideDriverCancelled, usedIndicesDriverCancelled));

        }
    }

    /**
     * Reply for case 13, confirming that the ride was cancelled. In the gender-1 pool both entries
     * have the same text and differ only in audio, while the other pool has two different texts.
     */
    private static ReplyItem getReplyRideCancelledSuccessfully(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideCancelledSuccessfully = new ArrayList<>();
            repliesRideCancelledSuccessfully.add(new ReplyItem("كدا الرحلة اتلغت خلاص", mStorageRef.child("uber").child("uber_user_cancelled_general_1.mp3")));
            repliesRideCancelledSuccessfully.add(new ReplyItem("كدا الرحلة اتلغت خلاص", mStorageRef.child("uber").child("uber_user_cancelled_male_1.mp3")));

            return repliesRideCancelledSuccessfully.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideCancelledSuccessfully, usedIndicesRideCancelledSuccessfully));

        } else {

            ArrayList<ReplyItem> repliesRideCancelledSuccessfully = new ArrayList<>();
            repliesRideCancelledSuccessfully.add(new ReplyItem("كدا الرحلة اتلغت خلاص", mStorageRef.child("uber").child("uber_user_cancelled_general_1.mp3")));
            repliesRideCancelledSuccessfully.add(new ReplyItem("انا لغيتلك الرحلة بنجاح", mStorageRef.child("uber").child("uber_user_cancelled_female_1.mp3")));

            return repliesRideCancelledSuccessfully.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideCancelledSuccessfully, usedIndicesRideCancelledSuccessfully));

        }
    }

    /**
     * Reply for case 14, when the ride has started; one clip per gender with identical text and
     * gender-specific audio.
     */
    private static ReplyItem getReplyRideInProgress(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideInProgress = new ArrayList<>();
            repliesRideInProgress.add(new ReplyItem("الرحلة ابتدت، اتمنالك رحلة سعيدة", mStorageRef.child("uber").child("uber_ride_started_male_1.mp3")));

            return repliesRideInProgress.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideInProgress, usedIndicesRideInProgress));

        } else {

            ArrayList<ReplyItem> repliesRideInProgress = new ArrayList<>();
            repliesRideInProgress.add(new ReplyItem("الرحلة ابتدت، اتمنالك رحلة سعيدة", mStorageRef.child("uber").child("uber_ride_started_female_1.mp3")));

            return repliesRideInProgress.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideInProgress, usedIndicesRideInProgress));

        }
    }

    /**
     * Reply for case 15, a general error pointing the user to the Uber app; one gendered clip per
     * branch.
     */
    private static ReplyItem getReplyRideGeneralError(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesUberGeneralError = new ArrayList<>();
            repliesUberGeneralError.add(new ReplyItem("في خطأ حصل.. ممكن تشوف اي تفاصيل على رحلتك من برنامج اوبر", mStorageRef.child("uber").child("uber_error_male_1.mp3")));

            return repliesUberGeneralError.get(ReplySelector.getRandomNonRepeatedIndex(repliesUberGeneralError, usedIndicesUberGeneralError));

        } else {

            ArrayList<ReplyItem> repliesUberGeneralError = new ArrayList<>();
            repliesUberGeneralError.add(new ReplyItem("في خطأ حصل.. ممكن تشوفي اي تفاصيل على رحلتك من برنامج اوبر", mStorageRef.child("uber").child("uber_error_female_1.mp3")));

            return repliesUberGeneralError.get(ReplySelector.getRandomNonRepeatedIndex(repliesUberGeneralError, usedIndicesUberGeneralError));

        }
    }

    /**
     * Reply for case 16, a network error; one gendered clip per branch.
     */
    private static ReplyItem getReplyRideNetworkError(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesUberNetworkError = new ArrayList<>();
            repliesUberNetworkError.add(new ReplyItem("مع الاسف مفيش اتصال بالانترنت .. تابع رحلتك من برنامج اوبر", mStorageRef.child("uber").child("uber_network_error_male_1.mp3")));

            return repliesUberNetworkError.get(ReplySelector.getRandomNonRepeatedIndex(repliesUberNetworkError, usedIndicesUberNetworkError));

        } else {

            ArrayList<ReplyItem> repliesUberNetworkError = new ArrayList<>();
            repliesUberNetworkError.add(new ReplyItem("مع الاسف مفيش اتصال بالانترنت .. تابعي رحلتك من برنامج اوبر", mStorageRef.child("uber").child("uber_network_error_female_1.mp3")));

            return repliesUberNetworkError.get(ReplySelector.getRandomNonRepeatedIndex(repliesUberNetworkError, usedIndicesUberNetworkError));

        }
    }

    /**
     * Reply for case 18. It builds the same one-clip pools, uber_surge_time_out audio and
     * usedIndicesSurgeTimeOut history as the case 21 builder, so both cases return the same item
     * for a given gender.
     */
    private static ReplyItem getReplyRideWillCancel(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideWillCancel = new ArrayList<>();
            repliesRideWillCancel.add(new ReplyItem("انا آسف، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاول مرة تانية", mStorageRef.child("uber").child("uber_surge_time_out_male_1.mp3")));

            return repliesRideWillCancel.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideWillCancel, usedIndicesSurgeTimeOut));

        } else {

            ArrayList<ReplyItem> repliesRideWillCancel = new ArrayList<>();
            repliesRideWillCancel.add(new ReplyItem("انا آسف، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاولي مرة تانية", mStorageRef.child("uber").child("uber_surge_time_out_female_1.mp3")));

            return repliesRideWillCancel.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideWillCancel, usedIndicesSurgeTimeOut));

        }
    }

    /**
     * Reply for case 19, after a surge is accepted and the booking continues; the general clip
     * comes first and the gendered one second, passing usedIndicesSurgeAcceptedWillRequest.
     */
    private static ReplyItem getReplyRideSurgeAcceptedWillRequest(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideSurgeAcceptedWillRequest = new ArrayList<>();
            repliesRideSurgeAcceptedWillRequest.add(new ReplyItem("تمام، انا هكمل الحجز دلوقتي", mStorageRef.child("uber").child("uber_surge_confirmed_general_1.mp3")));
            repliesRideSurgeAcceptedWillRequest.add(new ReplyItem("كدا هقدر اكملك طلب الرحلة", mStorageRef.child("uber").child("uber_surge_confirmed_male_1.mp3")));

            return repliesRideSurgeAcceptedWillRequest.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgeAcceptedWillRequest, usedIndicesSurgeAcceptedWillRequest));

        } else {

            ArrayList<ReplyItem> repliesRideSurgeAcceptedWillRequest = new ArrayList<>();
            repliesRideSurgeAcceptedWillRequest.add(new ReplyItem("تمام، انا هكمل الحجز دلوقتي", mStorageRef.child("uber").child("uber_surge_confirmed_general_1.mp3")));
            repliesRideSurgeAcceptedWillRequest.add(new ReplyItem("كدا هقدر اكملك طلب الرحلة", mStorageRef.child("uber").child("uber_surge_confirmed_female_1.mp3")));

            return repliesRideSurgeAcceptedWillRequest.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgeAcceptedWillRequest, usedIndicesSurgeAcceptedWillRequest));

        }
    }

    /**
     * Reply for case 20, telling the user how to accept the surge; a single clip per gender, with
     * the wording changed for gender.
     */
    private static ReplyItem getReplyRideSurgeInform(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideSurgeInform = new ArrayList<>();
            repliesRideSurgeInform.add(new ReplyItem("دا كدا زيادة التعريفة، لو عايز تكمل دوس موافق، و بعد كدا اكتب معامل الزيادة في الصفحة الجاية", mStorageRef.child("uber").child("uber_surge_instructions_male_1.mp3")));

            return repliesRideSurgeInform.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgeInform, usedIndicesSurgeInform));

        } else {

            ArrayList<ReplyItem> repliesRideSurgeInform = new ArrayList<>();
            repliesRideSurgeInform.add(new ReplyItem("دا كدا زيادة التعريفة، لو عايزة تكملي دوسي موافقة، و بعد كدا اكتبي معامل الزيادة في الصفحة الجاية", mStorageRef.child("uber").child("uber_surge_instructions_female_1.mp3")));

            return repliesRideSurgeInform.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgeInform, usedIndicesSurgeInform));

        }
    }

    /**
     * Reply for case 21, when the surge step times out; one gendered clip per branch, passing
     * usedIndicesSurgeTimeOut.
     */
    private static ReplyItem getReplyRideSurgeTimeOut(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideSurgetimeout = new ArrayList<>();
            repliesRideSurgetimeout.add(new ReplyItem("انا آسف، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاول مرة تانية", mStorageRef.child("uber").child("uber_surge_time_out_male_1.mp3")));

            return repliesRideSurgetimeout.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgetimeout, usedIndicesSurgeTimeOut));

        } else {

            ArrayList<ReplyItem> repliesRideSurgetimeout = new ArrayList<>();
            repliesRideSurgetimeout.add(new ReplyItem("انا آسف، كدا مش هقدر احجزلك الرحلة دلوقتي، يا ريت تحاولي مرة تانية", mStorageRef.child("uber").child("uber_surge_time_out_female_1.mp3")));

            return repliesRideSurgetimeout.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgetimeout, usedIndicesSurgeTimeOut));

        }
    }

    /**
     * Reply for case 22, announcing that a surge applies. Its two-entry pools keep the general
     * clip first and pass usedIndicesSurgeAcceptedWillRequest, the same history list as case 19.
     */
    private static ReplyItem getReplyRideSurgeInit(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRideSurgeInit = new ArrayList<>();
            repliesRideSurgeInit.add(new ReplyItem("في زيادة في تعريفة الرحلة، يلا نشوف هتبقى كام", mStorageRef.child("uber").child("uber_surge_init_general_1.mp3")));
            repliesRideSurgeInit.add(new ReplyItem("في زيادة في تعريفة الرحلة، تعالى نشوف هتبقى كام", mStorageRef.child("uber").child("uber_surge_init_male_1.mp3")));

            return repliesRideSurgeInit.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgeInit, usedIndicesSurgeAcceptedWillRequest));

        } else {

            ArrayList<ReplyItem> repliesRideSurgeInit = new ArrayList<>();
            repliesRideSurgeInit.add(new ReplyItem("في زيادة في تعريفة الرحلة، يلا نشوف هتبقى كام", mStorageRef.child("uber").child("uber_surge_init_general_1.mp3")));
            repliesRideSurgeInit.add(new ReplyItem("في زيادة في تعريفة الرحلة، تعالي نشوف هتبقى كام", mStorageRef.child("uber").child("uber_surge_init_female_1.mp3")));

            return repliesRideSurgeInit.get(ReplySelector.getRandomNonRepeatedIndex(repliesRideSurgeInit, usedIndicesSurgeAcceptedWillRequest));

        }
    }

    /**
     * Reply for case 23, asking the user to turn on GPS. Unlike most builders, neither pool has a
     * shared general clip: both entries are gender-specific files ending in _1 and _2, while the
     * second text is the same for both genders.
     */
    private static ReplyItem getReplyOpenGPS(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesOpenGPS = new ArrayList<>();
            repliesOpenGPS.add(new ReplyItem("بقولك ايه، افتح الجي بي اس عشان اقدر احدد مكانك بالظبط", mStorageRef.child("uber").child("uber_open_gps_male_1.mp3")));
            repliesOpenGPS.add(new ReplyItem("الجي بي اس لازم يكون مفتوح عشان اقدر اعرف مكانك فين", mStorageRef.child("uber").child("uber_open_gps_male_2.mp3")));

            return repliesOpenGPS.get(ReplySelector.getRandomNonRepeatedIndex(repliesOpenGPS, usedIndicesOpenGPS));

        } else {

            ArrayList<ReplyItem> repliesOpenGPS = new ArrayList<>();
            repliesOpenGPS.add(new ReplyItem("لو سمحتي افتحي الجي بي اس عشان اقدر احدد مكانك بالظبط", mStorageRef.child("uber").child("uber_open_gps_female_1.mp3")));
            repliesOpenGPS.add(new ReplyItem("الجي بي اس لازم يكون مفتوح عشان اقدر اعرف مكانك فين", mStorageRef.child("uber").child("uber_open_gps_female_2.mp3")));

            return repliesOpenGPS.get(ReplySelector.getRandomNonRepeatedIndex(repliesOpenGPS, usedIndicesOpenGPS));

        }
    }

    /**
     * Reply for case 24, when GPS stayed off. It builds the same two pools and passes the same
     * history list as the authorization-failed reply for cases 4 and 5.
     */
    private static ReplyItem getReplyGPSWasntOpened(UserProfile profile,UberAction uberAction,StorageReference mStorageRef) {

        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesGPSWasntOpened = new ArrayList<>();
            repliesGPSWasntOpened.add(new ReplyItem("كدا انا هفتح البرنامج بس، رحلة سعيدة", mStorageRef.child("uber").child("uber_auth_failed_general_1.mp3")));
            repliesGPSWasntOpened.add(new ReplyItem("انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلب بنفسك", mStorageRef.child("uber").child("uber_auth_failed_male_1.mp3")));

            return repliesGPSWasntOpened.get(ReplySelector.getRandomNonRepeatedIndex(repliesGPSWasntOpened, usedIndicesAuthorizationFailed));

        } else {

            ArrayList<ReplyItem> repliesGPSWasntOpened = new ArrayList<>();
            repliesGPSWasntOpened.add(new ReplyItem("كدا انا هفتح البرنامج بس، رحلة سعيدة", mStorageRef.child("uber").child("uber_auth_failed_general_1.mp3")));
            repliesGPSWasntOpened.add(new ReplyItem("انا كدا مش هقدر اطلبلك اوبر، بس هفتحلك البرنامج تطلبي بنفسك", mStorageRef.child("uber").child("uber_auth_failed_female_1.mp3")));

            return repliesGPSWasntOpened.get(ReplySelector.getRandomNonRepeatedIndex(repliesGPSWasntOpened, usedIndicesAuthorizationFailed));

        }
    }

    /**
     * Builds the case 9 list: one processing clip always comes first, and a second item giving the
     * nearest driver's ETA follows only when eta is non-zero. Only eta changes the list beyond its
     * first item.
     */
    private static ArrayList<ReplyItem> getReplyRidePickUpAndProcessing(UserProfile profile,String licencePlate,float rating,int eta,StorageReference mStorageRef) {

        // The ordered result; each candidate pool below adds only the one item chosen from it.
        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> repliesRidePickUpAndProcessing = new ArrayList<>();
            repliesRidePickUpAndProcessing.add(new ReplyItem("انا بدور على رحلة دلوقتي", mStorageRef.child("uber").child("uber_processing_general_1.mp3")));
            repliesRidePickUpAndProcessing.add(new ReplyItem("انا بدورلك على رحلة دلوقتي", mStorageRef.child("uber").child("uber_processing_male_1.mp3")));

            // Added first, so the status line always comes before the ETA item.
            replyArray.add(repliesRidePickUpAndProcessing.get(ReplySelector.getRandomNonRepeatedIndex(repliesRidePickUpAndProcessing, usedIndicesRidePickUpAndProcessing)));

        } else {

            ArrayList<ReplyItem> repliesRidePickUpAndProcessing = new ArrayList<>();
            repliesRidePickUpAndProcessing.add(new ReplyItem("انا بدور على رحلة دلوقتي", mStorageRef.child("uber").child("uber_processing_general_1.mp3")));
            repliesRidePickUpAndProcessing.add(new ReplyItem("انا بدورلك على رحلة دلوقتي", mStorageRef.child("uber").child("uber_processing_female_1.mp3")));

            replyArray.add(repliesRidePickUpAndProcessing.get(ReplySelector.getRandomNonRepeatedIndex(repliesRidePickUpAndProcessing, usedIndicesRidePickUpAndProcessing)));

        }

        //Adding eta
        if (eta != 0){

            replyArray.add(generateReplyForEtaProcessing(eta,gender,mStorageRef));

        }

       return replyArray;
    }

    /**
     * Builds the case 10 list in a fixed order: status, ETA, rating, plate lead-in, then the
     * plate's character items, each optional part added only when its input is present. Example:
     * eta 7, rating 4.8f and plate "AB12" give the status clip, the under-ten ETA clip, the 4.8
     * rating clip, the plain lead-in, then the items CharacterReader returns for "AB12".
     */
    private static ArrayList<ReplyItem> getReplyRideAccepted(UserProfile profile,String licencePlate,float rating,int eta,StorageReference mStorageRef) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

        if (gender == 1) {

            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("في كابتن جاي في السكة", mStorageRef.child("uber").child("uber_accepted_general_1.mp3")));
            replies.add(new ReplyItem("في كابتن في الطريق ليك", mStorageRef.child("uber").child("uber_accepted_male_1.mp3")));

            replyArray.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesAccepted)));

        } else {

            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("في كابتن جاي في السكة", mStorageRef.child("uber").child("uber_accepted_general_1.mp3")));
            replies.add(new ReplyItem("في كابتن في الطريق ليكي", mStorageRef.child("uber").child("uber_accepted_female_1.mp3")));

            replyArray.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesAccepted)));

        }

        //Adding eta
        if (eta != 0){

            replyArray.add(generateReplyForEtaAccepted(eta,gender,mStorageRef));

        }

        //Adding rating
        if (rating != 0){

            replyArray.add(generateReplyForDriverRating(rating,gender,mStorageRef));

        }

        //Adding licence plate
        if (licencePlate != null && !licencePlate.isEmpty()){

            // true selects the single plain lead-in clip used when a ride has just been accepted.
            replyArray.add(generateReplyForLicencePlate(true,gender,mStorageRef));

            // CharacterReader turns the plate string into its own list of items, which is appended
            // after the lead-in so the spelled-out plate follows it in list order.
            ArrayList<ReplyItem> characters = CharacterReader.getCharacterReplyItem(mStorageRef,licencePlate);
            replyArray.addAll(characters);

        }

        return replyArray;
    }

    /**
     * Builds the case 11 list: one general arriving clip with no gender split, then an optional
     * ETA item from the accepted ladder, then the reminder-style plate lead-in and the plate
     * characters. No rating item is produced for this case.
     */
    private static ArrayList<ReplyItem> getReplyRideArriving(UserProfile profile,String licencePlate,float rating,int eta,StorageReference mStorageRef) {

        ArrayList<ReplyItem> replyArray = new ArrayList<>();
        String firstArabicName = profile.getFirstArabicName();
        int gender = profile.getGender();

            // A one-element pool passing usedIndicesArriving; gender matters only further down,
            // for the plate lead-in.
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("الكابتن خلاص على وصول", mStorageRef.child("uber").child("uber_arriving_general_1.mp3")));

            replyArray.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesArriving)));

        //Adding eta
        if (eta != 0){

            // Reuses the accepted ladder, so an arriving eta of 1 yields the uber_ac_eta_less_1
            // clip.
            replyArray.add(generateReplyForEtaAccepted(eta,gender,mStorageRef));

        }

              //Adding licence plate
        if (licencePlate != null && !licencePlate.isEmpty()){

            // false selects the two gender-specific reminder lead-ins instead of the plain one.
            replyArray.add(generateReplyForLicencePlate(false,gender,mStorageRef));

            ArrayList<ReplyItem> characters = CharacterReader.getCharacterReplyItem(mStorageRef,licencePlate);
            replyArray.addAll(characters);

        }

        return replyArray;
    }

    /**
     * Puts eta into one bucket by testing from the largest threshold down, so the first true
     * comparison wins. Trace: 20 is above 15 and picks more_15; 15 is above 10 only and picks
     * less_15; 10 picks less_10; 5 picks less_5; 2, 1 and any negative value fall through to
     * less_2. All five paths are general clips with the uber_p_eta prefix, so both genders hear
     * the same clip.
     */
    private static ReplyItem generateReplyForEtaProcessing(int eta,int gender,StorageReference mStorageRef){

        ArrayList<ReplyItem> replies = new ArrayList<>();

        if (eta > ETA_FIFTEEN){

            replies.add(new ReplyItem("اقرب كابتن قدامه اكتر من ربع ساعة",mStorageRef.child("uber").child("uber_p_eta_more_15_general_1.mp3")));

        }else if (eta > ETA_TEN){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من ربع ساعة",mStorageRef.child("uber").child("uber_p_eta_less_15_general_1.mp3")));

        }else if (eta > ETA_FIVE){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من عشر دقايق دقايق",mStorageRef.child("uber").child("uber_p_eta_less_10_general_1.mp3")));

        }else if (eta > ETA_TWO){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من خمس دقايق",mStorageRef.child("uber").child("uber_p_eta_less_5_general_1.mp3")));

        }else{

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من دقيقتين",mStorageRef.child("uber").child("uber_p_eta_less_2_general_1.mp3")));

        }

        // Each call builds a one-element pool and passes usedIndicesEta, the same list used by
        // generateReplyForEtaAccepted.
        return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies,usedIndicesEta));
    }

    /**
     * Same top-down scan as the processing ladder but with extra buckets at 4, 3 and 1, using
     * clips with the uber_ac_eta prefix. Trace: 5 is above 4 only and picks less_5; 4 picks
     * less_4; 3 picks less_3; 2 picks less_2; 1 and any smaller value pick less_1.
     */
    private static ReplyItem generateReplyForEtaAccepted(int eta,int gender,StorageReference mStorageRef){

        ArrayList<ReplyItem> replies = new ArrayList<>();

        if (eta > ETA_FIFTEEN){

            replies.add(new ReplyItem("اقرب كابتن قدامه اكتر من ربع ساعة",mStorageRef.child("uber").child("uber_ac_eta_more_15_general_1.mp3")));

        }else if (eta > ETA_TEN){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من ربع ساعة",mStorageRef.child("uber").child("uber_ac_eta_less_15_general_1.mp3")));

        }else if (eta > ETA_FIVE){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من عشر دقايق دقايق",mStorageRef.child("uber").child("uber_ac_eta_less_10_general_1.mp3")));

        }
        else if (eta > ETA_FOUR){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من خمس دقايق",mStorageRef.child("uber").child("uber_ac_eta_less_5_general_1.mp3")));

        }
        else if (eta > ETA_THREE){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من خمس دقايق",mStorageRef.child("uber").child("uber_ac_eta_less_4_general_1.mp3")));

        }
        else if (eta > ETA_TWO){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من خمس دقايق",mStorageRef.child("uber").child("uber_ac_eta_less_3_general_1.mp3")));

        }

        else if (eta > ETA_ONE){

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من دقيقتين",mStorageRef.child("uber").child("uber_ac_eta_less_2_general_1.mp3")));

        }


        else{

            replies.add(new ReplyItem("اقرب كابتن قدامه اقل من خمس دقايق",mStorageRef.child("uber").child("uber_ac_eta_less_1_general_1.mp3")));

        }

        return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies,usedIndicesEta));
    }



    /**
     * Buckets the rating by testing the low end first: anything under 4.5f gets the under-4.5
     * clip, exactly 4.5f gets its own clip, and each later upper bound up to 4.9f is inclusive.
     * Trace: 4.55f is above 4.5 and at most 4.6, so it picks 4_6; 4.6f also picks 4_6; 4.91f
     * passes no test and picks the 5 clip. Values above 5, and NaN, which fails every comparison,
     * also end in the last branch.
     */
    private static ReplyItem generateReplyForDriverRating(float rating,int gender,StorageReference mStorageRef){

        ArrayList<ReplyItem> replies = new ArrayList<>();

        if (rating < 4.5f){

            replies.add(new ReplyItem("و تقييمه اقل من اربعة و خمسة من عشرة",mStorageRef.child("uber").child("uber_rating_less_4_5_general_1.mp3")));

        }else if (rating == 4.5f){

            replies.add(new ReplyItem("و تقييمه اربعة و خمسة من عشرة",mStorageRef.child("uber").child("uber_rating_4_5_general_1.mp3")));

        }else if (rating <= 4.6f){

            replies.add(new ReplyItem("و تقييمه اربعة و ستة من عشرة",mStorageRef.child("uber").child("uber_rating_4_6_general_1.mp3")));

        }
        else if (rating <= 4.7f){

            replies.add(new ReplyItem("و تقييمه اربعة و سبعة من عشرة",mStorageRef.child("uber").child("uber_rating_4_7_general_1.mp3")));

        }
        else if (rating <= 4.8f){

            replies.add(new ReplyItem("و تقييمه اربعة وثمانية من عشرة",mStorageRef.child("uber").child("uber_rating_4_8_general_1.mp3")));

        }
        else if (rating <= 4.9f){

            replies.add(new ReplyItem("و تقييمه اربعة و تسعة من عشرة",mStorageRef.child("uber").child("uber_rating_4_9_general_1.mp3")));

        }
        else{

            replies.add(new ReplyItem("و تقييمه خمس نجوم",mStorageRef.child("uber").child("uber_rating_5_general_1.mp3")));

        }

        // usedIndicesRating is passed with a one-element pool on every call.
        return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies,usedIndicesRating));
    }

    /**
     * Picks the lead-in spoken before the plate characters. useAccepted true gives one clip,
     * uber_ac_licence_plate_general_1, identical in both gender branches; false gives two
     * gender-specific reminder clips ending in _1 and _2.
     */
    private static ReplyItem generateReplyForLicencePlate(boolean useAccepted,int gender,StorageReference mStorageRef){

        if (gender == 1) {

            ArrayList<ReplyItem> repliesLicencePlate = new ArrayList<>();

            if (useAccepted) {

                repliesLicencePlate.add(new ReplyItem("و رقم اللوحة", mStorageRef.child("uber").child("uber_ac_licence_plate_general_1.mp3")));


            } else {

                repliesLicencePlate.add(new ReplyItem("و بفكرك ان رقم اللوحة", mStorageRef.child("uber").child("uber_ar_licence_plate_male_1.mp3")));
                repliesLicencePlate.add(new ReplyItem("و خلي بالك، رقم اللوحة", mStorageRef.child("uber").child("uber_ar_licence_plate_male_2.mp3")));

            }

            // Both modes and both genders pass usedIndicesLicencePlate, so one history list serves
            // pools of size one and two.
            return repliesLicencePlate.get(ReplySelector.getRandomNonRepeatedIndex(repliesLicencePlate, usedIndicesLicencePlate));

        } else {

            ArrayList<ReplyItem> repliesLicencePlate = new ArrayList<>();

            if (useAccepted) {


                repliesLicencePlate.add(new ReplyItem("و رقم اللوحة", mStorageRef.child("uber").child("uber_ac_licence_plate_general_1.mp3")));

            } else {

                repliesLicencePlate.add(new ReplyItem("و بفكرك ان رقم اللوحة", mStorageRef.child("uber").child("uber_ar_licence_plate_female_1.mp3")));
                repliesLicencePlate.add(new ReplyItem("و خلي بالك، رقم اللوحة", mStorageRef.child("uber").child("uber_ar_licence_plate_female_2.mp3")));

            }

            // Female-named mirror of the gender-1 branch, with the same pool sizes and order for
            // each mode.
            return repliesLicencePlate.get(ReplySelector.getRandomNonRepeatedIndex(repliesLicencePlate, usedIndicesLicencePlate));

        }
    }
}
