// Part of the outside services' replacement (see OutsideServices): stands in for the recipe search.
// GET recipes/search?q=TEXT looks in recipes.json for a meal the text names, else a category it names (by the
// category's words): {"exact": true when a meal matched, "found": false when neither did, "recipes": [{"id",
// "name", "category", "url", "image_url"}]} with the meal, the category's recipes, or, when nothing was found,
// the first others; 400 without q.
package outside_services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class RecipesHandler extends ServiceHandler {
    private static final int OTHERS = 3;

    @Override
    void serve(Request request) throws IOException {
        String text = request.param("q");
        if (!request.path.equals("search") || text == null) {
            sendError(request, 400, "search?q=TEXT");
            return;
        }
        JsonObject data = data("recipes.json");
        JsonArray recipes = data.getAsJsonArray("recipes");

        String category = null;
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (matchesAny(text, element.getAsJsonObject().getAsJsonArray("words"))) {
                category = element.getAsJsonObject().get("name").getAsString();
            }
        }
        JsonArray meal = new JsonArray();
        JsonArray ofCategory = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement element : recipes) {
            JsonObject recipe = element.getAsJsonObject().deepCopy();
            recipe.addProperty("url", request.baseUrl() + "recipes/recipe/" + recipe.get("id").getAsString());
            recipe.addProperty("image_url", request.baseUrl() + "images/product.png");
            if (!fold(text).isEmpty() && fold(text).contains(fold(recipe.get("name").getAsString()))) {
                meal.add(recipe);
            } else if (recipe.get("category").getAsString().equals(category)) {
                ofCategory.add(recipe);
            } else if (others.size() < OTHERS) {
                others.add(recipe);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("exact", meal.size() > 0);
        answer.addProperty("found", meal.size() > 0 || ofCategory.size() > 0);
        answer.add("recipes", meal.size() > 0 ? meal : ofCategory.size() > 0 ? ofCategory : others);
        sendJson(request, 200, answer);
    }
}
