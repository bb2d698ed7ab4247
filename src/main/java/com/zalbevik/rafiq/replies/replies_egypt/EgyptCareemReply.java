/*
 * Builds spoken replies for each stage of a ride request. Each reply is a ReplyItem that pairs an
 * Arabic line with an audio file under the Firebase Storage root that the caller passes in. The
 * first getReply overload maps ids 1 to 16 to one ReplyItem. The second maps ids 17 to 19 to an
 * ordered list that can add an ETA clip, a plate introduction and the plate text spelled out by
 * CharacterReader. Every builder picks a candidate list by UserProfile.getGender and passes it,
 * with its own static used-index list, to ReplySelector.getRandomNonRepeatedIndex, so those lists
 * keep state across calls while the class is loaded.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * Every member is static, so there is no per-instance state. All callers and all user profiles in
 * the process share the same used-index lists, and any change that ReplySelector makes to one of
 * them is seen by the next call for any user.
 */
public class EgyptCareemReply {

    /**
     * One used-index list per reply kind, each read only by the builder with the matching name.
     * The lists are mutable and package-visible, and ReplySelector receives them by reference
     * rather than as copies. Whatever it writes into them persists between calls and is indexed by
     * candidate position, not by phrase text.
     */
    static ArrayList<Integer> usedIndicesWillOpenCareem = new ArrayList<>();
    static ArrayList<Integer> usedIndicesCantFindCareem = new ArrayList<>();
    static ArrayList<Integer> usedIndicesVerifyPhone = new ArrayList<>();
    static ArrayList<Integer> usedIndicesVerificationFailed = new ArrayList<>();
    static ArrayList<Integer> usedIndicesLocationPermissionNotGranted = new ArrayList<>();
    static ArrayList<Integer> usedIndicesGPSWasntOpened = new ArrayList<>();
    static ArrayList<Integer> usedIndicesInstallGooglePlayServices = new ArrayList<>();
    static ArrayList<Integer> usedIndicesPromptForLocationPermission = new ArrayList<>();
    static ArrayList<Integer> usedIndicesOpenGPS = new ArrayList<>();
    static ArrayList<Integer> usedIndicesWillRequest = new ArrayList<>();
    /**
     * Shared by all four plate-introduction variants: male or female, each with newCar true or
     * false. Every one of those candidate lists has a single entry, so this history can only ever
     * concern index 0.
     */
    static ArrayList<Integer> usedIndicesLicencePlate = new ArrayList<>();
    /**
     * Shared by all eight ETA variants across both genders and the four bands. Each candidate list
     * built in generateReplyForEta has one entry, so the selector always works on a one-item list
     * with this history.
     */
    static ArrayList<Integer> usedIndicesEta = new ArrayList<>();
    static ArrayList<Integer> usedIndicesDriverCommingAssigned = new ArrayList<>();
    static ArrayList<Integer> usedIndicesRidePickUpAndProcessing = new ArrayList<>();
    static ArrayList<Integer> usedIndicesDriverHere = new ArrayList<>();

    /**
     * The lists in this group serve the reply ids 11 to 16. Like the ones above, each is tied to
     * exactly one builder method.
     */
    static ArrayList<Integer> usedIndicesSurgeInit = new ArrayList<>();
    static ArrayList<Integer> usedIndicesNoDrivers = new ArrayList<>();
    static ArrayList<Integer> usedIndicesDriverCancelled = new ArrayList<>();
    static ArrayList<Integer> usedIndicesStarted = new ArrayList<>();
    static ArrayList<Integer> usedIndicesGeneralError = new ArrayList<>();
    static ArrayList<Integer> usedIndicesNetworkError = new ArrayList<>();


    private final static String YA = " يا ";
    /**
     * Band limits for generateReplyForEta. Every comparison there is strict (>), so a value equal
     * to a limit drops into the next lower band: 15 gives the less_fifteen clip, 10 gives
     * less_ten, and 5 gives less_five.
     */
    private final static int ETA_FIFTEEN = 15;
    private final static int ETA_TEN = 10;
    private final static int ETA_FIVE = 5;


