package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks to open the installed app with the given package.
 */
public class AppOpenerAction extends BaseAction
{
    /**
     * The Android package name of the app to open, not its shown label.
     */
    private String packageName;

    public AppOpenerAction()
    {
        super(Constants.Commands.APP_OPENER);
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
}
