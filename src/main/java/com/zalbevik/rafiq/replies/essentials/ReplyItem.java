package com.zalbevik.rafiq.replies.essentials;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * One thing Rafiq says: its text (null for audio only) and its clip, either a Storage reference
 * (online) or a local raw resource id. A name item, when set, is played right after the reply.
 * The text is shown unless it is null or hidden with setShouldDisplayText(false).
 */
public class ReplyItem
{
    /**
     * Text to show and play; null means the item is audio only.
     */
    private final String replyText;
    private final StorageReference audioStorageReference;
    /**
     * 0 means no local clip. isHasSound relies on this, so a real raw id is never 0.
     */
    private final int localRawId;
    private boolean shouldDisplayText;
    private ReplyItem nameItem;

    public ReplyItem(String replyText, StorageReference audioStorageReference)
    {
        // With no local clip, isOnline is true exactly when the reference is non-null.
        this(replyText, audioStorageReference, 0);
    }

    public ReplyItem(String replyText, int localRawId)
    {
        this(replyText, null, localRawId);
    }

    private ReplyItem(String replyText, StorageReference audioStorageReference, int localRawId)
    {
        this.replyText = replyText;
        this.audioStorageReference = audioStorageReference;
        this.localRawId = localRawId;
        // Text is shown by default only when there is text, so audio-only items start hidden.
        this.shouldDisplayText = replyText != null;
    }

    /**
     * The reply for a code a reply class does not know, from the accent's clips.
     */
    public static ReplyItem getDefaultItem(String selectedAccent)
    {
        // The accent name is the Storage root folder, so this is
        // <accent>/general/general_default_general_1.mp3.
        return new ReplyItem("عذراً، لم أفهم طلبك",
                FirebaseStorage.getInstance().getReference().child(selectedAccent)
                        .child("general").child("general_default_general_1.mp3"));
    }

    public static ArrayList<ReplyItem> getDefaultItemArrayList(String selectedAccent)
    {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        replyItems.add(getDefaultItem(selectedAccent));
        return replyItems;
    }

    /**
     * The generic "done" pool under the given accent root: two general clips and one for the
     * user's gender (1 male, anything else female). Its size and order never change, since the
     * callers keep index histories over it.
     */
    public static ArrayList<ReplyItem> getGeneralDoneReplies(StorageReference storageReference, UserProfile userProfile)
    {
        StorageReference generalReference = storageReference.child("general");
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        replyItems.add(new ReplyItem("تمام", generalReference.child("general_done_general_1.mp3")));
        replyItems.add(new ReplyItem("حاضر", generalReference.child("general_done_general_2.mp3")));
        // Gender 1 takes the male clip; any other value, including unset, takes the female one.
        if (userProfile.getGender() == 1) {
            replyItems.add(new ReplyItem("تحت أمرك", generalReference.child("general_done_male_1.mp3")));
        } else {
            replyItems.add(new ReplyItem("تحت أمرك", generalReference.child("general_done_female_1.mp3")));
        }
        return replyItems;
    }

    public String getReplyText()
    {
        return replyText;
    }

    public StorageReference getAudioStorageReference()
    {
        return audioStorageReference;
    }

    public int getLocalRawId()
    {
        return localRawId;
    }

    public boolean isOnline()
    {
        // Only the Storage constructor sets a reference, so an online item never has a local id.
        return audioStorageReference != null;
    }

    public boolean isHasSound()
    {
        // An item with a null reference and raw id 0 is text only.
        return audioStorageReference != null || localRawId != 0;
    }

    public boolean isShouldDisplayText()
    {
        return shouldDisplayText;
    }

    public void setShouldDisplayText(boolean shouldDisplayText)
    {
        this.shouldDisplayText = shouldDisplayText;
    }

    public boolean isHasNameItem()
    {
        return nameItem != null;
    }

    public ReplyItem getNameItem()
    {
        return nameItem;
    }

    public void setNameItem(ReplyItem nameItem)
    {
        this.nameItem = nameItem;
    }
}
