package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A line of the conversation: speaker 1 is the user, 2 is Rafiq.
 */
public class TextItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 1;

    private final int speakerID;
    private final String text;

    public TextItem(int speakerID, String text)
    {
        super(ITEM_TYPE);
        // Not checked; any value other than 1 or 2 is stored as it is.
        this.speakerID = speakerID;
        this.text = text;
    }

    public int getSpeakerID()
    {
        return speakerID;
    }

    public String getText()
    {
        return text;
    }
}
