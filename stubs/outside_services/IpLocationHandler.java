// Part of the outside services' replacement (see OutsideServices): stands in for the IP location service.
// GET ip_location/json[?ip=address] looks the address up (the caller's own when none is given) in
// ip_location.json and answers {"ip", "country_name", "country_code", "city"}, or 404 for an unknown address.
package outside_services;

import com.google.gson.JsonObject;

import java.io.IOException;

class IpLocationHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        String ip = request.param("ip");
        if (ip == null) {
            ip = request.exchange.getRemoteAddress().getAddress().getHostAddress();
        }
        JsonObject addresses = data("ip_location.json").getAsJsonObject("addresses");
        if (!request.path.equals("json") || !addresses.has(ip)) {
            sendError(request, 404, "unknown address " + ip);
            return;
        }
        JsonObject answer = addresses.getAsJsonObject(ip).deepCopy();
        answer.addProperty("ip", ip);
        sendJson(request, 200, answer);
    }
}
