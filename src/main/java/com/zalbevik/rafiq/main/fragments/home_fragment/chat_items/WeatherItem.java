package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

/**
 * The current weather of a place: the temperature as a whole number string, its unit, the
 * humidity, the condition's English name (Clear, Clouds, Rain, ...) and whether a warning is out.
 */
public class WeatherItem extends BaseChatItem
{
    public static final int ITEM_TYPE = 8;

    private final String cityName;
    /**
     * Kept as text, e.g. "23", so the item does no rounding or conversion. The unit travels
     * separately.
     */
    private final String tempNow;
    private final String unit;
    private final String humidity;
    private final String conditionEnglish;
    private final boolean hasWarning;

    /**
     * All six values are fixed at construction; newer weather needs a new item.
     */
    public WeatherItem(String cityName, String tempNow, String unit, String humidity, String conditionEnglish, boolean hasWarning)
    {
        super(ITEM_TYPE);
        this.cityName = cityName;
        this.tempNow = tempNow;
        this.unit = unit;
        this.humidity = humidity;
        this.conditionEnglish = conditionEnglish;
        this.hasWarning = hasWarning;
    }

    public String getCityName()
    {
        return cityName;
    }

    public String getTempNow()
    {
        return tempNow;
    }

    public String getUnit()
    {
        return unit;
    }

    public String getHumidity()
    {
        return humidity;
    }

    public String getConditionEnglish()
    {
        return conditionEnglish;
    }

    public boolean isHasWarning()
    {
        return hasWarning;
    }
}