    /**
     * Maps ids 1 to 16 to the single-item builders. Ids 17 to 19 belong to the other overload and
     * land in the default branch here, as does any other id. Calling the wrong overload therefore
     * returns the accent default rather than throwing. currentUserProfile and storageReferenceRoot
     * must be non-null on every path except the default, which still needs the profile.
     */
    public static ReplyItem getReply(UserProfile currentUserProfile, CareemAction currentCareemAction, int replyId, StorageReference storageReferenceRoot) {
        ReplyItem replyItem;
        switch (replyId) {
            case 1:
                replyItem = getReplyWillOpenCareem(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 2:
                replyItem = getReplyCantFindApp(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 3:
                replyItem = getReplyVerifyPhone(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 4:
                replyItem = getReplyVerificationFailed(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 5:
                replyItem = getReplyLocationPermissionNotGranted(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 6:
                replyItem = getReplyGPSWasntOpened(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 7:
                replyItem = getReplyInstallGooglePlayServices(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 8:
                replyItem = getReplyPromptForLocationPermission(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 9:
                replyItem = getReplyOpenGPS(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 10:
                replyItem = getReplyWillRequest(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 11:
                replyItem = getReplySurgeInit(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 12:
                replyItem = getReplyNoDrivers(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 13:
                replyItem = getReplyDriverCancelled(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 14:
                replyItem = getReplyStarted(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 15:
                replyItem = getReplyGeneralError(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            case 16:
                replyItem = getReplyNetworkError(currentUserProfile, currentCareemAction, storageReferenceRoot);
                break;
            default:
                // The fallback depends only on the selected accent, so an unknown id still gets a
                // reply matched to the user's accent. It is not personalised by gender or name.
                replyItem = ReplyItem.getDefaultItem(currentUserProfile.getSelectedAccent());
        }
        return replyItem;
    }

    /**
     * Handles ids 17 to 19, whose replies chain several clips, and so returns a list whose order
     * is the playback order. For 17 and 18 the parameter string is the plate text, read aloud when
     * non-empty. An eta of 0 means no ETA clip is added.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile currentUserProfile, int id, String parameter, int eta, StorageReference storageReferenceRoot) {
        ArrayList<ReplyItem> replyItemsArrayList;
        switch (id) {
            case 17:
                replyItemsArrayList = getReplyDriverCommingAssigned(currentUserProfile, parameter, eta, storageReferenceRoot);
                break;
            case 18:
                replyItemsArrayList = getReplyDriverHere(currentUserProfile, parameter, eta, storageReferenceRoot);
                break;
            case 19:
                replyItemsArrayList = getReplyRidePickUpAndProcessing(currentUserProfile, parameter, eta, storageReferenceRoot);
                break;
            default:
                // Unknown ids, including 1 to 16 sent to this overload, get the accent default
                // list instead of an exception.
                replyItemsArrayList = ReplyItem.getDefaultItemArrayList(currentUserProfile.getSelectedAccent());
        }
        return replyItemsArrayList;
    }


    // 1. will open careem
    private static ReplyItem getReplyWillOpenCareem(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        int gender = currentUserProfile.getGender();

        // The third argument is false. A non-null result switches to a fixed reply: its audio file
        // name contains recorded, the name item is attached, and no random pick happens. On that
        // path usedIndicesWillOpenCareem is neither read nor changed. Only a null result uses the
        // three-candidate rotation.
        ReplyItem nameReplyItem = ReplySelector.getYaName(currentUserProfile, storageReferenceRoot, false);
        // Gender code 1 takes the masculine phrasing (توصل). Every other value, including 0 or any
        // unexpected code, falls to the feminine branch (توصلي). The same test splits every
        // builder here.
        if (gender == 1) {
            if (nameReplyItem != null) {
                ReplyItem replyItem = new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_recorded_male_1.mp3"));
                // The name item is set on a ReplyItem created during this call, so attaching it
                // never changes an item built for another call.
                replyItem.setNameItem(nameReplyItem);
                return replyItem;
            } else {
                // Three candidates: two lines with no gendered form (file names ending in
                // general_1) and one gendered line at index 2. The list is rebuilt on every call,
                // so the used-index list is the only state that carries between calls.
                final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
                replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
                replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
                replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
                // The returned index goes straight into get, so it must lie in 0..2 for this list,
                // or get throws IndexOutOfBoundsException. Both gender branches put their gendered
                // line at index 2, so a history kept under one gender still lines up if the
                // profile's gender changes.
                int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesWillOpenCareem);
                return replyItemArrayList.get(index);
            }
        } else {
            // Mirrors the gender-1 branch with the feminine recorded file and text. It shares the
            // same null test on the name item.
            if (nameReplyItem != null) {
                ReplyItem replyItem = new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_recorded_female_1.mp3"));
                replyItem.setNameItem(nameReplyItem);
                return replyItem;
            } else {
                final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
                replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
                replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
                replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
                // Uses the same used-index list as the masculine branch, so the rotation history
                // does not reset when only the gender differs.
                int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesWillOpenCareem);
                return replyItemArrayList.get(index);
            }
        }
    }

    // 2. cant find app
    private static ReplyItem getReplyCantFindApp(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Each gender has exactly one candidate, so the only valid index is 0 and every call
        // returns the same line for that gender. More lines can be added to either list without
        // touching the selection call.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            // The text wraps the app name in escaped double quotes. The male and female clips sit
            // in the same storage folder and differ only in the file suffix.
            replyItemArrayList.add(new ReplyItem("انت مش منزل \"كريم\"، يلا ننزله من البلاي ستور", storageReferenceRoot.child("careem").child("careem_cant_find_app_male_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesCantFindCareem);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("انتي مش منزلة \"كريم\"، يلا ننزله من البلاي ستور", storageReferenceRoot.child("careem").child("careem_cant_find_app_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesCantFindCareem);
            return replyItemArrayList.get(index);
        }
    }

    // 3. verify phone
    private static ReplyItem getReplyVerifyPhone(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Builds the same three candidates as the generic path of getReplyWillOpenCareem, with
        // identical texts and storage paths. Only the used-index list differs, so this reply keeps
        // its own history apart from every other reply id.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // The male and female lists differ only at index 2, so for either gender, indices 0
            // and 1 play the same two audio files.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesVerifyPhone);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesVerifyPhone);
            return replyItemArrayList.get(index);
        }
    }

    // 4. verification failed
    private static ReplyItem getReplyVerificationFailed(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Both branches index into usedIndicesVerificationFailed. If entries are reordered or
        // added, keep the two lists the same length and order, or an index recorded under one
        // gender will point at a different phrase under the other.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesVerificationFailed);
            // Returns the chosen element itself. The list is local and dropped after this call, so
            // the caller holds the only reference.
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesVerificationFailed);
            return replyItemArrayList.get(index);
        }
    }

    // 5. location permission not granted
    private static ReplyItem getReplyLocationPermissionNotGranted(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // storageReferenceRoot must be non-null, because each candidate calls child on it twice
        // while the list is built. All three references are created before the selection step,
        // even though only one item is returned.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // usedIndicesLocationPermissionNotGranted is used only here. Its history does not
            // affect the nearby permission prompt reply, which has its own list.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesLocationPermissionNotGranted);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesLocationPermissionNotGranted);
            return replyItemArrayList.get(index);
        }
    }

    // 6. GPS wasn't opened
    private static ReplyItem getReplyGPSWasntOpened(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Calling child on a Firebase StorageReference only forms a path and does not contact the
        // server. Building the two candidates that are not chosen costs no network traffic; audio
        // is fetched only when a ReplyItem's reference is used later.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // The selection goes through the same helper as every other reply. Changing how
            // ReplySelector chooses indices changes the rotation for all reply kinds at once.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesGPSWasntOpened);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesGPSWasntOpened);
            return replyItemArrayList.get(index);
        }
    }

    // 7. install Google Play services
    private static ReplyItem getReplyInstallGooglePlayServices(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Gender is read once into a local before the branch, so one call always builds a single
        // consistent list, even if the profile changes later.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesInstallGooglePlayServices);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            // Same three-item layout as the other builders; the gendered feminine line stays at
            // index 2, matching the masculine branch.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesInstallGooglePlayServices);
            return replyItemArrayList.get(index);
        }
    }

    // 8. prompt for location permission
    private static ReplyItem getReplyPromptForLocationPermission(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // The candidates are rebuilt from literal strings each time. Editing one entry here
        // changes only this reply, even though the same text and file also appear in other
        // builders.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // usedIndicesPromptForLocationPermission is kept apart from
            // usedIndicesLocationPermissionNotGranted, so the prompt reply and the not-granted
            // reply do not share a rotation history.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesPromptForLocationPermission);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesPromptForLocationPermission);
            return replyItemArrayList.get(index);
        }
    }

    // 9. open GPS
    private static ReplyItem getReplyOpenGPS(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Like the other single-item builders, this returns exactly one ReplyItem and never null,
        // provided the selector returns an index within 0..2.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // usedIndicesOpenGPS is kept apart from usedIndicesGPSWasntOpened, so asking the user
            // to turn location on and reporting that it stayed off keep separate histories.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesOpenGPS);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesOpenGPS);
            return replyItemArrayList.get(index);
        }
    }

    // 10. will request
    private static ReplyItem getReplyWillRequest(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // The storage paths mix two top-level folders: index 1 reads from app_opener, while
        // indices 0 and 2 come from the folder shared with the other ride replies. Moving audio
        // files means updating both kinds of path.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // Stores nothing on the action or profile objects. The only side effect of this call
            // is whatever the selector does with usedIndicesWillRequest.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesWillRequest);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesWillRequest);
            return replyItemArrayList.get(index);
        }
    }


    // 11. surge init
    private static ReplyItem getReplySurgeInit(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // This and the builders after it make up the second group of single-item replies, reached
        // through getReply ids 11 to 16. They share the same selection pattern with their own
        // lists.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // usedIndicesSurgeInit belongs to this builder alone, so its history starts empty when
            // the class loads and grows only through this call.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesSurgeInit);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesSurgeInit);
            return replyItemArrayList.get(index);
        }
    }

    // 12. no drivers
    private static ReplyItem getReplyNoDrivers(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Only the gender decides which of the two lists is built. No other profile value changes
        // the result.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // Indexes a three-element list. If the selector ever returned 3 or more, get would
            // throw here and getReply would pass the exception on to its caller, because nothing
            // here catches it.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesNoDrivers);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesNoDrivers);
            return replyItemArrayList.get(index);
        }
    }

    // 13. driver cancelled
    private static ReplyItem getReplyDriverCancelled(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // The cancelled reply builds exactly the same candidates as its neighbours. A distinct
        // phrase for this state would go into these two lists while keeping their lengths and
        // order in step.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // usedIndicesDriverCancelled is separate from usedIndicesNoDrivers, so a cancellation
            // and a no-driver result rotate on their own.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesDriverCancelled);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesDriverCancelled);
            return replyItemArrayList.get(index);
        }
    }

    // 14. ride started
    private static ReplyItem getReplyStarted(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Reached through id 14. Its history in usedIndicesStarted is unrelated to the ids 17 to
        // 19 replies, which go through the list-returning overload.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // The three candidates are built in a fixed order on every call, so a given index
            // always means the same file here for a given gender.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesStarted);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesStarted);
            return replyItemArrayList.get(index);
        }
    }

    // 15. general error
    private static ReplyItem getReplyGeneralError(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // The error replies for ids 15 and 16 use the same three-item layout as the other replies.
        // No error detail from the action object reaches the text or audio chosen here.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // usedIndicesGeneralError and usedIndicesNetworkError are separate lists, so repeated
            // errors of one kind do not move the rotation of the other.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesGeneralError);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesGeneralError);
            return replyItemArrayList.get(index);
        }
    }

    // 16. network error
    private static ReplyItem getReplyNetworkError(UserProfile currentUserProfile, CareemAction currentCareemAction, StorageReference storageReferenceRoot) {
        String firstName = currentUserProfile.getFirstArabicName();
        // Last of the single-item builders. Like the rest, it returns straight from whichever
        // branch is taken, so no code follows the if/else.
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            // Returns the item at the chosen position in the masculine list. The feminine branch
            // below does the same with its own list and the same history.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesNetworkError);
            return replyItemArrayList.get(index);
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesNetworkError);
            return replyItemArrayList.get(index);
        }
    }


    /**
     * Returns one or two items: the chosen greeting, then an ETA clip when eta is not zero. For
     * example, eta 7 with gender 1 gives [greeting, MALE_PROCESSING_LESS_TEN]; eta 0 gives only
     * the greeting.
     */
    private static ArrayList<ReplyItem> getReplyRidePickUpAndProcessing(UserProfile currentUserProfile, String licencePlate, int eta, StorageReference storageReferenceRoot) {
        // The outer list holds the result in playback order. The inner candidate list in each
        // branch exists only to choose the first element.
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesRidePickUpAndProcessing);
            // The chosen greeting is always added first, so it comes before the ETA clip in the
            // returned list.
            replyItems.add(replyItemArrayList.get(index));
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesRidePickUpAndProcessing);
            replyItems.add(replyItemArrayList.get(index));
        }

        // Zero is the only value that suppresses the ETA clip. A negative eta passes this check
        // and falls into the lowest band in generateReplyForEta.
        if (eta != 0) {
            replyItems.add(generateReplyForEta(eta, gender, storageReferenceRoot));
        }

        return replyItems;
    }

    /**
     * Builds the reply for id 17. The order is: greeting, then ETA clip if eta is not zero, then
     * plate introduction and spelled plate if the plate text is non-empty. For example, eta 12
     * with plate text present gives greeting, LESS_FIFTEEN clip, FIRST_TIME introduction, then the
     * CharacterReader items.
     */
    private static ArrayList<ReplyItem> getReplyDriverCommingAssigned(UserProfile currentUserProfile, String licencePlate, int eta, StorageReference storageReferenceRoot) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        String firstName = currentUserProfile.getFirstArabicName();
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesDriverCommingAssigned);
            // The greeting comes first whatever the eta and plate values are, so the returned list
            // always has at least one item.
            replyItems.add(replyItemArrayList.get(index));
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesDriverCommingAssigned);
            replyItems.add(replyItemArrayList.get(index));
        }

        // The ETA clip goes before the plate. Reordering these two blocks changes the spoken order
        // without any other effect.
        if (eta != 0) {
            replyItems.add(generateReplyForEta(eta, gender, storageReferenceRoot));
        }
        // The null check runs first, so isEmpty is never called on null. A string of spaces is not
        // empty, passes, and is handed to CharacterReader.
        if (licencePlate != null && !licencePlate.isEmpty()) {
            // Passing true here, against false in getReplyDriverHere, is the only difference
            // between the two plate introductions that generateReplyForLicencePlate can choose.
            replyItems.add(generateReplyForLicencePlate(true, gender, storageReferenceRoot));
            // Appends the items CharacterReader builds from the plate text right after the
            // introduction, so the introduction is heard before the characters. If CharacterReader
            // returned null, addAll would throw NullPointerException.
            replyItems.addAll(CharacterReader.getCharacterReplyItem(storageReferenceRoot, licencePlate));
        }

        return replyItems;
    }

    /**
     * Builds the reply for id 18 in the same order as getReplyDriverCommingAssigned: greeting,
     * optional ETA, optional plate. The only difference is that the plate introduction uses the
     * NOT_FIRST_TIME variant.
     */
    private static ArrayList<ReplyItem> getReplyDriverHere(UserProfile currentUserProfile, String licencePlate, int eta, StorageReference storageReferenceRoot) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();

        String firstName = currentUserProfile.getFirstArabicName();
        int gender = currentUserProfile.getGender();

        if (gender == 1) {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصل بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_male_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesDriverHere);
            // Selection uses usedIndicesDriverHere, separate from the list for the assigned reply,
            // even though the candidates are identical.
            replyItems.add(replyItemArrayList.get(index));
        } else {
            final ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(new ReplyItem("رحلة سعيدة", storageReferenceRoot.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("من عينيا", storageReferenceRoot.child("app_opener").child("app_will_perform_general_1.mp3")));
            replyItemArrayList.add(new ReplyItem("توصلي بالسلامة", storageReferenceRoot.child("careem").child("careem_will_open_careem_female_1.mp3")));
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemArrayList, usedIndicesDriverHere);
            replyItems.add(replyItemArrayList.get(index));
        }

        // The same zero test as the other list builders applies, so a driver-here reply with eta 0
        // has no ETA clip.
        if (eta != 0) {
            replyItems.add(generateReplyForEta(eta, gender, storageReferenceRoot));
        }
        if (licencePlate != null && !licencePlate.isEmpty()) {
            // Passing false picks the NOT_FIRST_TIME text for the plate introduction. The plate
            // itself is still spelled out in full afterwards.
            replyItems.add(generateReplyForLicencePlate(false, gender, storageReferenceRoot));
            replyItems.addAll(CharacterReader.getCharacterReplyItem(storageReferenceRoot, licencePlate));
        }

        return replyItems;
    }

    /**
     * Returns one introduction clip for the plate readout. newCar chooses the FIRST_TIME or
     * NOT_FIRST_TIME text, and gender 1 chooses the MALE prefix over FEMALE. Each branch builds a
     * one-item list, so the selector can only return 0.
     */
    private static ReplyItem generateReplyForLicencePlate(boolean newCar, int gender, StorageReference storageReferenceRoot) {
        ReplyItem replyItem;

        if (gender == 1) {
            ArrayList<ReplyItem> replyItemsArrayList = new ArrayList<>();
            // Exactly one item is added on each path, so the text is decided entirely by newCar
            // and gender, never by random choice.
            if (newCar) {
                replyItemsArrayList.add(new ReplyItem("MALE_FIRST_TIME", storageReferenceRoot.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            } else {
                replyItemsArrayList.add(new ReplyItem("MALE_NOT_FIRST_TIME", storageReferenceRoot.child("uber").child("uber_ride_processing_less_five.mp3")));
            }
            // The history in usedIndicesLicencePlate is shared by all four variants, but with
            // one-item lists it cannot change which item is returned.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemsArrayList, usedIndicesLicencePlate);
            replyItem = replyItemsArrayList.get(index);

        } else {
            ArrayList<ReplyItem> replyItemsArrayList = new ArrayList<>();
            if (newCar) {
                replyItemsArrayList.add(new ReplyItem("FEMALE_FIRST_TIME", storageReferenceRoot.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            } else {
                replyItemsArrayList.add(new ReplyItem("FEMALE_NOT_FIRST_TIME", storageReferenceRoot.child("uber").child("uber_ride_processing_less_five.mp3")));
            }
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemsArrayList, usedIndicesLicencePlate);
            replyItem = replyItemsArrayList.get(index);
        }
        return replyItem;
    }

    /**
     * Maps eta onto four bands, with strict greater-than tests from the highest limit down. For
     * example, 20 gives MORE_FIFTEEN, 12 gives LESS_FIFTEEN, 10 gives LESS_TEN, and 3 gives
     * LESS_FIVE. Callers skip 0, but a negative value would still land in LESS_FIVE.
     */
    private static ReplyItem generateReplyForEta(int eta, int gender, StorageReference storageReferenceRoot) {
        ReplyItem replyItem;

        if (gender == 1) {
            ArrayList<ReplyItem> replyItemsArrayList = new ArrayList<>();
            // The tests run from the highest limit down, so the first match wins. 16 and above
            // always hit this branch before the lower limits are checked.
            if (eta > ETA_FIFTEEN) {
                replyItemsArrayList.add(new ReplyItem("MALE_PROCESSING_MORE_FIFTEEN", storageReferenceRoot.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            } else if (eta > ETA_TEN) {
                replyItemsArrayList.add(new ReplyItem("MALE_PROCESSING_LESS_FIFTEEN", storageReferenceRoot.child("uber").child("uber_ride_processing_less_fifteen.mp3")));
            } else if (eta > ETA_FIVE) {
                replyItemsArrayList.add(new ReplyItem("MALE_PROCESSING_LESS_TEN", storageReferenceRoot.child("uber").child("uber_ride_processing_less_ten.mp3")));
            } else {
                replyItemsArrayList.add(new ReplyItem("MALE_PROCESSING_LESS_FIVE", storageReferenceRoot.child("uber").child("uber_ride_processing_less_five.mp3")));
            }
            // usedIndicesEta is shared across both genders and all bands. With one candidate per
            // band, the index is always 0.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemsArrayList, usedIndicesEta);
            replyItem = replyItemsArrayList.get(index);

        } else {
            ArrayList<ReplyItem> replyItemsArrayList = new ArrayList<>();
            // The feminine branch uses the same limits and the same audio files as the masculine
            // one; only the text prefix changes from MALE to FEMALE.
            if (eta > ETA_FIFTEEN) {
                replyItemsArrayList.add(new ReplyItem("FEMALE_PROCESSING_MORE_FIFTEEN", storageReferenceRoot.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            } else if (eta > ETA_TEN) {
                replyItemsArrayList.add(new ReplyItem("FEMALE_PROCESSING_LESS_FIFTEEN", storageReferenceRoot.child("uber").child("uber_ride_processing_less_fifteen.mp3")));
            } else if (eta > ETA_FIVE) {
                replyItemsArrayList.add(new ReplyItem("FEMALE_PROCESSING_LESS_TEN", storageReferenceRoot.child("uber").child("uber_ride_processing_less_ten.mp3")));
            } else {
                replyItemsArrayList.add(new ReplyItem("FEMALE_PROCESSING_LESS_FIVE", storageReferenceRoot.child("uber").child("uber_ride_processing_less_five.mp3")));
            }
            // Uses the same history list as the masculine branch, so the ETA clips share one
            // usedIndicesEta across genders.
            int index = ReplySelector.getRandomNonRepeatedIndex(replyItemsArrayList, usedIndicesEta);
            replyItem = replyItemsArrayList.get(index);
        }
        return replyItem;
    }


}
