// Part of the outside services' replacement (see OutsideServices): stands in for the football fixtures
// service. GET football/matches?date=yyyy-MM-dd gives that day's matches from football.json, which holds them
// per day counted from today (-1 yesterday, 0 today, 1 tomorrow): {"date", "matches": [{"championship", "home",
// "away", "date" (kick-off, epoch ms), "status" (1-2 not started, 3 live, 4 half time, 5-8 extra phases, 9
// finished), "minutes", "home_score", "away_score", "home_penalty", "away_penalty" (-1 without penalties)}]};
// no matches on other days; 400 without a date.
package outside_services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

class FootballHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        String date = request.param("date");
        if (!request.path.equals("matches") || date == null) {
            sendError(request, 400, "matches?date=yyyy-MM-dd");
            return;
        }
        LocalDate day = LocalDate.parse(date);
        String offset = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), day));
        JsonObject days = data("football.json").getAsJsonObject("days");
        JsonArray matches = new JsonArray();
        if (days.has(offset)) {
            for (JsonElement element : days.getAsJsonArray(offset)) {
                JsonObject match = element.getAsJsonObject().deepCopy();
                LocalTime kickOff = LocalTime.parse(match.remove("time").getAsString());
                match.addProperty("date", day.atTime(kickOff).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                matches.add(match);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", date);
        answer.add("matches", matches);
        sendJson(request, 200, answer);
    }
}
