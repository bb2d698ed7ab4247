// Part of the outside services' replacement (see OutsideServices): stands in for Souq's search and deals.
// GET souq/search?q=...&show=... searches the catalogue in souq.json. q is the user's text, or a pretty URL
// this service gave ("search?q=TEXT&brand=LABEL" for a brand, the same with "&price=MIN-MAX" for a price
// range). Answer: {"response": {"units": [unit], "price_filters": [{"min", "max", "pretty_url"}],
// "manufacturer_filters": [{"label", "pretty_url", "items_count"}]}}. Units match the text by their keywords,
// then the brand, then the price range; brands are counted over the text's matches, the price bounds over
// the brand's; the price filter's pretty URL holds "mnp" and "mxp" for the chosen bounds.
// GET souq/deals?sort=discount[&section=ID...] gives the deals of the chosen sections (all when none):
// {"offers": [offer], "filters": [chip]}; a chip is {"name", "name_en", "image_url", "filter_url",
// "selected", "all", "category_id"}, its filter_url the suffix to add to the URL ("" for "All").
// Units and offers link to souq/i/ITEM_ID/, a product page this replacement does not serve.
package outside_services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SouqHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        JsonObject data = data("souq.json");
        if (request.path.equals("search")) {
            search(request, data);
        } else if (request.path.equals("deals")) {
            deals(request, data);
        } else {
            sendError(request, 404, "no such page");
        }
    }

    private void search(Request request, JsonObject data) throws IOException {
        String q = request.param("q");
        if (q == null) {
            sendError(request, 400, "q is missing");
            return;
        }
        String text = q;
        String brand = null;
        String price = null;
        if (q.startsWith("search?")) {
            Map<String, List<String>> pretty = parseParams(q.substring("search?".length()));
            text = pretty.containsKey("q") ? pretty.get("q").get(0) : "";
            brand = pretty.containsKey("brand") ? pretty.get("brand").get(0) : null;
            price = pretty.containsKey("price") ? pretty.get("price").get(0) : null;
        }

        List<JsonObject> textMatches = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("units")) {
            if (matchesAny(text, element.getAsJsonObject().getAsJsonArray("keywords"))) {
                textMatches.add(element.getAsJsonObject());
            }
        }
        Map<String, Integer> brandCounts = new LinkedHashMap<>();
        List<JsonObject> brandMatches = new ArrayList<>();
        for (JsonObject unit : textMatches) {
            String manufacturer = unit.get("manufacturer").getAsString();
            brandCounts.merge(manufacturer, 1, Integer::sum);
            if (brand == null || brand.equals(manufacturer)) {
                brandMatches.add(unit);
            }
        }

        String prettyBase = "search?q=" + encode(text) + (brand == null ? "" : "&brand=" + encode(brand));
        JsonArray manufacturers = new JsonArray();
        for (Map.Entry<String, Integer> entry : brandCounts.entrySet()) {
            JsonObject filter = new JsonObject();
            filter.addProperty("label", entry.getKey());
            filter.addProperty("pretty_url", "search?q=" + encode(text) + "&brand=" + encode(entry.getKey()));
            filter.addProperty("items_count", entry.getValue());
            manufacturers.add(filter);
        }
        JsonArray prices = new JsonArray();
        if (!brandMatches.isEmpty()) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (JsonObject unit : brandMatches) {
                min = Math.min(min, unit.get("price").getAsInt());
                max = Math.max(max, unit.get("price").getAsInt());
            }
            JsonObject filter = new JsonObject();
            filter.addProperty("min", min);
            filter.addProperty("max", max);
            filter.addProperty("pretty_url", prettyBase + "&price=mnp-mxp");
            prices.add(filter);
        }
        JsonArray units = new JsonArray();
        for (JsonObject unit : brandMatches) {
            int unitPrice = unit.get("price").getAsInt();
            if (price == null || (unitPrice >= Integer.parseInt(price.split("-")[0])
                    && unitPrice <= Integer.parseInt(price.split("-")[1]))) {
                units.add(unit(request, unit));
            }
        }

        JsonObject response = new JsonObject();
        response.add("units", units);
        response.add("price_filters", prices);
        response.add("manufacturer_filters", manufacturers);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        sendJson(request, 200, answer);
    }

    /** A catalogue unit as the search gives it: formatted prices, its discount, its page and picture. */
    private static JsonObject unit(Request request, JsonObject item) {
        int price = item.get("price").getAsInt();
        int marketPrice = item.get("market_price").getAsInt();
        JsonObject unit = new JsonObject();
        unit.addProperty("item_id", item.get("item_id").getAsString());
        unit.addProperty("name", item.get("name").getAsString());
        unit.addProperty("url", request.baseUrl() + "souq/i/" + item.get("item_id").getAsString() + "/");
        unit.addProperty("image_url", request.baseUrl() + "images/product.png");
        unit.addProperty("rating", item.get("rating").getAsString());
        unit.addProperty("rating_count", item.get("rating_count").getAsInt());
        unit.addProperty("formatted_market_price", formatPrice(marketPrice));
        unit.addProperty("formatted_souq_price", formatPrice(price));
        unit.addProperty("discount", Math.round(100f * (marketPrice - price) / marketPrice));
        unit.addProperty("fulfilled_by_souq", item.get("fulfilled_by_souq").getAsBoolean());
        unit.addProperty("free_shipping", item.get("free_shipping").getAsBoolean());
        unit.addProperty("item_type_label", item.get("item_type_label").getAsString());
        unit.addProperty("item_type_id", item.get("item_type_id").getAsInt());
        unit.addProperty("manufacturer", item.get("manufacturer").getAsString());
        unit.addProperty("price", price);
        return unit;
    }

    private void deals(Request request, JsonObject data) throws IOException {
        List<String> chosen = request.params.getOrDefault("section", new ArrayList<>());
        JsonObject deals = data.getAsJsonObject("deals");

        JsonArray filters = new JsonArray();
        filters.add(chip(request, "الكل", "All", "", chosen.isEmpty(), true, 0));
        int categoryId = 1;
        for (JsonElement element : deals.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            String id = section.get("id").getAsString();
            filters.add(chip(request, section.get("name").getAsString(), section.get("name_en").getAsString(),
                    "&section=" + id, chosen.contains(id), false, categoryId++));
        }

        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement element : deals.getAsJsonArray("offers")) {
            JsonObject item = element.getAsJsonObject();
            if (chosen.isEmpty() || chosen.contains(item.get("section").getAsString())) {
                int price = item.get("price").getAsInt();
                int oldPrice = item.get("old_price").getAsInt();
                JsonObject offer = new JsonObject();
                offer.addProperty("id", item.get("id").getAsString());
                offer.addProperty("title", item.get("title").getAsString());
                offer.addProperty("section", item.get("section").getAsString());
                offer.addProperty("url", request.baseUrl() + "souq/i/" + item.get("id").getAsString() + "/");
                offer.addProperty("image_url", request.baseUrl() + "images/product.png");
                offer.addProperty("price", formatPrice(price));
                offer.addProperty("old_price", formatPrice(oldPrice));
                offer.addProperty("discount", Math.round(100f * (oldPrice - price) / oldPrice));
                offers.add(offer);
            }
        }
        if ("discount".equals(request.param("sort"))) {
            offers.sort(Comparator.comparingInt((JsonObject offer) -> offer.get("discount").getAsInt()).reversed());
        }
        JsonArray offerArray = new JsonArray();
        offers.forEach(offerArray::add);

        JsonObject answer = new JsonObject();
        answer.add("offers", offerArray);
        answer.add("filters", filters);
        sendJson(request, 200, answer);
    }

    private static JsonObject chip(Request request, String name, String nameEn, String filterUrl, boolean selected,
                                   boolean all, int categoryId) {
        JsonObject chip = new JsonObject();
        chip.addProperty("name", name);
        chip.addProperty("name_en", nameEn);
        chip.addProperty("image_url", request.baseUrl() + "images/product.png");
        chip.addProperty("filter_url", filterUrl);
        chip.addProperty("selected", selected);
        chip.addProperty("all", all);
        chip.addProperty("category_id", categoryId);
        return chip;
    }

    /** 12999 as "12,999.00". */
    static String formatPrice(int price) {
        return String.format(java.util.Locale.ENGLISH, "%,d.00", price);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
