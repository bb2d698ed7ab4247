package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;

import java.util.ArrayList;

/**
 * Asks to call someone: the contacts the user named, or the number said (its digits; null when
 * none).
 */
public class DialerAction extends BaseAction
{
    private ArrayList<ContactsDatabaseItemCV4> possibleContacts;
    private String number;

    /**
     * The command is 6 (call) or 43 (contacts).
     */
    public DialerAction(int command)
    {
        super(command);
    }

    public ArrayList<ContactsDatabaseItemCV4> getPossibleContacts()
    {
        return possibleContacts;
    }

    public void setPossibleContacts(ArrayList<ContactsDatabaseItemCV4> possibleContacts)
    {
        this.possibleContacts = possibleContacts;
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }
}
