// Part of the outside services' replacement (see OutsideServices): stands in for the weather service.
// GET weather/current?city=C gives the city's current conditions from weather.json: {"city", "city_name"
// (Arabic), "temp" (whole degrees), "unit" ("C"), "humidity" (percent), "condition" (a group name such as Clear,
// Clouds, Rain, Dust), "warning"}; 404 for a city it has no data for.
package outside_services;

import com.google.gson.JsonObject;

import java.io.IOException;

class WeatherHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        String city = request.param("city");
        JsonObject cities = data("weather.json").getAsJsonObject("cities");
        if (!request.path.equals("current") || city == null || !cities.has(city)) {
            sendError(request, 404, "no weather for " + city);
            return;
        }
        JsonObject answer = cities.getAsJsonObject(city).deepCopy();
        answer.addProperty("city", city);
        answer.addProperty("unit", "C");
        sendJson(request, 200, answer);
    }
}
