/*
 * Builds spoken replies for ride events from the profile's gender. Each reply is a ReplyItem
 * pairing a text with a Firebase Storage reference to an mp3 clip. Callers enter through one of
 * two getReply overloads: ids 1 to 16 return a single item, and ids 17 to 19 return an ordered
 * list that starts with a greeting and can add ETA and licence-plate items. Every builder fills a
 * small candidate pool, with gender 1 getting the male clips and any other value the female clips.
 * It then asks ReplySelector.getRandomNonRepeatedIndex for a position, passing one of the class's
 * static index lists. Those static lists are the only state the calls share, and it lasts between
 * calls.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.replies.essentials.special_readers.CharacterReader;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * Every member is static, so callers use it without creating an instance, and all selection
 * history lives at class level.
 */
public class SaudiCareemReply {
    private static final String YA = " يا ";

    /**
     * Thresholds for getReplyForEta. Its comparisons are strictly greater-than, so a value equal
     * to a threshold falls into the lower bucket: eta 10 is not above ETA_TEN and gets the
     * LESS_TEN clip.
     */
    private static final int ETA_TEN = 10;
    private static final int ETA_FIVE = 5;
    private static final int ETA_FIFTEEN = 15;

    /**
     * Index histories, one per reply type, handed to ReplySelector.getRandomNonRepeatedIndex with
     * the matching candidate pool. Being static, they outlive each call and are shared by every
     * caller and by both gender branches of a method. In every builder the male and female pools
     * have the same size, so positions recorded from one branch also exist in the other.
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
     * Histories for the two follow-up helpers. Each helper builds a pool with exactly one
     * candidate, so the only valid index for these lists is 0.
     */
    static ArrayList<Integer> usedIndicesLicencePlate = new ArrayList<>();
    static ArrayList<Integer> usedIndicesEta = new ArrayList<>();

    /**
     * Histories for the list-returning replies reached through the second getReply overload, ids
     * 17 to 19.
     */
    static ArrayList<Integer> usedIndicesDriverCommingAssigned = new ArrayList<>();
    static ArrayList<Integer> usedIndicesRidePickUpAndProcessing = new ArrayList<>();
    static ArrayList<Integer> usedIndicesDriverHere = new ArrayList<>();
    static ArrayList<Integer> usedIndicesSurgeInit = new ArrayList<>();
    static ArrayList<Integer> usedIndicesNoDrivers = new ArrayList<>();
    static ArrayList<Integer> usedIndicesDriverCancelled = new ArrayList<>();
    static ArrayList<Integer> usedIndicesStarted = new ArrayList<>();
    static ArrayList<Integer> usedIndicesGeneralError = new ArrayList<>();
    static ArrayList<Integer> usedIndicesNetworkError = new ArrayList<>();

    /**
     * Maps replyId 1 to 16 onto a single-item builder, passing careemAction and storageRef through
     * unchanged. storageRef is the root under which clips are resolved through child folders such
     * as careem and app_opener. Any other id falls out of the switch to the accent-based default,
     * and that includes 17 to 19, which belong to the other overload.
     */
    public static ReplyItem getReply (UserProfile userProfile, CareemAction careemAction, int replyId, StorageReference storageRef) {
        switch (replyId) {
            case 1:
                return getReplyWillOpenCareem(userProfile, careemAction, storageRef);
            case 2:
                return getReplyCantFindApp(userProfile, careemAction, storageRef);
            case 3:
                return getReplyVerifyPhone(userProfile, careemAction, storageRef);
            case 4:
                return getReplyVerificationFailed(userProfile, careemAction, storageRef);
            case 5:
                return getReplyLocationPermissionNotGranted(userProfile, careemAction, storageRef);
            case 6:
                return getReplyGPSWasntOpened(userProfile, careemAction, storageRef);
            case 7:
                return getReplyInstallGooglePlayServices(userProfile, careemAction, storageRef);
            case 8:
                return getReplyPromptForLocationPermission(userProfile, careemAction, storageRef);
            case 9:
                return getReplyOpenGPS(userProfile, careemAction, storageRef);
            case 10:
                return getReplyWillRequest(userProfile, careemAction, storageRef);
            case 11:
                return getReplySurgeInit(userProfile, careemAction, storageRef);
            case 12:
                return getReplyNoDrivers(userProfile, careemAction, storageRef);
            case 13:
                return getReplyDriverCancelled(userProfile, careemAction, storageRef);
            case 14:
                return getReplyStarted(userProfile, careemAction, storageRef);
            case 15:
                return getReplyGeneralError(userProfile, careemAction, storageRef);
            case 16:
                return getReplyNetworkError(userProfile, careemAction, storageRef);
        }
        // Reached only when no case matched. The default still reads the profile's selected
        // accent, so userProfile must be non-null even for unknown ids.
        return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
    }

