package com.zalbevik.rafiq.actions;

/**
 * Asks to translate the text the user said with the request (null when none).
 */
public class TranslateAction extends BaseAction
{
    private String text;

    /**
     * The command is 8 (translate) or 57 (the translate app).
     */
    public TranslateAction(int command)
    {
        super(command);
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
