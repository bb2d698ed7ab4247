package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Text the user picked or typed (type 98). Text that needs classification is classified as a new
 * request; otherwise it answers the command it belongs to, with the index of the choice picked.
 */
public class TextAction extends BaseAction
{
    private final String text;
    /**
     * The index of the choice picked within that command.
     */
    private final int associatedIndex;
    /**
     * The command this text answers. It differs from the action type, which is always TEXT.
     */
    private final int command;
    /**
     * When true, the text is classified as a new request instead of answering the command.
     */
    private final boolean needClassification;

    public TextAction(String text, int associatedIndex, int command, boolean needClassification)
    {
        super(Constants.Commands.TEXT);
        this.text = text;
        this.associatedIndex = associatedIndex;
        this.command = command;
        this.needClassification = needClassification;
    }

    public String getText()
    {
        return text;
    }

    public int getAssociatedIndex()
    {
        return associatedIndex;
    }

    public int getCommand()
    {
        return command;
    }

    public boolean isNeedClassification()
    {
        return needClassification;
    }
}
