/*
 * Returns a completion reply for the Waffarha action: reply code 1 draws one item from the list
 * supplied by ReplyItem.getGeneralDoneReplies, and any other code returns the accent's default
 * item.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.WaffarhaAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class SaudiWaffarhaReply {

    static ArrayList<Integer> willDoIndices = new ArrayList<Integer>();

    public static ReplyItem getReply(UserProfile userProfile, WaffarhaAction action,
                                     int replyCode, StorageReference storageReference) {

        switch (replyCode) {
            case 1:
                return getReplyWillOpen(userProfile, action, storageReference);

            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    private static ReplyItem getReplyWillOpen(UserProfile userProfile, WaffarhaAction action,
                                              StorageReference storageReference) {

        ArrayList<ReplyItem> replyItems = ReplyItem.getGeneralDoneReplies(storageReference, userProfile);
        // The history willDoIndices is static, so it carries over between calls; the list size
        // comes from getGeneralDoneReplies, and the returned index is used directly with get.
        int randIndex = ReplySelector.getRandomNonRepeatedIndex(replyItems, willDoIndices);
        return replyItems.get(randIndex);
    }
}
