package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import java.util.ArrayList;

/**
 * What the user can ask for at this step, with example requests. It is taken off the chat once a
 * new row of suggestions is shown or one is tapped.
 */
public class AbilitiesItem extends BaseChatItem
{
    /**
     * Each chat item type has its own constant, and the value picks the view that shows the item.
     * Two types sharing a value would be treated alike.
     */
    public static final int ITEM_TYPE = 54;

    private final String title;
    private final ArrayList<String> examples;

    public AbilitiesItem(String title, ArrayList<String> examples)
    {
        super(ITEM_TYPE);
        this.title = title;
        // The caller's list is kept, not copied, so later changes to it show through getExamples.
        this.examples = examples;
    }

    public String getTitle()
    {
        return title;
    }

    public ArrayList<String> getExamples()
    {
        return examples;
    }
}
