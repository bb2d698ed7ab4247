/*
 * Scrapes exchange rates from an HTML rate table and returns the rates that best match a set of
 * search words. doInBackground fetches the page with Jsoup from the URL ServiceUrls gives for
 * CURRENCY_EGYPT, with CBE_URL passed alongside, and parses it into CurrencyRateItem objects. It
 * then scores those items against mMatchingStrings. onPostExecute runs on the main thread and
 * hands the result to AsyncTaskInterface as BaseChatItem values. A failed fetch yields an empty
 * list rather than an error.
 */
package com.zalbevik.rafiq.action_performer.performers.currency_rate;

import android.content.Context;
import android.os.AsyncTask;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.brain.language.LanguageUtils;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.CurrencyRateItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EgyptCurrencyAsyncTask extends AsyncTask<Void, Void, ArrayList<CurrencyRateItem>> {

    private static final String CBE_URL = "https://www.cbe.org.eg/ar/EconomicResearch/Statistics/Pages/OfficialRatesListing.aspx";

    private static final String BODY = "tbody";
    private static final String ITEM = "tr";
    private static final String SUB_ITEM = "td";
    private static final String DATE_ENCLOUSURE = "h2";

    private static final String DATE_ATTR = "xmlns:asp";

    private boolean isArabic = true;

    private ArrayList<String> mMatchingStrings;

    private static final String TAG = "EgyptCurrencyAsyncTask";

    private Context mContext;

    private AsyncTaskInterface mAsyncTaskInterface;

    public EgyptCurrencyAsyncTask(Context c, AsyncTaskInterface asyncTaskInterface, ArrayList<String> matchingStrings) {
        mContext = c;
        mAsyncTaskInterface = asyncTaskInterface;
        mMatchingStrings = matchingStrings;

        isArabic = true;
    }


    @Override
    protected ArrayList<CurrencyRateItem> doInBackground(Void... params) {
        return filterCurrencyItems(getAllCurrencyItems(), mMatchingStrings);
    }

    @Override
    protected void onPostExecute(ArrayList<CurrencyRateItem> currencyRateItems) {
        super.onPostExecute(currencyRateItems);

        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();

        // The callback always receives a non-null list, which is empty when nothing was found.
        if (currencyRateItems != null) {
            baseChatItems.addAll(currencyRateItems);
        }

        mAsyncTaskInterface.onPostExecute(baseChatItems);
    }

    private ArrayList<CurrencyRateItem> getAllCurrencyItems() {
        ArrayList<CurrencyRateItem> currencyRateItems = new ArrayList<>();

        try {
            Document document = Jsoup.connect(ServiceUrls.get(ServiceUrls.CURRENCY_EGYPT, CBE_URL))
                    .get();
            Elements bodies = document.getElementsByTag(BODY);

            Elements dateEnclosures = document.getElementsByTag(DATE_ENCLOUSURE);

            String currencyDate = " ";


            // When several h2 tags carry DATE_ATTR, the last one wins; its text keeps only digits
            // and hyphens, e.g. "Rate 1-2" becomes "1-2". Without a match the date stays a single
            // space.
            for (Element dateEnclosure : dateEnclosures) {
                if (dateEnclosure.hasAttr(DATE_ATTR)) {
                    currencyDate = dateEnclosure.text().
                            replaceAll("[^\\d-]", "");
                }
            }

            // The rate table is expected to be the third of exactly three tbody elements; any
            // other count leaves the list empty.
            if (bodies.size() == 3) {
                Element body = bodies.get(2);

                Elements items = body.getElementsByTag(ITEM);
                ArrayList<String> subItems = new ArrayList<>();
                for (Element item : items) {
                    Elements sub_items = item.getElementsByTag(SUB_ITEM);
                    for (Element sub_item : sub_items) {
                        // Every U+0640 character is removed from the cell text before it is
                        // stored.
                        String subItemString = sub_item.text().
                                replaceAll("\u0640", "");
                        subItems.add(subItemString);
                    }
                    // Cells accumulate in subItems and an item is built once three are collected,
                    // passing them to the constructor in reverse order (cell 2, 1, 0) along with
                    // the localized in_egp string.
                    if (subItems.size() == 3) {
                        currencyRateItems.add(new CurrencyRateItem(currencyDate, subItems.get(2), subItems.get(1),
                                subItems.get(0), mContext.getString(R.string.in_egp))
                        );

                        subItems.clear();
                    }
                }
            }
        } catch (IOException e) {
            // On a network or parse failure the items already collected are returned, so the
            // result is empty or partial rather than null.
            e.printStackTrace();
        }

        return currencyRateItems;
    }

    /**
     * Scores each item by word overlap with the search strings and keeps all items tied for the
     * top score.
     */
    private ArrayList<CurrencyRateItem> filterCurrencyItems(ArrayList<CurrencyRateItem> currencyRateItems,
                                                            ArrayList<String> matchingStrings) {
        if (currencyRateItems != null) {
            ArrayList<CurrencyRateItem> filteredItems = new ArrayList<>();
            ArrayList<Integer> scores = new ArrayList<>();

            for (CurrencyRateItem currencyRateItem : currencyRateItems)
                scores.add(0);


            for (int i = 0; i < currencyRateItems.size(); i++) {
                String[] nameStrings = currencyRateItems.get(i).
                        getCurrencyName().
                        split(" ");

                for (String nameString : nameStrings) {
                    for (String matchingString : matchingStrings) {
                        // A hit is a substring match in either direction after
                        // LanguageUtils.adjustString is applied to both sides; each matching pair
                        // of name word and search string adds one point.
                        if (LanguageUtils.adjustString(nameString).contains(LanguageUtils.adjustString(matchingString)) ||
                                LanguageUtils.adjustString(matchingString).contains(LanguageUtils.adjustString(nameString))) {
                            int newScore = scores.get(i) + 1;
                            // Replacing the element at index i keeps scores aligned index by index
                            // with currencyRateItems.
                            scores.remove(i);
                            scores.add(i, newScore);

                        }
                        else {
                            // Alternative forms of the search string are tried only when the
                            // direct match fails, and each alternative that matches adds its own
                            // point, so one pair can add several.
                            ArrayList<String> allPossibleOtherWords = LanguageUtils.getPossibleOtherWords(matchingString);

                            for (String possibleWord: allPossibleOtherWords){
                                if (LanguageUtils.adjustString(nameString).contains(LanguageUtils.adjustString(possibleWord)) ||
                                        LanguageUtils.adjustString(possibleWord).contains(LanguageUtils.adjustString(nameString))) {
                                    int newScore = scores.get(i) + 1;
                                    scores.remove(i);
                                    scores.add(i, newScore);

                                }
                            }

                        }
                    }
                }
            }

            if (scores.size() > 0) {
                Integer maximum = Collections.max(scores);

                // Every item whose score equals the maximum is kept, e.g. scores [2, 0, 2] keep
                // items 0 and 2; when no word matches, all scores are 0 and every item is
                // returned.
                for (int i = 0; i < scores.size(); i++) {
                    if (scores.get(i).equals(maximum))
                        filteredItems.add(currencyRateItems.get(i));
                }
            }

            // filteredItems is empty only when there were no items, and in that case the empty
            // input list is returned.
            if (filteredItems.size() == 0)
                return currencyRateItems;
            else
                return filteredItems;


        }

        return null;
    }


}
