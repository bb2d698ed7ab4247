// Part of the outside services' replacement (see OutsideServices): stands in for the Amazon (Saudi) product
// search. GET amazon/search?k=TEXT gives the products of amazon.json whose keywords match the text:
// {"results": [{"asin", "name", "url", "image_url", "price" (text such as "1,299.50"), "currency"}]}, an empty
// list when none matches; 400 without k.
package outside_services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class AmazonHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        String text = request.param("k");
        if (!request.path.equals("search") || text == null) {
            sendError(request, 400, "search?k=TEXT");
            return;
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : data("amazon.json").getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (matchesAny(text, product.getAsJsonArray("keywords"))) {
                JsonObject result = new JsonObject();
                String asin = product.get("asin").getAsString();
                result.addProperty("asin", asin);
                result.addProperty("name", product.get("name").getAsString());
                result.addProperty("url", request.baseUrl() + "amazon/dp/" + asin);
                result.addProperty("image_url", request.baseUrl() + "images/product.png");
                result.addProperty("price", product.get("price").getAsString());
                result.addProperty("currency", "ر.س");
                results.add(result);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        sendJson(request, 200, answer);
    }
}
