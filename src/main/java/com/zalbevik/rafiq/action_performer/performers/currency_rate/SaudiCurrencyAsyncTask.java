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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * This class is an async task class that takes care of setting up all data about the
 * currency rates in the Saudi currencies.
 */
public class SaudiCurrencyAsyncTask extends AsyncTask<Void, Void, ArrayList<CurrencyRateItem>> {

    // Global tags and values
    private static final String TAG = "SaudiCurrencyAsyncTask";
    private static final String EXCHANGE_RATE_URL_MIDDLE_EAST = "https://www.exchange-rates.org/currentRates/M/SAR";
    private static final String CURRENCY_RATE_CLASS = "text-rate", CURRENCY_NAME_CLASS = "text-left convert-to";
    private static final String STRONG_TAG = "strong", A_TAG = "a", TITLE_ATTRIBUTE = "title";
    private static final String DATE_ATTRIBUTE = "dt", DATE_TAG = "dd", SPAN_TAG = "span";

    // Private variables
    private HashMap<String, String> currencyNameTranslation;
    private boolean isArabic = true;

    // A global variable to hold an instance of the context
    private Context mContext;

    // Create an instance of the async task interface
    private AsyncTaskInterface mAsyncTaskInterface;

    // Define an array of matching strings
    private ArrayList<String> mMatchingStrings;

    // Create a constructor
    public SaudiCurrencyAsyncTask (Context context, AsyncTaskInterface asyncTaskInterface,
                                   ArrayList<String> matchingStrings) {

        // Set the values of the global variables
        mContext = context;
        mAsyncTaskInterface = asyncTaskInterface;
        mMatchingStrings = matchingStrings;

        // The names below are always looked up in the Arabic table.
        isArabic = true;
        initTranslation();
    }


    // Initialize the translation hash map
    private void initTranslation() {

        // Initialize the translation
        currencyNameTranslation = new HashMap<>();
        // Keys must match the scraped title attribute text exactly; a currency whose English name
        // is missing here is dropped from the results, not shown untranslated.
        currencyNameTranslation.put("Armenian Dram", "درام أرميني");
        currencyNameTranslation.put("Azerbaijani Manat", "مانات أذربيجان");
        currencyNameTranslation.put("Bahraini Dinar", "دينار بحريني");
        currencyNameTranslation.put("Georgian Lari", "الجورجية لاري");
        currencyNameTranslation.put("Iranian Rial", "ريال ايراني");
        currencyNameTranslation.put("Iraqi Dinar", "الدينار العراقي");
        currencyNameTranslation.put("Jordanian Dinar", "دينار أردني");
        currencyNameTranslation.put("Kazakhstan Tenge", "كازاخستان تنج");
        currencyNameTranslation.put("Kuwaiti Dinar", "دينار كويتيي");
        currencyNameTranslation.put("Kyrgyzstani Som", "قرغيزستاني سوم");
        currencyNameTranslation.put("Lebanese Pound", "ليرة لبنانية");
        currencyNameTranslation.put("Omani Rial", "ريال عماني");
        currencyNameTranslation.put("Qatari Rial", "ريال قطري");
        currencyNameTranslation.put("Syrian Pound", "الليرة السورية");
        currencyNameTranslation.put("Turkish Lira", "الليرة التركية");
        currencyNameTranslation.put("Turkmenistan Manat", "تركمانستان مانات");
        currencyNameTranslation.put("United Arab Emirates Dirham", "درهم إماراتي");
        currencyNameTranslation.put("Uzbekistan Som", "سوم أوزبكستان");
        currencyNameTranslation.put("Yemeni Rial", "ريال يمني");
    }


    // Override the do-in-background method
    @Override
    protected ArrayList<CurrencyRateItem> doInBackground(Void... voids) {

        // Get all the values and filter them
        return filterCurrencyItems(getAllCurrencyItems(), mMatchingStrings);
    }


