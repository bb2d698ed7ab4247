// Part of the outside services' replacement (see OutsideServices): stands in for the FilKhedma home-service
// catalogue and request endpoint. GET filkhedma/services gives the categories of filkhedma.json, each with its
// services: {"categories": [{"name", "keywords", "services": [{"id", "name", "description", "price",
// "keywords"}]}]}. POST filkhedma/request (form: name, phone, email, address, area, preferred_date, other_area,
// description, category_name, service_name, service_id, service_description, phone_verified) gives
// {"data": {"status", "proceed"}}: status is true when the request names a person and a phone, proceed when
// the area is one that filkhedma.json serves and other_area is not "true".
package outside_services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class FilKhedmaHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        if (request.method.equals("GET") && request.path.equals("services")) {
            JsonObject answer = new JsonObject();
            answer.add("categories", data("filkhedma.json").getAsJsonArray("categories"));
            sendJson(request, 200, answer);
            return;
        }
        if (!request.method.equals("POST") || !request.path.equals("request")) {
            sendError(request, 404, "GET filkhedma/services or POST filkhedma/request");
            return;
        }
        String area = request.param("area");
        boolean served = false;
        for (JsonElement element : data("filkhedma.json").getAsJsonArray("areas")) {
            served |= element.getAsString().equals(area);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", !fold(request.param("name")).isEmpty() && !fold(request.param("phone")).isEmpty());
        result.addProperty("proceed", served && !"true".equals(request.param("other_area")));
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        sendJson(request, 200, answer);
    }
}
