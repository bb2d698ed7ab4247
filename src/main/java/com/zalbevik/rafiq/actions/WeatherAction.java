package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for the weather. The type picks the reply (1 and 2 the weather now, 3 the forecast, 4 the
 * weather for going out) and the day is the day asked about (the recommendation preset passes 1,
 * 1); a recommendation-made action is marked as such.
 */
public class WeatherAction extends BaseAction
{
    private final int weatherType;
    private final int day;
    /**
     * False unless a recommendation made the action.
     */
    private boolean recommendation;

    /**
     * Type and day are fixed at construction.
     */
    public WeatherAction(int weatherType, int day)
    {
        super(Constants.Commands.WEATHER);
        this.weatherType = weatherType;
        this.day = day;
    }

    public int getWeatherType()
    {
        return weatherType;
    }

    public void setRecommendation(boolean recommendation)
    {
        this.recommendation = recommendation;
    }
}
