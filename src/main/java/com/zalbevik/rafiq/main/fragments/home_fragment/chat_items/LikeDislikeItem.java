package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * Asks whether the answer to a command (named by its command string) was liked. It is never
 * stored in the chat history.
 */
public class LikeDislikeItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 68;

    private final String commandString;

    public LikeDislikeItem(String commandString)
    {
        super(ITEM_TYPE);
        // Kept as given; it is the only link back to the command whose answer is rated.
        this.commandString = commandString;
    }

    public String getCommandString()
    {
        return commandString;
    }
}
