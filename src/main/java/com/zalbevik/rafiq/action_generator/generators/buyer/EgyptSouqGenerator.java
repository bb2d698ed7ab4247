/*
 * Runs a multi-step product search dialogue against the Souq store. The user's first product text
 * is searched, then the user picks a brand, then a price band, and a BuyerAction carrying a search
 * URL is returned. The int field position holds the current step: it starts at ASK_FOR_BRAND,
 * askForBrand moves it to BRAND_HANDLE, and askForPriceRange moves it to
 * PRICE_HANDLE_GENERATE_ACTION. Searches run as asynchronous Retrofit callbacks that post chat
 * items and prompts through mGeneratorsInterface and refill the shared filter lists, which the
 * next reply reads. Replies arrive either as classifier text, matched by words, or as a tapped
 * TextAction whose index points into the list shown last.
 */
package com.zalbevik.rafiq.action_generator.generators.buyer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_generator.base.GeneratorConstants;
import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.MainGenerator;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BuyerAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.database.constants.Constants.Commands;
import com.zalbevik.rafiq.integrations.egypt.souq.SouqManager;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.FilterManufacturerModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.FilterPriceModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.model.SouqUnitModel;
import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses.SouqResponseContainer;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationManager;
import com.zalbevik.rafiq.integrations.general.ip_location.core.model.IpLocationItem;
import com.zalbevik.rafiq.main.fragments.abilities.AbilitiesItemGenerator;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalSouqChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqBuyerItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EgyptSouqGenerator extends MainGenerator {
    private static final String TAG = "EgyptSouqGenerator";
    /**
     * Current dialogue step, one of the three constants below. The value decides how
     * buildBuyerAction reads the next reply.
     */
    private int position;
    private SouqManager souqManager;
    /**
     * A single action object, reused for reply selection and filled in and returned by
     * generateBuyerAction.
     */
    private BuyerAction mBuyerAction = new BuyerAction();
    /**
     * The price filter in use. Its min and max bound the offered bands, and its selected min and
     * max receive the user's choice.
     */
    private FilterPriceModel filterPriceModel;
    /**
     * Price filters from the latest search response; askForPriceRange takes the first entry.
     */
    private ArrayList<FilterPriceModel> filterPriceModelList;
    /**
     * Brands from the first search, in the order askForBrand offered them, so a tapped index maps
     * back to its model.
     */
    private ArrayList<FilterManufacturerModel> filterManufacturerModelList;
    private FilterManufacturerModel selectedBrand;
    private IpLocationItem mIpLocationItem;
    /**
     * Min and max of each band shown last, stored as strings at the same index as the TextAction
     * of that band.
     */
    private ArrayList<Pair<String, String>> priceRanges;
    /**
     * The product text that was searched first. It starts as a single space and becomes the search
     * name, and it also becomes the URL itself when there is no price filter.
     */
    private String firstAssociatedText;
    /**
     * Step values for position.
     */
    private static final int ASK_FOR_BRAND = 1;
    /**
     * The next reply names or taps a brand.
     */
    private static final int BRAND_HANDLE = 2;

    /**
     * The next reply picks a price and ends the dialogue with an action.
     */
    private static final int PRICE_HANDLE_GENERATE_ACTION = 3;

    private AnalyticsManager analyticsManager;

    /**
     * The location is read once here; generateCurrency later calls getCountryName on it, so it
     * must be non-null by then.
     */
    public EgyptSouqGenerator(Context context, GeneratorsInterface generatorsInterface) {
        super(context, generatorsInterface);
        mIpLocationItem = IpLocationManager.getIpLocationItem(context);
        souqManager = new SouqManager(mContext);
        position = 1;
        priceRanges = new ArrayList<>();
        firstAssociatedText = " ";
        analyticsManager = new AnalyticsManager(context);
    }

    @Override
    public BaseAction generateAction(ClassifierResult classifierResult, int actionRequestCode) {
        // Only request code 0 starts the dialogue. Passing false keeps the first-reply abilities
        // branch from being taken.
        switch (actionRequestCode) {
            case 0:
                return buildBuyerAction(classifierResult, false);
            default:
                return null;
        }
    }

    @Override
    public BaseAction handleUserReply(ClassifierResult classifierResult) {
        // The count is raised before building, so on the first reply without usable text the
        // count-1 branch applies.
        mReplyCount++;
        return buildBuyerAction(classifierResult, true);
    }

    @Override
    public BaseAction handleUserReply(TextAction textAction) {
        mReplyCount++;
        return buildBuyerAction(textAction, true);
    }

    /**
     * Dispatches on position. At the first step the text is searched; at the brand step it is
     * matched against brand labels; at the price step it is parsed into a range and the final
     * action is returned. Without text, the first reply gets variant 2 with the store abilities
     * item, and any other case asks for the product again with variant 1. Apart from the price
     * step it returns null, because further output comes through the callbacks.
     */
    private BaseAction buildBuyerAction(ClassifierResult classifierResult, boolean isUserReply) {
        String associatedText = getAssociatedText(classifierResult, Commands.BUYER);
        if (associatedText != null && position == ASK_FOR_BRAND) {
            search(associatedText);
            // This is set right after the asynchronous search starts; generateBuyerAction reads it
            // at the end of the dialogue.
            firstAssociatedText = associatedText;
        } else if (associatedText != null && position == BRAND_HANDLE) {
            // A spoken brand that matches no offered label skips brand filtering and goes straight
            // to price bands from the unfiltered search results.
            selectedBrand = filterForBrand(associatedText);
            if (selectedBrand == null) {
                askForPriceRange();
                Log.e(TAG, "can't find, here you are all ");
            } else {
                searchWithBrand(selectedBrand);
                analyticsManager.reportSouqMetadata(selectedBrand.getLabel());
            }
        } else if (associatedText != null && position == PRICE_HANDLE_GENERATE_ACTION) {
            // Without a price filter (nothing was found) the product is searched as it was said.
            if (filterPriceModel != null)
                adjustPriceRange(associatedText);
            return generateBuyerAction(filterPriceModel);
        } else if (mReplyCount == 1 && isUserReply) {
            ReplyItem replyItem = ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 2);
            mGeneratorsInterface.deliverMessage(replyItem, Commands.BUYER, true, AbilitiesItemGenerator.generateSouq(mContext));
        } else {
            ReplyItem replyItem = ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 1);
            mGeneratorsInterface.getUserReply(replyItem, Commands.BUYER);
        }
        return null;

    }

    /**
     * Same steps as the classifier variant, but for a tapped suggestion. Its index selects from
     * filterManufacturerModelList at the brand step and from priceRanges at the price step, so
     * both lists must still match what was displayed.
     */
    private BaseAction buildBuyerAction(TextAction textAction, boolean isUserReply) {
        String associatedText = textAction.getText();
        int associatedIndex = textAction.getAssociatedIndex();
        if (associatedText != null && position == ASK_FOR_BRAND) {
            search(associatedText);
            firstAssociatedText = associatedText;
        } else if (associatedText != null && position == BRAND_HANDLE) {
            // The index comes from askForBrand, where it is the brand's position in this same
            // list.
            selectedBrand = filterManufacturerModelList.get(associatedIndex);
            searchWithBrand(selectedBrand);
            analyticsManager.reportSouqMetadata(selectedBrand.getLabel());
        } else if (associatedText != null && position == PRICE_HANDLE_GENERATE_ACTION) {
            // The tapped band's bounds become the selected range before the URL is built.
            adjustPriceRange(textAction);
            return generateBuyerAction(filterPriceModel);
        } else if (mReplyCount == 1 && isUserReply) {
            ReplyItem replyItem = ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 2);
            mGeneratorsInterface.deliverMessage(replyItem, Commands.BUYER, true, AbilitiesItemGenerator.generateSouq(mContext));
        } else {
            ReplyItem replyItem = ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 1);
            mGeneratorsInterface.getUserReply(replyItem, Commands.BUYER);
        }
        return null;
    }

    private void adjustPriceRange(TextAction textAction) {
        // Band bounds were stored as strings in askForPriceRange and are copied into the current
        // filter unchanged.
        Pair<String, String> stringStringPair = priceRanges.get(textAction.getAssociatedIndex());
        filterPriceModel.setSelectedMax(String.valueOf(stringStringPair.second));
        filterPriceModel.setSelectedMin(String.valueOf(stringStringPair.first));
    }

    private void adjustPriceRange(String associatedText) {
        // Spoken thousands are turned into digits first: " الف" and " الاف" become "000", so "5
        // الاف" reads as 5000, and a bare "الف" becomes "1000".
        associatedText = associatedText.replace(" الف","000").replace(" الاف","000").replace("الف","1000");
        Integer max = filterPriceModel.getMax();
        Integer min = filterPriceModel.getMin();
        // Example: min 2000 and max 10000 give a midpoint of 6000, which splits the range into a
        // lower and an upper half.
        Integer midpoint = (max + min) / 2;
        // userMax starts as "0", so text with no digits at all falls into the lower half below.
        String userMin = null, userMax = "0";
        String[] words = associatedText.split(" ");
        boolean isUserMaxWritten = false;
        for (String s : words) {
            // Non-digit characters and a decimal part are stripped, so "5000جنيه" and "5000."
            // yield "5000"; the first number becomes userMax, the second userMin, and later ones
            // are ignored.
            s = s.replaceAll("[^\\d.]", "").replaceAll("\\..*", "");
            if (!s.isEmpty() && !isUserMaxWritten) {
                userMax = s;
                isUserMaxWritten = true;
            } else if (!s.isEmpty()) {
                userMin = s;
                break;
            }
        }
        // Only one number given: pick the half of the price range it falls into
        if (userMin == null) {
            // Example with min 2000 and max 10000: "8000" exceeds 6000, so the pair becomes 10000
            // and 6000; "3000" gives 6000 and 2000.
            if (Integer.valueOf(userMax) > midpoint) {
                userMin = String.valueOf(max);
                userMax = String.valueOf(midpoint);
            } else {
                userMin = String.valueOf(midpoint);
                userMax = String.valueOf(min);
            }
        }
        // The smaller value always becomes the selected min, whatever order the user gave. For
        // example, "1000 5000" first sets userMax to 1000 and userMin to 5000, and ends as min
        // 1000, max 5000.
        if (Integer.valueOf(userMin) < Integer.valueOf(userMax)) {
            filterPriceModel.setSelectedMax(userMax);
            filterPriceModel.setSelectedMin(userMin);
        } else {
            filterPriceModel.setSelectedMax(userMin);
            filterPriceModel.setSelectedMin(userMax);
        }
    }


    /**
     * Splits the first price filter's range into four equal bands, offers them as suggestions, and
     * moves to the price step. Example: min 2000 and max 10000 give a width of 2000 and bands
     * 2000-4000, 4000-6000, 6000-8000 and 8000-10000. Integer division drops a remainder of up to
     * three, so max 10001 still ends the last band at 10000.
     */
    private void askForPriceRange() {
        ArrayList<RecommendationItem> recommendationItems = new ArrayList<>();
        // Cleared first so that indices from an earlier prompt cannot point into old bands.
        priceRanges.clear();
        if (filterPriceModelList != null && filterPriceModelList.size() > 0) {
            // Replaces filterPriceModel with this list's first entry, overwriting any value
            // assigned just before.
            filterPriceModel = filterPriceModelList.get(0);
            Integer max = filterPriceModel.getMax();
            Integer min = filterPriceModel.getMin();
            if (max != null && min != null) {
                int range = (max - min) / 4;
                // The "#,###" pattern groups thousands, so 10000 is shown as "10,000".
                NumberFormat priceFormat = new DecimalFormat("#,###");
                for (int i = 0; i < 4; i++) {
                    int minRange = min + range * i;
                    int maxRange = min + range * (i + 1);
                    // The bands of the list shown last, in its order, so a tapped index picks
                    // its band.
                    priceRanges.add(
                            new Pair<>(String.valueOf(minRange),
                                    String.valueOf(maxRange))
                    );
                    TextAction textAction = new TextAction(priceFormat.format(minRange)
                            + " - " + priceFormat.format(maxRange) + " " + generateCurrency(), i, Commands.BUYER, false);
                    recommendationItems.add(new RecommendationItem(textAction, textAction.getText(), -1, 1));
                }
            }
        }
        // The step advances even when no bands were built, because there were no filters or the
        // bounds were null. An empty suggestion list is then shown, and the next reply is still
        // treated as a price answer.
        position = PRICE_HANDLE_GENERATE_ACTION;
        RecommendationChatItem recommendationChatItem = new RecommendationChatItem(recommendationItems, false);
        ReplyItem replyItem = ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 6);
        mGeneratorsInterface.getUserReply(replyItem, Commands.BUYER, recommendationChatItem);
    }


    /**
     * Searches for the product text asynchronously. On a response body it stores the price and
     * brand filters, then checks whether the product text already names a returned brand. If it
     * does, it runs the brand search and skips the brand question; otherwise it shows the results
     * and asks for a brand. A null response or body, or a failure, delivers error reply variant 3
     * and leaves position unchanged.
     */
    private void search(final String productTitle) {
        souqManager.search(productTitle, "bm", new Callback<SouqResponseContainer>() {
            @Override
            public void onResponse(Call<SouqResponseContainer> call, Response<SouqResponseContainer> response) {
                if (response != null && response.body() != null) {
                    SouqResponseContainer souqResponseContainer = response.body();
                    if (souqResponseContainer != null) {
                        List<SouqUnitModel> souqUnitModelList =
                                souqResponseContainer.getSouqResponse().getSouqUnitModelList();
                        filterPriceModelList = (ArrayList<FilterPriceModel>) souqResponseContainer.getSouqResponse().getFilterPriceModel();
                        filterManufacturerModelList = (ArrayList<FilterManufacturerModel>) souqResponseContainer.getSouqResponse().getFilterManufacturerModel(true);
                        // filterForBrand reads filterManufacturerModelList, so the assignments
                        // above must come first.
                        FilterManufacturerModel model = filterForBrand(productTitle);
                        if (model != null) {
                            searchWithBrand(model);
                            analyticsManager.reportSouqMetadata(model.getLabel());
                        } else {
                            displayResult((ArrayList<SouqUnitModel>) souqUnitModelList);
                            askForBrand(filterManufacturerModelList);
                        }
                    }
                } else {
                    ReplyItem replyItem = ReplySelector.getErrorReply(mUserProfile, mBuyerAction, 3);
                    mGeneratorsInterface.deliverMessage(replyItem, Commands.BUYER, true);
                }
            }

            @Override
            public void onFailure(Call<SouqResponseContainer> call, Throwable t) {
                ReplyItem replyItem = ReplySelector.getErrorReply(mUserProfile, mBuyerAction, 3);
                mGeneratorsInterface.deliverMessage(replyItem, Commands.BUYER, true);
            }
        });

    }

    /**
     * Searches by the brand's pretty URL instead of the product text, shows the results, replaces
     * the price filters with the brand-filtered ones, and asks for a price band.
     */
    private void searchWithBrand(FilterManufacturerModel manufacturerModel) {
        String prettyURL = manufacturerModel.getPrettyURL();
        souqManager.search(prettyURL, "bm", new Callback<SouqResponseContainer>() {
            @Override
            public void onResponse(Call<SouqResponseContainer> call, Response<SouqResponseContainer> response) {
                if (response != null && response.body() != null) {
                    SouqResponseContainer souqResponseContainer = response.body();
                    if (souqResponseContainer != null) {
                        List<SouqUnitModel> souqUnitModelList =
                                souqResponseContainer.getSouqResponse().getSouqUnitModelList();
                        displayResult((ArrayList<SouqUnitModel>) souqUnitModelList);
                        // The old list is emptied and then replaced by the one from this response,
                        // which askForPriceRange reads next.
                        filterPriceModelList.clear();
                        filterPriceModelList = (ArrayList<FilterPriceModel>) souqResponseContainer.getSouqResponse().getFilterPriceModel();
                        // With an empty list filterPriceModel stays null, which
                        // generateBuyerAction treats as having no price filter.
                        if (filterPriceModelList.size() > 0)
                            filterPriceModel = filterPriceModelList.get(0);
                        else filterPriceModel = null;
                        askForPriceRange();
                    }
                } else {
                    ReplyItem replyItem = ReplySelector.getErrorReply(mUserProfile, mBuyerAction, 3);
                    mGeneratorsInterface.deliverMessage(replyItem, Commands.BUYER, true);
                }
            }

            @Override
            public void onFailure(Call<SouqResponseContainer> call, Throwable t) {
                ReplyItem replyItem = ReplySelector.getErrorReply(mUserProfile, mBuyerAction, 3);
                mGeneratorsInterface.deliverMessage(replyItem, Commands.BUYER, true);
            }
        });


    }

    /**
     * Posts a single horizontal carousel of product cards; nothing is sent for a null or empty
     * list.
     */
    private void displayResult(ArrayList<SouqUnitModel> souqUnitModels) {
        if (souqUnitModels != null) {
            ArrayList<BaseChatItem> units = convertUnitsToBaseChatItems(souqUnitModels);
            if (units != null && units.size() > 0) {
                ArrayList<SouqBuyerItem> souqBuyerItems = convertToSouqBuyerItems(units);
                HorizontalSouqChatItem horizontalSouqChatItem = new HorizontalSouqChatItem(souqBuyerItems);
                ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();
                baseChatItems.add(horizontalSouqChatItem);
                mGeneratorsInterface.deliverMessage(baseChatItems);
            }
        }
    }

    /**
     * Builds one SouqBuyerItem per unit. A shorter URL derived from the item id replaces the
     * unit's URL when one is returned, and then an affiliate parameter is added. If the encoding
     * fails, the exception is recorded and the URL keeps its previous value. The description is
     * the product name and the URL on two lines.
     */
    private ArrayList<BaseChatItem> convertUnitsToBaseChatItems(ArrayList<SouqUnitModel> souqUnitModelList) {
        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();
        if (souqUnitModelList != null)
            for (SouqUnitModel souqUnitModel : souqUnitModelList) {
                String url = souqUnitModel.getUrl();
                String shorterVersionOfUrl = GeneratorConstants.Buyer
                        .getShorterVersionOfUrl(souqUnitModel.getItemId());
                if (shorterVersionOfUrl != null) {
                    url = shorterVersionOfUrl;
                }
                try {
                    url = GeneratorConstants.Buyer.addAffiliateDCM(url, "search");
                } catch (UnsupportedEncodingException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("message = " + e.getMessage()));
                    e.printStackTrace();
                }
                String productName = souqUnitModel.getName();
                String shortDescription = productName + "\n" + url;
                float rating = -1;
                String souqUnitModelRating = souqUnitModel.getRating();
                // Percentage rating converted to a five-star scale
                if (!souqUnitModelRating.equals("") && souqUnitModelRating.contains("%")) {
                    try {
                        long percent = Long.parseLong(souqUnitModelRating.replaceAll("%", ""));
                        rating = (float) percent * 5 / 100;
                    } catch (Exception e) {
                        rating = -1;
                    }
                }
                BaseChatItem baseChatItem = new SouqBuyerItem(
                        productName,
                        url,
                        souqUnitModel.getImageUrl(),
                        souqUnitModel.getFormattedMarketPrice(),
                        souqUnitModel.getFormattedSouqPrice(),
                        0,
                        0,
                        generateCurrency(),
                        rating,
                        souqUnitModel.getRatingCount(),
                        souqUnitModel.isFulfilledBySouq(),
                        souqUnitModel.isFreeShipping(),
                        souqUnitModel.getDiscount(),
                        shortDescription,
                        souqUnitModel.getItemTypeLabel(),
                        souqUnitModel.getItemTypeId(),
                        souqUnitModel.getManufacturer()
                );

                baseChatItems.add(baseChatItem);
            }

        return new ArrayList<>(baseChatItems);
    }

    /**
     * Keeps only items whose type equals SouqBuyerItem.ITEM_TYPE; that check guards the cast back
     * to SouqBuyerItem.
     */
    private ArrayList<SouqBuyerItem> convertToSouqBuyerItems(ArrayList<BaseChatItem> baseChatItems) {
        ArrayList<SouqBuyerItem> souqBuyerItems = new ArrayList<>();
        for (BaseChatItem baseChatItem : baseChatItems) {
            if (baseChatItem.getItemType() == SouqBuyerItem.ITEM_TYPE) {
                souqBuyerItems.add((SouqBuyerItem) baseChatItem);
            }

        }
        return souqBuyerItems;
    }

    /**
     * Offers each brand as a suggestion titled with its label and item count, so a label with 12
     * items shows as "Label (12)". The TextAction index is the brand's position in the list. The
     * step moves to BRAND_HANDLE even for a null list, and the suggestions are recorded with the
     * learning manager under "brand".
     */
    private void askForBrand(ArrayList<FilterManufacturerModel> filterManufacturerModels) {
        ArrayList<RecommendationItem> items = new ArrayList<>();
        if (filterManufacturerModels != null) {
            for (int i = 0; i < filterManufacturerModels.size(); i++) {
                FilterManufacturerModel manufacturerModel = filterManufacturerModels.get(i);
                TextAction action = new TextAction(manufacturerModel.getLabel(), i, Commands.BUYER, false);
                String title = manufacturerModel.getLabel() + " (" + manufacturerModel.getItemsCount() + ")";
                items.add(new RecommendationItem(action, title, -1, 1));
            }
        }
        position = BRAND_HANDLE;
        RecommendationChatItem recommendationChatItem = new RecommendationChatItem(items, false);
        ReplyItem replyItem = ReplySelector.getBuyerReply(mUserProfile, mBuyerAction, 5);
        mGeneratorsInterface.getUserReply(replyItem, Commands.BUYER, recommendationChatItem);
        mLearningManager.learn(recommendationChatItem, "brand", Commands.BUYER);
    }


    /**
     * Pads both strings with spaces so that only whole words match. "samsung galaxy" contains "
     * samsung ", but "samsungs" does not. Matching works in both directions, so text that is a
     * whole-word part of a label also matches. The comparison is case-sensitive, and the first
     * matching brand in list order wins.
     */
    private FilterManufacturerModel filterForBrand(String associatedText) {
        if (filterManufacturerModelList != null) {
            for (FilterManufacturerModel manufacturerModel : filterManufacturerModelList) {
                String itemTitle = " " + manufacturerModel.getLabel() + " ";
                String text = " " + associatedText + " ";
                if (text.contains(itemTitle) || itemTitle.contains(text)) {
                    return manufacturerModel;
                }
            }
        }
        return null;
    }


    /**
     * With no price filter, the URL is the first product text as the user said it. Otherwise the
     * "mnp" and "mxp" placeholders in the filter's pretty URL are replaced by the selected min and
     * max. The shared mBuyerAction is filled in and returned, so every call returns the same
     * object.
     */
    private BaseAction generateBuyerAction(FilterPriceModel filterPriceModel) {
        String currency = generateCurrency();
        String url = filterPriceModel == null ? firstAssociatedText : filterPriceModel.getPrettyURL()
                .replace("mnp", filterPriceModel.getSelectedMin())
                .replace("mxp", filterPriceModel.getSelectedMax());
        mBuyerAction.setSearchName(firstAssociatedText);
        mBuyerAction.setSellerId(2);
        mBuyerAction.setSearchURL(url);
        mBuyerAction.setCurrency(currency);
        return mBuyerAction;
    }

    private String generateCurrency() {
        // The default and the "Egypt" case read the same string resource, so the result is
        // identical for every country. getCountryName must not return null, because a switch on a
        // null String throws NullPointerException.
        String currency = mContext.getResources().getString(R.string.egypt_currency);
        String countryName = mIpLocationItem.getCountryName();
        switch (countryName) {
            case "Egypt":
                currency = mContext.getString(R.string.egypt_currency);
                break;
        }
        return currency;
    }

    @Override
    public void onSpeechFinished() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
