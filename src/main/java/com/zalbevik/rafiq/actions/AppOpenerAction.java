package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;

import java.util.ArrayList;

/**
 * Asks to open an app: the installed apps the user named, best match first.
 */
public class AppOpenerAction extends BaseAction
{
    private ArrayList<AppDatabaseItemCV4> possibleApps;

    /**
     * The command is 10 (an app by name) or the command of a named app (e.g. 37 camera).
     */
    public AppOpenerAction(int command)
    {
        super(command);
    }

    public ArrayList<AppDatabaseItemCV4> getPossibleApps()
    {
        return possibleApps;
    }

    public void setPossibleApps(ArrayList<AppDatabaseItemCV4> possibleApps)
    {
        this.possibleApps = possibleApps;
    }
}
