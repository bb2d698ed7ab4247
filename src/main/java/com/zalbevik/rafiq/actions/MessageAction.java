package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;

/**
 * Asks to send a text message to a contact; the contact is null when none was found.
 */
public class MessageAction extends BaseAction
{
    /**
     * Null when no contact matched. Check it before reading from it.
     */
    private ContactsDatabaseItemCV4 contact;
    /**
     * The text to send. It is null until set.
     */
    private String messageText;

    public MessageAction()
    {
        super(Constants.Commands.MESSAGES);
    }

    public ContactsDatabaseItemCV4 getContact()
    {
        return contact;
    }

    public void setContact(ContactsDatabaseItemCV4 contact)
    {
        this.contact = contact;
    }

    public String getMessageText()
    {
        return messageText;
    }

    public void setMessageText(String messageText)
    {
        this.messageText = messageText;
    }
}