    // Override the post-execute method
    @Override
    protected void onPostExecute(ArrayList<CurrencyRateItem> currencyRateItems) {
        super.onPostExecute(currencyRateItems);

        // Get a list of all the classes
        ArrayList<BaseChatItem> allChatItems = new ArrayList<>();

        // Add the currency rates to the samples
        if (currencyRateItems != null) {
            allChatItems.addAll(currencyRateItems);
        }

        // Invoke the interface method
        mAsyncTaskInterface.onPostExecute(allChatItems);
    }


    // Create a method to get all the currency values from the website and process them
    // into an array of currency rate items
    private ArrayList<CurrencyRateItem> getAllCurrencyItems() {

        // Create a list of the currency items to be returned
        ArrayList<CurrencyRateItem> allCurrencyRates = new ArrayList<>();

        // Connect to the website and create a document
        try {
            Document currencyDocument = Jsoup.connect(ServiceUrls.get(ServiceUrls.CURRENCY_SAUDI, EXCHANGE_RATE_URL_MIDDLE_EAST)).get();

            // Get the contents of all the currencies
            // Declare and initialize all the array to store the elements there
            ArrayList<String> allCurrencyValuesStrings = new ArrayList<>();
            ArrayList<String> allCurrencyNamesStrings = new ArrayList<>();

            // Rates and names are collected independently and paired by index later, so both
            // selectors must yield elements in the same page order.
            Elements allCurrencyValues = currencyDocument.getElementsByClass(CURRENCY_RATE_CLASS);
            Elements allCurrencyNames = currencyDocument.getElementsByClass(CURRENCY_NAME_CLASS);
            Elements allDateElements = currencyDocument.getElementsByTag(DATE_TAG);
            // Stays a single space if the page has no dd element with a span.
            String currentDate = " ";

            // Sort the elements into arrays
            String currencyString;
            // A rate is taken only from the first strong, then first link, inside each rate
            // element; rows lacking either are skipped, which can unbalance the two lists.
            for (Element element : allCurrencyValues) {
                Elements currencyElements = element.getElementsByTag(STRONG_TAG);

                if (currencyElements.size() > 0) {
                    Elements childrenCurrencyElements =
                            currencyElements.get(0).getElementsByTag(A_TAG);

                    if (childrenCurrencyElements.size() > 0) {
                        currencyString = childrenCurrencyElements.get(0).text();

                        if (currencyString != null) {
                            allCurrencyValuesStrings.add(currencyString);
                        }
                    }
                }
            }

            // Add the names
            for (Element element : allCurrencyNames) {
                // The name comes from the first descendant carrying a title attribute, not from
                // the visible text.
                Elements currencyNameElements = element.getElementsByAttribute(TITLE_ATTRIBUTE);

                if (currencyNameElements.size() > 0) {
                    Attributes attributes = currencyNameElements.get(0).attributes();
                    String elementToAdd = attributes.get(TITLE_ATTRIBUTE);

                    if (elementToAdd != null) {
                        allCurrencyNamesStrings.add(elementToAdd);
                    }
                }
            }

            // Get the current date
            for (Element element : allDateElements) {
                Elements spanElements = element.getElementsByTag(SPAN_TAG);

                if (spanElements.size() > 0) {

                    // Get the current date
                    currentDate = spanElements.get(0).text();
                    // Only the first space-separated token is kept, e.g. "5/3/2020 12:00" becomes
                    // "5/3/2020".
                    String[] ratePeriod = currentDate.split(" ");

                    if (ratePeriod.length > 0) {
                        currentDate = ratePeriod[0];
                    }
                }
            }

            // Process the elements
            if (allCurrencyNamesStrings.size() == allCurrencyValuesStrings.size() &&
                    allCurrencyNamesStrings.size() != 0) {

                // Generate another string for the elements
                for (int i = 0; i < allCurrencyNamesStrings.size(); i++) {
                    final String currencyName =
                            currencyNameTranslation.get(allCurrencyNamesStrings.get(i));

                    // Round the values
                    String roundedValue = allCurrencyValuesStrings.get(i);
                    if (roundedValue != null) {
                        // Thousands separators are dropped first, e.g. "11,213.3333" is read as
                        // 11213.3333.
                        BigDecimal roundedDecimal =
                                new BigDecimal(roundedValue.replace(",", "")).setScale(2, BigDecimal.ROUND_HALF_UP);
                        // Going through float drops trailing zeros, e.g. "3.7500" becomes 3.75
                        // then "3.75", but "2.10" prints as "2.1".
                        roundedValue = String.valueOf(roundedDecimal.floatValue());
                    }

                    if (currencyName != null) {
                        allCurrencyRates.add(new CurrencyRateItem(currentDate, roundedValue,
                                currencyName, mContext.getString(R.string.in_riyal)));
                    }
                }
            }
        } catch (IOException e) {
            // On a network failure the partial list, usually empty, is returned rather than null.
            e.printStackTrace();
        }

        return allCurrencyRates;
    }


