/*
 * Picks the Egyptian-accent acknowledgement for an entertainment video request by reusing the
 * general done replies from ReplyItem and choosing one through ReplySelector with a static index
 * list.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.EntertainmentVideosAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptEntertainmentVideosReply {

    private static final String YA = " يا ";

    /**
     * Static, so it keeps its contents across calls and is shared by every caller of this class.
     */
    static ArrayList<Integer> willDoIndices = new ArrayList<>();

    /**
     * Only category 1 gets a chosen acknowledgement; any other category returns the accent's
     * default item.
     */
    public static ReplyItem getReply(UserProfile userProfile,
                                         EntertainmentVideosAction entertainmentVideosAction,
                                         int category,
                                         StorageReference mainStorageRef) {
        switch (category) {
            case 1:
                return getReplyWillDo(userProfile, entertainmentVideosAction, mainStorageRef);
            default:
                return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
        }
    }

    /**
     * The pool is rebuilt from ReplyItem.getGeneralDoneReplies on each call, and its size bounds
     * the index that get will accept.
     */
    private static ReplyItem getReplyWillDo(UserProfile userProfile,
                                            EntertainmentVideosAction entertainmentVideosAction,
                                            StorageReference mainStorageRef) {
        ArrayList<ReplyItem> replyItems = ReplyItem.getGeneralDoneReplies(mainStorageRef, userProfile);
        return replyItems.get( ReplySelector.getRandomNonRepeatedIndex(replyItems, willDoIndices));
    }
}
