/*
 * Builds the on-boarding replies about the user's birthday, each reply being a list of ReplyItem
 * objects that pair a text with an audio reference under the "on_boarding" storage folder.
 * getReply maps a numeric state to one of five builders: states 4 to 15 all go to
 * getBestMonthReply, which uses the state itself to choose the month line. Most builders choose
 * wording by gender, where getGender() equal to 1 takes one branch and every other value takes the
 * other. Each builder fills a fresh candidate list and picks from it through
 * ReplySelector.getRandomNonRepeatedIndex, passing one of the class's static index lists, so that
 * selection history lasts across calls and users for as long as the class stays loaded.
 * getTodayReply also adds the user's name reply and a closing song item.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiOnBoardingAskAgeReply {

    /**
     * Static selection histories handed to ReplySelector, one per reply kind, shared by every
     * caller of this class. occuredReplyIndicies is also reused by getTodayReply, so the
     * birthday-passed and birthday-today replies share one history list.
     */
    static ArrayList<Integer> askAgeReplyIndicies = new ArrayList<>();
    static ArrayList<Integer> bestMonthReplyIndicies = new ArrayList<>();
    static ArrayList<Integer> soonReplyIndicies = new ArrayList<>();
    static ArrayList<Integer> occuredReplyIndicies = new ArrayList<>();

    /**
     * Dispatches on replyFileState: 1 asks for the birth date, 2 and 3 are the coming-soon and
     * just-passed replies, 4 to 15 are the per-month lines, and 16 is the birthday-today reply.
     * Any other value, including 0, negative numbers or anything above 16, falls to the default
     * list for the user's selected accent. userProfile is dereferenced on every path, the default
     * one included, so it must not be null.
     */
    public static ArrayList<ReplyItem> getReply(UserProfile userProfile,int replyFileState, StorageReference mStorageRef){
        // This initial list is always replaced by the switch, since every case and the default
        // assign replyItems.
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        switch (replyFileState){
            case 1:
                // Ask for the birth date
                replyItems = getAskAgeReply(userProfile,mStorageRef);
                break;
            case 2:
                // Birthday is coming soon
                replyItems = getSoonReply(userProfile,mStorageRef);
                break;
            case 3:
                // Birthday has just passed
                replyItems = getOccuredReply(userProfile,mStorageRef);
                break;
            case 4:
                // The state is passed on unchanged because getBestMonthReply derives the month
                // from it; for example state 6 reaches its "March" case. Cases 4 through 15 are
                // identical calls and differ only in this argument.
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 5:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 6:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 7:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 8:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 9:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 10:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 11:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 12:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 13:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 14:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 15:
                replyItems = getBestMonthReply(userProfile,mStorageRef,replyFileState);
                break;
            case 16:
                replyItems = getTodayReply(userProfile,mStorageRef);
                break;

            default:
                // Reached for unknown states; the reply then depends only on getSelectedAccent,
                // not on the birthday.
                replyItems = ReplyItem.getDefaultItemArrayList(userProfile.getSelectedAccent());
        }
        return replyItems;
    }


    /*
     * Asks the user for their birth date, worded by gender.
     */
    private static ArrayList<ReplyItem> getAskAgeReply(UserProfile userProfile, StorageReference mStorageRef) {
        ArrayList<ReplyItem> items = new ArrayList<>();
        ArrayList<ReplyItem> replyCandidates = new ArrayList<>();
        // Only the exact value 1 selects the first wording; 0, 2 or any unexpected gender code
        // gets the else-branch audio file.
        int gender = userProfile.getGender();
        if(gender == 1){
            replyCandidates.add(new ReplyItem(
                    "\u0645\u0645\u0643\u0646 \u062a\u0642\u0648\u0644 \u0644\u064a \u062a\u0627\u0631\u06cc\u062e \u0645\u06cc\u0644\u0627\u062f\u0643\u061f",
                    mStorageRef.child("on_boarding").child("on_boarding_birthdate_what_male.mp3")));
            // The candidate list holds exactly one item, so this get succeeds only when the
            // selector returns 0; any other index would make ArrayList throw
            // IndexOutOfBoundsException. The list is rebuilt on every call, so indices stored in
            // askAgeReplyIndicies always refer to positions in a freshly built list.
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,askAgeReplyIndicies)));

        }else{
            replyCandidates.add(new ReplyItem(
                    "\u0645\u0645\u0643\u0646 \u062a\u0642\u0648\u0644\u06cc\u0644\u064a \u062a\u0627\u0631\u06cc\u062e \u0645\u06cc\u0644\u0627\u062f\u0643\u061f",
                    mStorageRef.child("on_boarding").child("on_boarding_birthdate_what_female.mp3")));
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,askAgeReplyIndicies)));
        }
        return items;
    }


    /**
     * Maps the state to a month by subtracting 3: state 4 is January, 9 is June, and 15 reaches
     * the default branch for December. Because the default also catches any other value, a state
     * outside 4 to 15 passed here would still produce the December line; getReply only calls this
     * with 4 to 15. The wording has no gender split, matching the "general" audio file names.
     */
    private static ArrayList<ReplyItem> getBestMonthReply(UserProfile userProfile, StorageReference mStorageRef, int replyFileState) {
        ArrayList<ReplyItem> items = new ArrayList<>();
        ArrayList<ReplyItem> replyCandidates = new ArrayList<>();
        // Each case adds exactly one candidate, so replyCandidates is never empty when the
        // selector runs below.
        switch (replyFileState){
            case 4 : // click -> January
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 1\u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0623\u062b\u0631 \u0646\u0627\u0633 \u0645\u062a\u0641\u0627\u0626\u0644\u0629",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_january_best_general.mp3")));
                break;
            case 5 : // click -> February
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 2\u060c \u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0623\u0643\u062b\u0631 \u0646\u0627\u0633 \u0648\u0627\u0642\u0639\u06cc\u0629",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_february_best_general.mp3")));
            break;
            case 6 : // click -> March
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 3\u060c \u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0623\u0635\u062d\u0627\u0628 \u0634\u062e\u0635\u06cc\u0627\u062a \u062c\u0630\u0627\u0628\u0629",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_march_best_general.mp3")));
                break;
            case 7 : // click -> April
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 4\u060c \u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0645\u0628\u062f\u0639\u06cc\u0646",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_april_best_general.mp3")));
                break;
            case 8 : // click -> May
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 5\u060c \u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0623\u0630\u0643\u06cc\u0627\u0621",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_may_best_general.mp3")));
                break;
            case 9 : // click -> June
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 6\u060c \u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u062f\u0645\u0643\u0645 \u062e\u0641\u06cc\u0641",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_june_best_general.mp3")));
                break;
            case 10 : // click -> July
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 7\u060c \u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0628\u062a\u06be\u062a\u0645\u0648\u0627 \u0628\u0645\u0634\u0627\u0639\u0631 \u0627\u0644\u0644\u064a \u0645\u0639\u0627\u0643\u0645",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_july_best_general.mp3")));
                break;
            case 11 : // click -> August
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 8\u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0645\u0648\u06be\u0648\u0628\u06cc\u0646",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_august_best_general.mp3")));
                break;
            case 12 : // click -> September
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 9\u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u062a\u0639\u0631\u0641\u0648\u0627 \u062a\u062d\u0627\u0641\u0638\u0648\u0627 \u0639\u0644\u064a \u0627\u0644\u0623\u0633\u0631\u0627\u0631",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_september_best_general.mp3")));
                break;
            case 13 : // click -> October
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 10\u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0628\u062a\u0643\u0648\u0646\u0648\u0627 \u0623\u0630\u0643\u06cc\u0627 \u0623\u062c\u062a\u0645\u0627\u0639\u06cc\u0627 \u062c\u062f",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_october_best_general.mp3")));
                break;
            case 14 : // click -> November
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 11\u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0639\u0646\u062f\u0643\u0645 \u0628\u0639\u062f \u0646\u0638\u0631",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_november_best_general.mp3")));
                break;
            // Handles state 15; this is the only branch without an explicit case label, so it must
            // stay last for the month-to-state order to remain readable.
            default : // click -> December
                replyCandidates.add(new ReplyItem(
                        "\u0623\u062d\u0644\u0649 \u0646\u0627\u0633 \u0645\u0648\u0627\u0644\u06cc\u062f \u0634\u06be\u0631 12\u060c \u06cc\u0642\u0648\u0644\u0648\u0627 \u0639\u0646\u0643\u0645 \u0625\u0646\u0643\u0645 \u0639\u0646\u062f\u0643\u0645 \u0637\u0645\u0648\u062d \u0643\u0628\u06cc\u0631",
                        mStorageRef.child("on_boarding").child("on_boarding_birthdate_december_best_general.mp3")));
                break;

        }

        // A single history list, bestMonthReplyIndicies, is shared by all twelve months, so
        // indices recorded for one month's list are also seen when another month is chosen. With
        // one candidate per month the only valid index is 0.
        items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,bestMonthReplyIndicies)));
        return items;

    }


    /*
     * Birthday is coming soon: congratulates the user in advance, worded by gender.
     */
    private static ArrayList<ReplyItem> getSoonReply(UserProfile userProfile, StorageReference mStorageRef) {
        // Same shape as getAskAgeReply: one gender-specific candidate, picked through its own
        // history list so repeated calls keep a separate record from the other reply kinds.
        ArrayList<ReplyItem> items = new ArrayList<>();
        ArrayList<ReplyItem> replyCandidates = new ArrayList<>();
        int gender = userProfile.getGender();
        // Gender value 1 picks the male audio file; every other value, including unset codes,
        // falls through to the female file.
        if(gender == 1){
            replyCandidates.add(new ReplyItem(
                    "\u0639\u06cc\u062f \u0645\u06cc\u0644\u0627\u062f\u0643 \u0642\u0631\u0628 ..! \u0643\u0644 \u0639\u0627\u0645 \u0648 \u0627\u0646\u062a \u0628\u062e\u06cc\u0631 \u0645\u0642\u062f\u0645\u0627!",
                    mStorageRef.child("on_boarding").child("onboarding_birthdate_soon_male.mp3")));
            // soonReplyIndicies is used only by this method, in both gender branches, so the two
            // branches share one selection history.
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,soonReplyIndicies)));

        }else{
            replyCandidates.add(new ReplyItem(
                    "\u0627\u0646\u062a\u064a \u0639\u06cc\u062f \u0645\u06cc\u0644\u0627\u062f\u0643 \u0642\u0631\u0628 ..! \u0643\u0644 \u0639\u0627\u0645 \u0648 \u0627\u0646\u062a\u064a \u0628\u062e\u06cc\u0631 \u0645\u0642\u062f\u0645\u0627!",
                    mStorageRef.child("on_boarding").child("onboarding_birthdate_soon_female.mp3")));
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,soonReplyIndicies)));
        }
        return items;

    }


    /*
     * Birthday has just passed: hopes to celebrate it together next year, worded by gender.
     */
    private static ArrayList<ReplyItem> getOccuredReply(UserProfile userProfile, StorageReference mStorageRef) {
        // Builds one gender-specific item in the same way as getSoonReply, but records its choice
        // in occuredReplyIndicies, the history list that getTodayReply also uses.
        ArrayList<ReplyItem> items = new ArrayList<>();
        ArrayList<ReplyItem> replyCandidates = new ArrayList<>();
        int gender = userProfile.getGender();
        if(gender == 1){
            replyCandidates.add(new ReplyItem(
                    "\u0627\u06cc\u0634 \u06be\u0630\u0627! \u0639\u06cc\u062f \u0645\u06cc\u0644\u0627\u062f\u0643 \u062a\u0648\u0647 \u0645\u062e\u0644\u0635.. \u0627\u062a\u0645\u0646\u0649 \u0646\u062d\u062a\u0641\u0644 \u0641\u064a\u0647 \u0633\u0648\u0627\u0627\u0644\u0633\u0646\u0629 \u0627\u0644\u062c\u0627\u06cc\u0629!",
                    mStorageRef.child("on_boarding").child("onboarding_birthdate_occured_male.mp3")));
            // The candidate list has one entry, so the returned index must be 0 for this get to
            // succeed.
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,occuredReplyIndicies)));

        }else{
            replyCandidates.add(new ReplyItem(
                    "\u0627\u06cc\u0634 \u06be\u0630\u0627! \u0639\u06cc\u062f \u0645\u06cc\u0644\u0627\u062f\u0643 \u062a\u0648\u0647 \u0645\u062e\u0644\u0635.. \u0627\u062a\u0645\u0646\u0649 \u0646\u062d\u062a\u0641\u0644 \u0641\u06cc\u0647 \u0633\u0648\u0627 \u0627\u0644\u0633\u0646\u0629 \u0627\u0644\u062c\u0627\u06cc\u0629!",
                    mStorageRef.child("on_boarding").child("onboarding_birthdate_occured_female.mp3")));
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates,occuredReplyIndicies)));

        }
        return items;

    }

    /**
     * Returns two or three items in order: a greeting, the user's name reply when one exists, and
     * the song. The greeting has four variants, by gender and by whether a name reply is
     * available, each with a matching "recorded" or "not_recorded" audio file.
     */
    private static ArrayList<ReplyItem> getTodayReply(UserProfile userProfile, StorageReference mStorageRef) {
        ArrayList<ReplyItem> items = new ArrayList<>();

        ArrayList<ReplyItem> replyCandidates = new ArrayList<>();
        // The gender check below uses the same rule as the other builders, where only 1 takes the
        // first branch.
        int gender = userProfile.getGender();

        // Fetched once before branching so the same result drives both the choice of greeting and
        // the later decision to append the name item; calling it twice could let those two
        // decisions disagree. A null result means there is no name reply, and the code then uses
        // the not_recorded greeting.
        ReplyItem yaNameReply = ReplySelector.getYaName(userProfile,mStorageRef,true);
        if(gender == 1){
            if(yaNameReply != null) {
                // The greeting text ends with a space followed by yaNameReply.getReplyText(), so
                // the name appears inside this item's text. Its audio file is a separate
                // recording, which is why the name reply is also added as its own item further
                // down.
                replyCandidates.add(new ReplyItem(
                        "\u0627\u06cc\u0634 \u06be\u0630\u0627\u060c\u0639\u06cc\u062f \u0645\u06cc\u0644\u0627\u062f\u0643 \u0627\u0644\u06cc\u0648\u0645 ! \u0643\u0644 \u0639\u0627\u0645 \u0648\u0627\u0646\u062a \u0628\u062e\u06cc\u0631! " + yaNameReply.getReplyText(),
                        mStorageRef.child("on_boarding").child("onboarding_birthdate_today_recorded_male.mp3")));
            }else{
                // Used when there is no name reply, so the text carries no name and stays the same
                // on every call.
                String replyText = "\u0627\u0648\u0648\u0647\u060c \u0645\u0648\u0639\u062f\u0647 \u0627\u0644\u06cc\u0648\u0645 ! \u0643\u0644 \u0639\u0627\u0645 \u0648\u0627\u0646\u062a \u0628\u062e\u06cc\u0631!";
                String fileName = "onboarding_birthdate_today_not_recorded_male.mp3";
                replyCandidates.add(new ReplyItem(replyText,
                        mStorageRef.child("on_boarding").child(fileName)));
            }
            // Records the pick in occuredReplyIndicies, the list shared with getOccuredReply, so
            // both reply kinds add to one history. Only one candidate is ever added in this
            // branch, so the returned index must be 0.
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates, occuredReplyIndicies)));

        }else{
            // Mirrors the male branch, with the same text-plus-name concatenation and the recorded
            // or not_recorded audio choice.
            if(yaNameReply != null) {
                replyCandidates.add(new ReplyItem(
                        "\u0627\u06cc\u0634 \u06be\u0630\u0627\u060c\u0639\u06cc\u062f \u0645\u06cc\u0644\u0627\u062f\u0643 \u0627\u0644\u06cc\u0648\u0645 ! \u0643\u0644 \u0639\u0627\u0645 \u0648\u0627\u0646\u062a\u064a \u0628\u062e\u06cc\u0631! " + yaNameReply.getReplyText(),
                        mStorageRef.child("on_boarding").child("onboarding_birthdate_today_recorded_female.mp3")));
            }else{
                String replyText = "\u0627\u0648\u0648\u0647 \u060c\u0645\u0648\u0639\u062f\u0647 \u0627\u0644\u06cc\u0648\u0645! \u0643\u0644 \u0639\u0627\u0645 \u0648\u0627\u0646\u062a\u064a \u0628\u062e\u06cc\u0631!";
                String fileName = "onboarding_birthdate_today_not_recorded_female.mp3";
                replyCandidates.add(new ReplyItem(replyText,
                        mStorageRef.child("on_boarding").child(fileName)));
            }
            // Shares occuredReplyIndicies with the male branch and with getOccuredReply.
            items.add(replyCandidates.get(ReplySelector.getRandomNonRepeatedIndex(replyCandidates, occuredReplyIndicies)));

        }

        // Adds the name reply right after the greeting, so in list order it comes between the
        // greeting and the song. When yaNameReply is null nothing is inserted, and the list has
        // two items instead of three.
        if(yaNameReply != null) {
            items.add(yaNameReply);
        }

        // Last reply : Happy birthday to you
        items.add(new ReplyItem("\u0627\u062d\u0645 \u0627\u062d\u0645.. \nHappy birthday to you!\nHappy birthday to you!\nHappy birthday \u0645\u0646 \u0631\u0641\u064a\u0642\nHappy birthday to you!\n",
                mStorageRef.child("on_boarding").child("on_boarding_birthdate_song_general.mp3")));

        // For example, a user with gender 1 and a name reply gets three items: the recorded male
        // greeting with the name text appended, the name reply itself, and the song item.
        return items;

    }




}
