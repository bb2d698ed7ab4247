package com.zalbevik.rafiq.action_performer.performers.weather;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.ChatItemsAsyncTask;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationManager;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Asks the weather service for the current conditions in the user's city (as IP location placed
 * the device) and hands them on as one WeatherItem, or null when there is no answer for it.
 */
public class WeatherAsyncTask extends ChatItemsAsyncTask {

    private Context mContext;

    public WeatherAsyncTask(Context context, AsyncTaskInterface asyncTaskInterface) {
        super(asyncTaskInterface);
        mContext = context;
    }

    @Override
    protected ArrayList<BaseChatItem> fetchChatItems() throws IOException {
        // The city is the one the IP location gives, not a position from the device.
        String city = IpLocationManager.getIpLocationItem(mContext).getCity();
        // Asks the "current" path of the weather service, passing the city as the "city" value.
        JsonObject weather = ServiceUrls.getJson(ServiceUrls.get(ServiceUrls.WEATHER) + "current", "city", city);
        ArrayList<BaseChatItem> weatherItems = new ArrayList<>();
        // Every field must be in the answer. get() returns null for an absent one, and the getAs
        // call then throws before any item is made. A returned list always holds exactly one item.
        weatherItems.add(new WeatherItem(weather.get("city_name").getAsString(), weather.get("temp").getAsString(),
                weather.get("unit").getAsString(), weather.get("humidity").getAsString(),
                weather.get("condition").getAsString(), weather.get("warning").getAsBoolean()));
        return weatherItems;
    }
}
