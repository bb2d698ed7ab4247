// Part of the outside services' replacement (see OutsideServices): stands in for the Waffarha offers API.
// GET waffarha/categories gives {"data": [{"id", "name"}]}. GET waffarha/offers?page=N[&category_id=C] gives
// the newest offers first, of one category or of all, page_size of them per page (pages count from 1; 0 is
// taken as the first): {"data": [{"id", "title", "merchant_name", "category_id", "price", "old_price",
// "discount", "url", "image_url"}], "page": N, "has_more_data": false on the last page}. From waffarha.json.
package outside_services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class WaffarhaHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        JsonObject data = data("waffarha.json");
        JsonObject answer = new JsonObject();
        if (request.path.equals("categories")) {
            answer.add("data", data.getAsJsonArray("categories"));
        } else if (request.path.equals("offers")) {
            String category = request.param("category_id");
            List<JsonObject> offers = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("offers")) {
                JsonObject offer = element.getAsJsonObject();
                if (category == null || offer.get("category_id").getAsString().equals(category)) {
                    offers.add(offer);
                }
            }
            offers.sort(Comparator.comparing((JsonObject offer) -> offer.get("date").getAsString()).reversed());

            int pageSize = data.get("page_size").getAsInt();
            int page = Math.max(1, Integer.parseInt(request.param("page") == null ? "1" : request.param("page")));
            int from = Math.min(offers.size(), (page - 1) * pageSize);
            int to = Math.min(offers.size(), from + pageSize);
            JsonArray pageOffers = new JsonArray();
            for (JsonObject offer : offers.subList(from, to)) {
                JsonObject item = offer.deepCopy();
                item.remove("date");
                int price = item.get("price").getAsInt();
                int oldPrice = item.get("old_price").getAsInt();
                item.addProperty("discount", Math.round(100f * (oldPrice - price) / oldPrice));
                item.addProperty("url", request.baseUrl() + "waffarha/deal/" + item.get("id").getAsString());
                item.addProperty("image_url", request.baseUrl() + "images/product.png");
                pageOffers.add(item);
            }
            answer.add("data", pageOffers);
            answer.addProperty("page", page);
            answer.addProperty("has_more_data", to < offers.size());
        } else {
            sendError(request, 404, "no such page");
            return;
        }
        sendJson(request, 200, answer);
    }
}