    // Define a method to filter the currency items according the provided matching strings
    private ArrayList<CurrencyRateItem> filterCurrencyItems(
            ArrayList<CurrencyRateItem> allCurrencyItems, ArrayList<String> matchingStrings) {

        // Each item gets a score equal to the number of word and match-string pairs that contain
        // each other, directly or through the alternative words of the match string.
        if (allCurrencyItems != null) {
            ArrayList<CurrencyRateItem> currencyItemsToReturn = new ArrayList<>();
            ArrayList<Integer> matchingItemsCount = new ArrayList<>();

            for (CurrencyRateItem currencyRateItem : allCurrencyItems) {
                matchingItemsCount.add(0);
            }

            // Loop through each item and extract each word from it
            for (int i = 0; i < allCurrencyItems.size(); i++) {
                CurrencyRateItem currencyRateItem = allCurrencyItems.get(i);
                String currencyString = currencyRateItem.getCurrencyName();
                // Splitting on spaces scores each word separately, so a two-word name can match
                // the same query term twice.
                String[] currencyWords = currencyString.split(" ");

                // Loop through each word in the items
                for (String word : currencyWords) {

                    // Loop through each matching string
                    for (String matchString : matchingStrings) {

                        // Adjust the string according to the language
                        String adjustedWord = LanguageUtils.adjustString(word);
                        String adjustedMatchString = LanguageUtils.adjustString(matchString);

                        // Check for containment
                        if (adjustedWord.contains(adjustedMatchString) ||
                                adjustedMatchString.contains(adjustedWord)) {

                            int previousMatches = matchingItemsCount.get(i);
                            // Replaces the score at index i in place so that indices stay aligned
                            // with allCurrencyItems.
                            matchingItemsCount.remove(i);
                            matchingItemsCount.add(i, previousMatches + 1);
                        } else {

                            // Get the words to check against
                            ArrayList<String> otherMatchingWords =
                                    LanguageUtils.getPossibleOtherWords(matchString);

                            // Loop through each other word
                            for (String otherWord : otherMatchingWords) {
                                String adjustedOtherWord = LanguageUtils.adjustString(otherWord);

                                // Check for containment
                                if (adjustedWord.contains(adjustedOtherWord) ||
                                        adjustedOtherWord.contains(adjustedWord)) {

                                    int previousMatches = matchingItemsCount.get(i);
                                    matchingItemsCount.remove(i);
                                    matchingItemsCount.add(i, previousMatches + 1);
                                }
                            }
                        }
                    }
                }
            }

            // Check for the maximum in the matching items count array and add them to the list
            if (matchingItemsCount.size() > 0) {
                // Items tied at the highest score are all returned; if nothing matched, the
                // maximum is 0 and every item is returned.
                Integer maxCountValue = Collections.max(matchingItemsCount);

                // Loop through the matching items count array
                for (int i = 0; i < matchingItemsCount.size(); i++) {

                    if (matchingItemsCount.get(i).equals(maxCountValue)) {
                        currencyItemsToReturn.add(allCurrencyItems.get(i));
                    }
                }
            }

            // If nothing was selected, return all the items
            if (currencyItemsToReturn.size() == 0) {
                // An empty input list also ends here and is returned as is.
                currencyItemsToReturn = allCurrencyItems;
            }

            return currencyItemsToReturn;
        }

        // Reached only for a null input; onPostExecute then delivers an empty chat list.
        return null;
    }

}
