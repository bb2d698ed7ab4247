package com.zalbevik.rafiq.actions;

/**
 * Asks for a translation (TRANSLATE, or GOOGLE_TRANSLATE when the translator was named): the text,
 * empty when none was said, into the target language code, English unless another was named.
 */
public class TranslateAction extends BaseAction
{
    /**
     * The defaults keep both fields set: empty text when none was said, English as the target.
     */
    private String text = "";
    private String targetLanguage = "en";

    /**
     * Takes the type because TRANSLATE and GOOGLE_TRANSLATE share this class.
     */
    public TranslateAction(int actionType)
    {
        super(actionType);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getTargetLanguage()
    {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage)
    {
        this.targetLanguage = targetLanguage;
    }
}
