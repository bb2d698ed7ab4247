package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import java.io.Serializable;

/**
 * One entry of the chat list. The item type picks the view that shows it and the way it is stored
 * in the chat history; the epoch time (milliseconds, as a String) is when it was made.
 */
public abstract class BaseChatItem implements Serializable
{
    /**
     * Fixed at construction from the subclass's own ITEM_TYPE constant.
     */
    private final int itemType;
    private String epocTime;
    /**
     * Starts true for every item; only setSelectionEnabled turns it off.
     */
    private boolean selectionEnabled = true;

    public BaseChatItem(int itemType)
    {
        this.itemType = itemType;
        this.epocTime = String.valueOf(System.currentTimeMillis());
    }

    public int getItemType()
    {
        return itemType;
    }

    public String getEpocTime()
    {
        return epocTime;
    }

    public void setEpocTime(String epocTime)
    {
        this.epocTime = epocTime;
    }

    public boolean isSelectionEnabled()
    {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled)
    {
        this.selectionEnabled = selectionEnabled;
    }
}
