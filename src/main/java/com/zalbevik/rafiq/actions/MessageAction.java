package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;

import java.util.ArrayList;

/**
 * Asks to send a message to the contacts the user named.
 */
public class MessageAction extends BaseAction
{
    private ArrayList<ContactsDatabaseItemCV4> possibleContacts;

    public MessageAction()
    {
        super(Constants.Commands.MESSAGES);
    }

    public ArrayList<ContactsDatabaseItemCV4> getPossibleContacts()
    {
        return possibleContacts;
    }

    public void setPossibleContacts(ArrayList<ContactsDatabaseItemCV4> possibleContacts)
    {
        this.possibleContacts = possibleContacts;
    }
}
