// Part of the outside services' replacement (see OutsideServices): what every service's handler shares. Reads
// the request (the path under the service's folder, the query and a form body as parameters), loads the
// service's data file, and writes the answer; an exception is answered with 500 and its message.
package outside_services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class ServiceHandler implements HttpHandler {

    /** One request: its method, the path under the service's folder (no leading "/"), its parameters. */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, List<String>> params;

        Request(HttpExchange exchange, String method, String path, Map<String, List<String>> params) {
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.params = params;
        }

        /** The first value of a parameter, or null. */
        String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        /** The server's own base URL as the client reached it, e.g. "http://127.0.0.1:4000/". */
        String baseUrl() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        }
    }

    /** Answers one request of this service. */
    abstract void serve(Request request) throws IOException;

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        try {
            String context = exchange.getHttpContext().getPath();
            String path = exchange.getRequestURI().getPath().substring(context.length());
            Map<String, List<String>> params = parseParams(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            serve(new Request(exchange, exchange.getRequestMethod(), path, params));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static Map<String, List<String>> parseParams(String raw) {
        Map<String, List<String>> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            }
        }
        return params;
    }

    /** A data file beside this class, read at each request. */
    static InputStream dataStream(String name) {
        return ServiceHandler.class.getResourceAsStream(name);
    }

    static JsonObject data(String name) throws IOException {
        try (InputStream in = dataStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void sendJson(Request request, int code, JsonElement body) throws IOException {
        send(request.exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON error answer: {"error": message}. */
    static void sendError(Request request, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        sendJson(request, code, body);
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Lower case, for matching a query against names and keywords. */
    static String fold(String text) {
        return text == null ? "" : text.trim().toLowerCase();
    }

    /** True when the text holds one of the words of a JSON array, or a word holds the whole text. */
    static boolean matchesAny(String text, Iterable<JsonElement> words) {
        String folded = fold(text);
        if (folded.isEmpty()) {
            return false;
        }
        for (JsonElement word : words) {
            String w = fold(word.getAsString());
            if (folded.contains(w) || w.contains(folded)) {
                return true;
            }
        }
        return false;
    }
}