    /**
     * Second entry point, for events that carry ride details. Ids 17, 18 and 19 go to the
     * driver-assigned, driver-here and pick-up/processing builders; the switch lists them in that
     * order, which differs from the order of the methods below. Each builder returns a new list
     * whose first entry is always the greeting.
     */
    public static ArrayList<ReplyItem> getReply (UserProfile userProfile, int replyId, String licencePlate, int eta, StorageReference replyRef) {
        switch (replyId) {
            case 17:
                return getReplyDriverCommingAssigned(userProfile, licencePlate, eta, replyRef);
            case 18:
                return getReplyDriverHere(userProfile, licencePlate, eta, replyRef);
            case 19:
                return getReplyRidePickUpAndProcessing(userProfile, licencePlate, eta, replyRef);
        }
        // Any id other than 17 to 19 gets the accent-based default list, including ids 1 to 16,
        // which are only handled by the single-item overload.
        return ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
    }

    /**
     * Reply for id 1. If ReplySelector.getYaName produces a name item, a fixed recorded clip is
     * returned with that name attached. Otherwise one clip is drawn from a pool of four, where the
     * first two are gender-neutral and the last two depend on gender.
     */
    private static ReplyItem getReplyWillOpenCareem(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        // Passing false is the only variant used here. A null result means there is no name item,
        // and both gender branches then fall back to their random pool.
        ReplyItem yaNameItem = ReplySelector.getYaName(userProfile, replyRef, false);

        // Only gender 1 selects male clips. Every other value, including 0 or an unrecognised
        // code, takes the else branch and gets the female wording and clips.
        if (gender == 1) {
            // With a name item the method returns directly without calling
            // ReplySelector.getRandomNonRepeatedIndex, so usedIndicesWillOpenCareem is neither
            // passed nor consulted on this path.
            if (yaNameItem != null) {
                ReplyItem reply   = new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_recorded_male_1.mp3"));
                // The name item is attached to the same ReplyItem rather than added beside it,
                // because this overload returns exactly one item.
                reply.setNameItem(yaNameItem);

                return reply;
            }

            // Pool of four: positions 0 and 1 hold the gender-neutral general_1 and general_2
            // clips, and positions 2 and 3 hold male_1 and male_2. The female branch keeps the
            // same layout, so a position recorded in the shared history means the same slot for
            // either gender.
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("\u0631\u062d\u0644\u0629 \u0633\u0639\u06cc\u062f\u0629", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("\u0637\u0631\u06cc\u0642 \u0627\u0644\u0633\u0644\u0627\u0645\u0629", replyRef.child("careem").child("careem_will_open_careem_general_2.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));
            replies.add(new ReplyItem("\u0627\u0644\u0644\u0647 \u06cc\u06cc\u0633\u0631 \u0637\u0631\u06cc\u0642\u0643", replyRef.child("careem").child("careem_will_open_careem_male_2.mp3")));

            // The chosen position indexes straight into the pool. For a list.get call like this to
            // succeed, the value must be between 0 and 3.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesWillOpenCareem));
        }
        else {
            // Female counterpart of the recorded path: same shape, with a different text and the
            // recorded_female clip.
            if (yaNameItem != null) {
                ReplyItem reply   = new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_recorded_female_1.mp3"));
                reply.setNameItem(yaNameItem);

                return reply;
            }

            // Female fallback pool: the two general clips at positions 0 and 1 are identical to
            // the male branch, and only positions 2 and 3 change to the female files.
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("\u0631\u062d\u0644\u0629 \u0633\u0639\u06cc\u062f\u0629", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("\u0637\u0631\u06cc\u0642 \u0627\u0644\u0633\u0644\u0627\u0645\u0629", replyRef.child("careem").child("careem_will_open_careem_general_2.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));
            replies.add(new ReplyItem("\u0627\u0644\u0644\u0647 \u06cc\u06cc\u0633\u0631 \u0637\u0631\u06cc\u0642\u0643", replyRef.child("careem").child("careem_will_open_careem_female_2.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesWillOpenCareem));
        }
    }

    /**
     * Reply for id 2. Each gender pool holds a single clip, so the only valid position is 0. The
     * pick still goes through ReplySelector with usedIndicesCantFindCareem, like every other
     * builder.
     */
    private static ReplyItem getReplyCantFindApp(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        // gender 1 gets the male clip careem_cant_find_app_male_1; any other value gets the female
        // one with its own text.
        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("\u0627\u0646\u062a \u0645\u0648 \u0645\u062d\u0645\u0644 \"\u0643\u0631\u06cc\u0645\"\u060c \u06cc\u0644\u0627 \u0646\u062d\u0645\u0644\u0647 \u0645\u0646 \u0627\u0644\u0628\u0644\u0627\u064a \u0633\u062a\u0648\u0631", replyRef.child("careem").child("careem_cant_find_app_male_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesCantFindCareem));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("\u0627\u0646\u062a\u064a \u0645\u0648 \u0645\u062d\u0645\u0644\u0629 \"\u0643\u0631\u06cc\u0645\"\u060c \u06cc\u0644\u0627 \u0646\u062d\u0645\u0644\u0647 \u0645\u0646 \u0627\u0644\u0628\u0644\u0627\u064a \u0633\u062a\u0648\u0631", replyRef.child("careem").child("careem_cant_find_app_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesCantFindCareem));
        }
    }

    /**
     * Reply for id 3. The pool has three candidates: the neutral general_1 clip from the careem
     * folder, a clip from the app_opener folder, and the gender-specific clip. Only the third
     * entry changes between branches. The builders for ids 4 to 16 and the three list builders
     * construct this same pool; what separates the reply types is the history list each one passes
     * to ReplySelector.
     */
    private static ReplyItem getReplyVerifyPhone(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // usedIndicesVerifyPhone records picks for id 3 only, so earlier picks for other ids
            // have no effect on this selection.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesVerifyPhone));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesVerifyPhone));
        }
    }

    /**
     * Reply for id 4. It uses the same three-candidate pool as id 3, but its picks are tracked in
     * usedIndicesVerificationFailed, so the selection history for this event runs separately from
     * id 3's.
     */
    private static ReplyItem getReplyVerificationFailed(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // The history list is shared by both branches. A position from a male pick refers to
            // the same slot in the female pool, since both hold three items in the same order.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesVerificationFailed));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesVerificationFailed));
        }
    }

    /**
     * Reply for id 5. It uses the shared three-candidate pool, split by gender at the third entry,
     * with usedIndicesLocationPermissionNotGranted as the history.
     */
    private static ReplyItem getReplyLocationPermissionNotGranted(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Selection for gender 1. The result must fall in 0 to 2 for list.get to succeed.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesLocationPermissionNotGranted));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesLocationPermissionNotGranted));
        }
    }

    /**
     * Reply for id 6. The pool is the shared three-candidate set; usedIndicesGPSWasntOpened keeps
     * this event's pick history.
     */
    private static ReplyItem getReplyGPSWasntOpened(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Index from ReplySelector, which sees only this pool and this event's history list.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesGPSWasntOpened));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesGPSWasntOpened));
        }
    }

    /**
     * Reply for id 7. It uses the same gender-split three-item pool; its history is
     * usedIndicesInstallGooglePlayServices.
     */
    private static ReplyItem getReplyInstallGooglePlayServices(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Male-branch pick. A position recorded here also indexes the female pool, which holds
            // three items too.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesInstallGooglePlayServices));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesInstallGooglePlayServices));
        }
    }

    /**
     * Reply for id 8. It uses the shared three-candidate pool with
     * usedIndicesPromptForLocationPermission, which is kept apart from id 5's list even though the
     * pools are identical.
     */
    private static ReplyItem getReplyPromptForLocationPermission(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Male-branch selection from the three-item pool; valid results are 0, 1 or 2.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesPromptForLocationPermission));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesPromptForLocationPermission));
        }
    }

    /**
     * Reply for id 9. It builds the same three-item pool and tracks its picks in
     * usedIndicesOpenGPS, apart from id 6's history.
     */
    private static ReplyItem getReplyOpenGPS(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // The index selects from the pool as-is; nothing after this returns a different item.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesOpenGPS));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesOpenGPS));
        }
    }

    /**
     * Reply for id 10. It uses the shared three-candidate pool; picks go to
     * usedIndicesWillRequest.
     */
    private static ReplyItem getReplyWillRequest(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Male-branch pick for id 10, drawn from positions 0 to 2.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesWillRequest));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesWillRequest));
        }
    }

    /**
     * Reply for id 11. It uses the shared three-item pool with its own history,
     * usedIndicesSurgeInit.
     */
    private static ReplyItem getReplySurgeInit(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Selection for gender 1. Any other gender value reaches the else branch below.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesSurgeInit));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesSurgeInit));
        }
    }

    /**
     * Reply for id 12. It uses the same gender-split pool; usedIndicesNoDrivers holds its picks.
     */
    private static ReplyItem getReplyNoDrivers(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Male-branch pick from the three candidates, tracked only in usedIndicesNoDrivers.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesNoDrivers));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesNoDrivers));
        }
    }

    /**
     * Reply for id 13. It uses the shared three-candidate pool, with usedIndicesDriverCancelled as
     * history.
     */
    private static ReplyItem getReplyDriverCancelled(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Male selection; its history is shared with the female branch of this method only.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDriverCancelled));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDriverCancelled));
        }
    }

    /**
     * Reply for id 14. It uses the same three-item pool; picks are recorded against
     * usedIndicesStarted.
     */
    private static ReplyItem getReplyStarted(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Index from ReplySelector, which receives this pool and the id 14 history.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesStarted));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesStarted));
        }
    }

    /**
     * Reply for id 15. It uses the shared pool with usedIndicesGeneralError as its history.
     */
    private static ReplyItem getReplyGeneralError(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Male-branch pick for id 15, from positions 0 to 2.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesGeneralError));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesGeneralError));
        }
    }

    /**
     * Reply for id 16, the highest id handled by the single-item overload. It uses the same pool,
     * with picks kept in usedIndicesNetworkError.
     */
    private static ReplyItem getReplyNetworkError(UserProfile userProfile, CareemAction careemAction, StorageReference replyRef) {
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // Selection for gender 1 from the three-item pool.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesNetworkError));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesNetworkError));
        }
    }

    /**
     * List reply for id 19. It holds at most two items: the greeting from the shared
     * three-candidate pool, then the ETA item unless eta is 0. No plate items are added on this
     * path.
     */
    private static ArrayList<ReplyItem> getReplyRidePickUpAndProcessing(UserProfile userProfile, String licencePlate, int eta, StorageReference replyRef) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        // Unlike the other builders, this one reads only the gender from the profile, which is
        // enough to pick the branch and the ETA clip.
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // The greeting is added first, so it is always at position 0 of the returned list.
            replyItems.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesRidePickUpAndProcessing)));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            replyItems.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesRidePickUpAndProcessing)));
        }

        // An eta of exactly 0 skips the ETA item. Any other value, including a negative one, goes
        // to getReplyForEta. Example: eta 12 appends the PROCESSING_LESS_FIFTEEN item after the
        // greeting, giving a two-item list.
        if (eta != 0) {
            replyItems.add(getReplyForEta(eta, gender, replyRef));
        }

        return replyItems;
    }

    /**
     * List reply for id 17. Items come in a fixed order: greeting, then the ETA item when eta is
     * not 0, then a plate intro followed by the character items for licencePlate. Passing true to
     * generateReplyForLicencePlate selects the FIRST_TIME intro key.
     */
    private static ArrayList<ReplyItem> getReplyDriverCommingAssigned(UserProfile userProfile, String licencePlate, int eta, StorageReference replyRef) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            // The greeting goes first; its pick is recorded in usedIndicesDriverCommingAssigned.
            replyItems.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDriverCommingAssigned)));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            replyItems.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDriverCommingAssigned)));
        }

        // The ETA item must be added before the plate block so that it sits between the greeting
        // and the plate intro in the list.
        if (eta != 0) {
            replyItems.add(getReplyForEta(eta, gender, replyRef));
        }

        // A null or empty plate skips the whole plate block, so no intro item is added without a
        // plate string to read. The null check comes first, so isEmpty is never called on null.
        if (licencePlate != null && !licencePlate.isEmpty()) {
            replyItems.add(generateReplyForLicencePlate(true, gender, replyRef));
            // Items from CharacterReader for the plate string are appended after the intro, in the
            // order that helper returns them.
            replyItems.addAll(CharacterReader.getCharacterReplyItem(replyRef, licencePlate));
        }

        return replyItems;
    }

    /**
     * List reply for id 18. It has the same item order as the id 17 builder, but passes false for
     * the plate intro, which picks the NOT_FIRST_TIME key, and it records greeting picks in
     * usedIndicesDriverHere.
     */
    private static ArrayList<ReplyItem> getReplyDriverHere(UserProfile userProfile, String licencePlate, int eta, StorageReference replyRef) {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        userProfile.getFirstArabicName();
        int gender    = userProfile.getGender();

        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصل بالسلامة", replyRef.child("careem").child("careem_will_open_careem_male_1.mp3")));

            replyItems.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDriverHere)));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            replies.add(new ReplyItem("رحلة سعيدة", replyRef.child("careem").child("careem_will_open_careem_general_1.mp3")));
            replies.add(new ReplyItem("من عينيا", replyRef.child("app_opener").child("app_will_perform_general_1.mp3")));
            replies.add(new ReplyItem("توصلي بالسلامة", replyRef.child("careem").child("careem_will_open_careem_female_1.mp3")));

            replyItems.add(replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDriverHere)));
        }

        // Same ETA rule as the other list builders: only 0 is skipped.
        if (eta != 0) {
            replyItems.add(getReplyForEta(eta, gender, replyRef));
        }

        // Guard identical to the id 17 path: without a non-empty plate, the result is only the
        // greeting plus any ETA item.
        if (licencePlate != null && !licencePlate.isEmpty()) {
            replyItems.add(generateReplyForLicencePlate(false, gender, replyRef));
            replyItems.addAll(CharacterReader.getCharacterReplyItem(replyRef, licencePlate));
        }

        return replyItems;
    }

    /**
     * Builds the item that introduces the plate characters. The text is an upper-case key naming
     * gender and case rather than a sentence: true gives FIRST_TIME, false gives NOT_FIRST_TIME.
     * Its clips come from the same storage folder that getReplyForEta uses.
     */
    private static ReplyItem generateReplyForLicencePlate(boolean isFirstCaptain, int gender, StorageReference replyRef) {
        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            // Each branch adds exactly one candidate, so the selection can only be index 0.
            // usedIndicesLicencePlate is shared across both flag values and both genders.
            if (isFirstCaptain) {
                replies.add(new ReplyItem("MALE_FIRST_TIME", replyRef.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            }
            else {
                replies.add(new ReplyItem("MALE_NOT_FIRST_TIME", replyRef.child("uber").child("uber_ride_processing_less_five.mp3")));
            }

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesLicencePlate));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            if (isFirstCaptain) {
                replies.add(new ReplyItem("FEMALE_FIRST_TIME", replyRef.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            }
            else {
                replies.add(new ReplyItem("FEMALE_NOT_FIRST_TIME", replyRef.child("uber").child("uber_ride_processing_less_five.mp3")));
            }

            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesLicencePlate));
        }
    }

    /**
     * Maps eta onto one of four buckets using strict greater-than tests checked from largest down:
     * above 15, 11 to 15, 6 to 10, and 5 or below, which also catches negatives. Examples: 20
     * gives PROCESSING_MORE_FIFTEEN, 15 gives LESS_FIFTEEN, 6 gives LESS_TEN, 5 gives LESS_FIVE.
     * All three callers filter out 0 before calling.
     */
    private static ReplyItem getReplyForEta(int eta, int gender, StorageReference replyRef) {
        if (gender == 1) {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            // The order matters: testing ETA_FIVE first would send every value above 5 into the
            // LESS_TEN bucket and make the two higher buckets unreachable.
            if (eta > ETA_FIFTEEN) {
                replies.add(new ReplyItem("MALE_PROCESSING_MORE_FIFTEEN", replyRef.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            }
            else if (eta > ETA_TEN) {
                replies.add(new ReplyItem("MALE_PROCESSING_LESS_FIFTEEN", replyRef.child("uber").child("uber_ride_processing_less_fifteen.mp3")));
            }
            else if (eta > ETA_FIVE) {
                replies.add(new ReplyItem("MALE_PROCESSING_LESS_TEN", replyRef.child("uber").child("uber_ride_processing_less_ten.mp3")));
            }
            else {
                replies.add(new ReplyItem("MALE_PROCESSING_LESS_FIVE", replyRef.child("uber").child("uber_ride_processing_less_five.mp3")));
            }

            // Only one candidate is added, so the pick is index 0. usedIndicesEta is shared across
            // genders and buckets.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesEta));
        }
        else {
            ArrayList<ReplyItem> replies = new ArrayList<>();
            // Female keys mirror the male thresholds and clip files exactly; only the key's prefix
            // changes.
            if (eta > ETA_FIFTEEN) {
                replies.add(new ReplyItem("FEMALE_PROCESSING_MORE_FIFTEEN", replyRef.child("uber").child("uber_ride_processing_more_fifteen.mp3")));
            }
            else if (eta > ETA_TEN) {
                replies.add(new ReplyItem("FEMALE_PROCESSING_LESS_FIFTEEN", replyRef.child("uber").child("uber_ride_processing_less_fifteen.mp3")));
            }
            else if (eta > ETA_FIVE) {
                replies.add(new ReplyItem("FEMALE_PROCESSING_LESS_TEN", replyRef.child("uber").child("uber_ride_processing_less_ten.mp3")));
            }
            else {
                replies.add(new ReplyItem("FEMALE_PROCESSING_LESS_FIVE", replyRef.child("uber").child("uber_ride_processing_less_five.mp3")));
            }

            // Same single-candidate selection as the male branch, sharing usedIndicesEta.
            return replies.get(ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesEta));
        }
    }
}
