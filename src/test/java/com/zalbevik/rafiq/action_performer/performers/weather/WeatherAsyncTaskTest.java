/*
 * Checks that WeatherAsyncTask, with served replies and no IP location answer yet, delivers
 * exactly one WeatherItem for Cairo with the served temperature, unit, humidity and condition.
 */
package com.zalbevik.rafiq.action_performer.performers.weather;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.answer;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeatherAsyncTaskTest {

    @Test
    public void theWeatherOfTheUsersCityIsOneItem() throws InterruptedException {
        OutsideServicesForTests.use();
        Context context = RuntimeEnvironment.getApplication();

        // IP location has not answered, so the user is placed in Cairo
        ArrayList<BaseChatItem> items = answer(task -> new WeatherAsyncTask(context, task).execute());
        assertEquals(1, items.size());
        WeatherItem weather = (WeatherItem) items.get(0);
        // All values are compared as strings, so the temperature must come out as "31", the
        // humidity as "38", and the condition in English as "Clear".
        assertEquals(Arrays.asList("القاهرة", "31", "C", "38", "Clear"), Arrays.asList(weather.getCityName(),
                weather.getTempNow(), weather.getUnit(), weather.getHumidity(), weather.getConditionEnglish()));
    }
}
