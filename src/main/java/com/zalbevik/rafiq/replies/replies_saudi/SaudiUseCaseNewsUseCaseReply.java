/*
 * Builds the reply that asks which news topic the user wants: getReply sends code 1 to
 * getWhatExactlyReply and any other code to the accent's default item. The builder follows the
 * story replies: a non-null name item from ReplySelector.getYaName selects one recorded clip with
 * the name attached, otherwise one of two clips under use_case_news is drawn with the static
 * whatExactlyIndecies history, which both gender branches share for the life of the class.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiUseCaseNewsUseCaseReply {

    static ArrayList<Integer> whatExactlyIndecies = new ArrayList<Integer>();

    public static ReplyItem getReply(UserProfile userProfile, int replyCode,
            StorageReference storageReference) {

        switch (replyCode) {
            case 1:
                return getWhatExactlyReply(userProfile, storageReference);
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    private static ReplyItem getWhatExactlyReply(UserProfile userProfile, StorageReference storageReference) {
        int gender = userProfile.getGender();

        ReplyItem nameItem = ReplySelector.getYaName(userProfile, storageReference, false);

        // Only gender code 1 takes the male pool; the named branch returns the same general
        // recorded clip for either gender, so only the unnamed pool differs by gender.
        if (gender == 1) {
            if (nameItem != null) {
                ReplyItem recorded = new ReplyItem(
                        "الاخبار اجيبها متعلقة بايش",
                        storageReference.child("use_case_news")
                                .child("use_case_news_recorded_general_1.mp3"));
                recorded.setNameItem(nameItem);
                return recorded;
            } else {

                ArrayList<ReplyItem> replyItems = new ArrayList<>();
                replyItems.add(new ReplyItem(
                        "طيب حابب تعرف اخبار عن ايش بالظبط؟",
                        storageReference.child("use_case_news")
                                .child("use_case_news_male_1.mp3")));

                // The general clip is the second entry in both gender pools, so index 1 gives
                // use_case_news_general_1.mp3 whichever gender is served, while index 0 gives the
                // gendered clip.
                replyItems.add(new ReplyItem(
                        "الأخبار اجيبها عن ايش بالضبط؟",
                        storageReference.child("use_case_news")
                                .child("use_case_news_general_1.mp3")));

                int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, whatExactlyIndecies);
                return replyItems.get(randIndex);
            }
        } else {

            if (nameItem != null) {
                ReplyItem recorded = new ReplyItem(
                        "الاخبار اجيبها متعلقة بايش",
                        storageReference.child("use_case_news")
                                .child("use_case_news_recorded_general_1.mp3"));
                recorded.setNameItem(nameItem);
                return recorded;
            } else {

                ArrayList<ReplyItem> replyItems = new ArrayList<>();
                replyItems.add(new ReplyItem(
                        "طيب حابة تعرفي اخبار عن ايش بالضبط؟",
                        storageReference.child("use_case_news")
                                .child("use_case_news_female_1.mp3")));
                replyItems.add(new ReplyItem(
                        "الأخبار اجيبها عن ايش بالضبط؟",
                        storageReference.child("use_case_news")
                                .child("use_case_news_general_1.mp3")));

                // Both pools have two items and share one history, and the returned index goes
                // straight into get, so it must be 0 or 1.
                int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, whatExactlyIndecies);
                return replyItems.get(randIndex);

            }
        }
    }

}
