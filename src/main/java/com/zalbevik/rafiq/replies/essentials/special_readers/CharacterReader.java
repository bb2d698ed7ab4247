package com.zalbevik.rafiq.replies.essentials.special_readers;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * Reads numbers and licence plates as clips of the "numbers" and "characters" folders under an
 * accent's root.
 */
public class CharacterReader
{
    /**
     * A number as one clip: numbers/number_<n>.mp3, or numbers/number_hour_<n>.mp3 for an hour of
     * the clock, where 0 (Calendar.HOUR at noon and midnight) is read as 12. withText gives the
     * item the number as its text; otherwise it is audio only.
     */
    public static ReplyItem numberToReplyItem(StorageReference storageReference, int number, boolean withText, boolean isHour)
    {
        // Only hours map 0 to 12. A plain 0 is still read from number_0.mp3.
        if (isHour && number == 0) {
            number = 12;
        }
        String clipName = (isHour ? "number_hour_" : "number_") + number + ".mp3";
        // The text uses the mapped value, so hour 0 shows "12".
        return new ReplyItem(withText ? String.valueOf(number) : null, storageReference.child("numbers").child(clipName));
    }

    /**
     * One clip per character of a licence plate, spaces skipped: characters/character_<c>.mp3.
     */
    public static ArrayList<ReplyItem> getCharacterReplyItem(StorageReference storageReference, String licencePlate)
    {
        ArrayList<ReplyItem> replyItems = new ArrayList<>();
        // Each character goes into the file name as it is. For example, "AB 12" gives character_A,
        // character_B, character_1 and character_2. An empty plate gives an empty list.
        for (char character : licencePlate.toCharArray()) {
            if (!Character.isWhitespace(character)) {
                replyItems.add(new ReplyItem(null, storageReference.child("characters").child("character_" + character + ".mp3")));
            }
        }
        return replyItems;
    }
}
