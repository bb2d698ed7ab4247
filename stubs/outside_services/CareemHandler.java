// Part of the outside services' replacement (see OutsideServices): stands in for the Careem rides API, with
// the cities of careem.json (each with an eta in minutes, an optional surge multiplier, and a driver and car or
// none). GET careem/v1/estimates/price?city=C gives {"city", "surge": {"surge_multiplier" (1.0 when the data
// has none), "surge_confirmation_id" (null without surge)}}; GET careem/v1/estimates/time?city=C gives
// {"city", "eta"}; both 404 for an unknown city. POST careem/v1/bookings (form: city)
// books the city's driver and gives {"booking_id"}, or 409 when the city has no driver. The bookings are kept
// here: GET careem/v1/bookings/ID gives {"booking_id", "status", "eta", "driver_details": {"driver_name",
// "driver_number", "driver_picture"}, "vehicle_details": {"license_plate", "make", "model"}} and its status
// moves on as it is polled: UPCOMING, DRIVER_ASSIGNED, DRIVER_COMING, DRIVER_HERE, TRIP_STARTED, then stays
// TRIP_ENDED, each for one poll unless polls_per_status gives more (the driver waits at the pickup); driver,
// car and eta from DRIVER_ASSIGNED on; 404 for an unknown booking. DELETE
// careem/v1/bookings/ID cancels it (status CANCELED from then on), 409 once the trip has started. The driver
// picture is served by ImagesHandler.
package outside_services;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class CareemHandler extends ServiceHandler {
    private static final String[] STATUSES = {"UPCOMING", "DRIVER_ASSIGNED", "DRIVER_COMING", "DRIVER_HERE",
            "TRIP_STARTED", "TRIP_ENDED"};
    private static final int TRIP_STARTED = 4;

    /** A booking: its city, how often it was polled, and whether it was cancelled. */
    private static class Booking {
        final String city;
        int polls;
        boolean canceled;

        Booking(String city) {
            this.city = city;
        }
    }

    private final Map<String, Booking> mBookings = new HashMap<>();

    @Override
    synchronized void serve(Request request) throws IOException {
        JsonObject data = data("careem.json");
        JsonObject cities = data.getAsJsonObject("cities");
        String city = request.param("city");
        JsonObject answer = new JsonObject();
        if (request.method.equals("GET") && request.path.startsWith("v1/estimates/")) {
            if (city == null || !cities.has(city)) {
                sendError(request, 404, "no service in " + city);
                return;
            }
            answer.addProperty("city", city);
            if (request.path.equals("v1/estimates/time")) {
                answer.addProperty("eta", cities.getAsJsonObject(city).get("eta").getAsInt());
            } else {
                double multiplier = cities.getAsJsonObject(city).has("surge")
                        ? cities.getAsJsonObject(city).get("surge").getAsDouble() : 1.0;
                JsonObject surge = new JsonObject();
                surge.addProperty("surge_multiplier", multiplier);
                surge.addProperty("surge_confirmation_id", multiplier == 1.0 ? null : "surge-" + city + "-" + multiplier);
                answer.add("surge", surge);
            }
        } else if (request.method.equals("POST") && request.path.equals("v1/bookings")) {
            if (city == null || !cities.has(city) || !cities.getAsJsonObject(city).has("driver")) {
                sendError(request, 409, "no drivers in " + city);
                return;
            }
            String id = "ride-" + (mBookings.size() + 1);
            mBookings.put(id, new Booking(city));
            answer.addProperty("booking_id", id);
        } else if (request.path.startsWith("v1/bookings/")) {
            String id = request.path.substring("v1/bookings/".length());
            Booking booking = mBookings.get(id);
            if (booking == null) {
                sendError(request, 404, "no booking " + id);
                return;
            }
            if (request.method.equals("GET")) {
                booking.polls++;
            }
            int stage = stage(booking.polls, data.getAsJsonObject("polls_per_status"));
            if (request.method.equals("DELETE")) {
                if (!booking.canceled && stage >= TRIP_STARTED) {
                    sendError(request, 409, "the trip has started");
                    return;
                }
                booking.canceled = true;
            }
            answer.addProperty("booking_id", id);
            answer.addProperty("status", booking.canceled ? "CANCELED" : STATUSES[stage]);
            JsonObject cityData = cities.getAsJsonObject(booking.city);
            if (!booking.canceled && stage > 0) {
                int eta = cityData.get("eta").getAsInt();
                answer.addProperty("eta", stage == 1 ? eta : stage == 2 ? (eta + 1) / 2 : 0);
                JsonObject driver = cityData.getAsJsonObject("driver");
                JsonObject driverDetails = new JsonObject();
                driverDetails.addProperty("driver_name", driver.get("name").getAsString());
                driverDetails.addProperty("driver_number", driver.get("number").getAsString());
                driverDetails.addProperty("driver_picture", request.baseUrl() + "images/" + driver.get("picture").getAsString());
                answer.add("driver_details", driverDetails);
                answer.add("vehicle_details", cityData.getAsJsonObject("vehicle"));
            }
        } else {
            sendError(request, 404, "no such page");
            return;
        }
        sendJson(request, 200, answer);
    }

    /** The status after so many polls: each status lasts one poll unless polls_per_status says more. */
    private static int stage(int polls, JsonObject pollsPerStatus) {
        int stage = 0;
        int seen = pollsPerStatus.has(STATUSES[0]) ? pollsPerStatus.get(STATUSES[0]).getAsInt() : 1;
        while (polls > seen && stage < STATUSES.length - 1) {
            stage++;
            seen += pollsPerStatus.has(STATUSES[stage]) ? pollsPerStatus.get(STATUSES[stage]).getAsInt() : 1;
        }
        return stage;
    }
}
