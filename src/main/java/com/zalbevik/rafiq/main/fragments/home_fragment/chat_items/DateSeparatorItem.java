package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * A date and time line between two parts of the chat.
 */
public class DateSeparatorItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 14;

    /**
     * Null until setText is called; unlike most items, its text can change after construction.
     */
    private String text;

    public DateSeparatorItem()
    {
        super(ITEM_TYPE);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
