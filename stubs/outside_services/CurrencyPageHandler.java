// Part of the outside services' replacement (see OutsideServices): stands in for the two currency rate pages.
// GET currency_egypt/ gives the official rates page in the structure EgyptCurrencyAsyncTask reads: three
// tbody elements, the third with one row of three cells (name, buying rate, selling rate) per currency, and
// the date in an h2 with an xmlns:asp attribute. GET currency_saudi/ gives the rates page in the structure
// SaudiCurrencyAsyncTask reads: per currency a "text-left convert-to" cell whose link's title is the English
// name and a "text-rate" cell with strong > a holding the rate, and the date in dd > span. The rates and dates
// come from currency_egypt.json and currency_saudi.json.
package outside_services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class CurrencyPageHandler extends ServiceHandler {
    private final boolean mEgypt;

    CurrencyPageHandler(boolean egypt) {
        mEgypt = egypt;
    }

    @Override
    void serve(Request request) throws IOException {
        JsonObject data = data(mEgypt ? "currency_egypt.json" : "currency_saudi.json");
        String page = mEgypt ? egyptPage(data) : saudiPage(data);
        send(request.exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String egyptPage(JsonObject data) {
        StringBuilder page = new StringBuilder("<html><body>")
                .append("<h2 xmlns:asp=\"http://schemas.microsoft.com/ASPNET/20\">أسعار يوم ")
                .append(data.get("date").getAsString()).append("</h2>")
                .append("<table><tbody><tr><td>البنك المركزي</td></tr></tbody></table>")
                .append("<table><tbody><tr><td>أسعار الصرف الرسمية</td></tr></tbody></table>")
                .append("<table><thead><tr><th>العملة</th><th>شراء</th><th>بيع</th></tr></thead><tbody>");
        for (JsonElement element : data.getAsJsonArray("rates")) {
            JsonObject rate = element.getAsJsonObject();
            page.append("<tr><td>").append(rate.get("name").getAsString())
                    .append("</td><td>").append(rate.get("buy").getAsString())
                    .append("</td><td>").append(rate.get("sell").getAsString()).append("</td></tr>");
        }
        return page.append("</tbody></table></body></html>").toString();
    }

    private static String saudiPage(JsonObject data) {
        StringBuilder page = new StringBuilder("<html><body><dl><dt>Rates</dt><dd><span>")
                .append(data.get("date").getAsString()).append("</span></dd></dl><table>");
        for (JsonElement element : data.getAsJsonArray("rates")) {
            JsonObject rate = element.getAsJsonObject();
            String code = rate.get("code").getAsString();
            page.append("<tr><td class=\"text-left convert-to\"><a href=\"/converter/SAR-").append(code)
                    .append("\" title=\"").append(rate.get("name").getAsString()).append("\">").append(code)
                    .append("</a></td><td class=\"text-rate\"><strong><a href=\"/history/SAR-").append(code)
                    .append("\">").append(rate.get("rate").getAsString()).append("</a></strong></td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }
}
