package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a place on the map, by its name or by what to look for near the user.
 */
public class MapsAction extends BaseAction
{
    /**
     * Either a place name or the kind of place to look for near the user.
     */
    private String place;

    public MapsAction()
    {
        super(Constants.Commands.MAPS);
    }

    public String getPlace()
    {
        return place;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }
}
