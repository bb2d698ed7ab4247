/*
 * Sends user-activity reports to Firebase Analytics and writes raw action data to the Firebase
 * Realtime Database. Nearly every public method builds a fresh Bundle of string parameters and
 * logs a single named event, so the methods do not depend on one another or on call order. The
 * only state is set in the constructor: the two Firebase handles and a calling-component label.
 * uploadAnonymousActionData uses that label both as an event parameter and as a database path
 * segment. Price reports are rounded up into bands by generatePriceString, and time reports carry
 * only the hour from buildTime.
 */
package com.zalbevik.rafiq.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.SearchAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;

import java.util.Calendar;

public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    private final FirebaseAnalytics mFirebaseAnalytics;
    private final FirebaseDatabase mFirebaseDatabase;
    /**
     * Fixed at construction and never changed, so every action this instance uploads is filed
     * under the same component label, both in the calling_component event and in the database
     * path.
     */
    private final String mCallingComponentName;

    /**
     * Turns the numeric component type into a label through getCallingComponentName, so a type
     * missing from that table becomes "unknown" instead of failing.
     */
    public AnalyticsManager(Context context, int callingComponentType) {
        this.mCallingComponentName = getCallingComponentName(callingComponentType);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public AnalyticsManager(Context context) {
        // This is the four-letter string "null", not a null reference, so uploads from an instance
        // built this way go under a database child literally named "null".
        this.mCallingComponentName = "null";
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The click type is logged exactly as given, with no check or mapping.
     */
    public void buyerClick(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("click_type", type);
        mFirebaseAnalytics.logEvent("buyer_click", bundle);
    }

    /**
     * Returns only the hour of day, "0" to "23", read from a Calendar in the device's default time
     * zone; for example 14:37 local time gives "14". Events are therefore grouped by hour, not by
     * exact time.
     */
    private String buildTime() {
        long time = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * The event name is the command string for the action type with "initiated_" in front.
     * reportActionCompleted uses the same suffix with "completed_", so the two events for one
     * action type can be matched by name.
     */
    public void reportActionInitiated(int actionType) {
        String eventName = "initiated_" + Constants.Commands.getCommandString(actionType);
        Bundle bundle = new Bundle();
        bundle.putString("event_time", buildTime());
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public void reportActionCompleted(int actionType) {
        String eventName = "completed_" + Constants.Commands.getCommandString(actionType);
        Bundle bundle = new Bundle();
        bundle.putString("event_time", buildTime());
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * The boolean becomes "yes" or "no" so the parameter is a string like the others.
     */
    public void reportVoiceActivationContribution(boolean contribution) {
        String contributionString = contribution ? "yes" : "no";
        Bundle bundle = new Bundle();
        bundle.putString("contribution_status", contributionString);
        mFirebaseAnalytics.logEvent("voice_activation_contribution", bundle);
    }

    public void reportUberEatsInstalled(boolean installed) {
        // This event shares its name "uber_eats_app_presence" with no other method here, and its
        // "handling" value says whether the user was sent to the app or to its install page.
        String status = installed ? "redirect_to_app" : "redirect_to_install";
        Bundle bundle = new Bundle();
        bundle.putString("handling", status);
        mFirebaseAnalytics.logEvent("uber_eats_app_presence", bundle);
    }

    public void reportUberInstalled(boolean installed) {
        // reportUberAppPresence logs the same event name "uber_app_presence" but uses "status" and
        // "context" keys, so both parameter layouts appear under one event.
        String status = installed ? "redirect_to_app" : "redirect_to_install";
        Bundle bundle = new Bundle();
        bundle.putString("handling", status);
        mFirebaseAnalytics.logEvent("uber_app_presence", bundle);
    }

    public void reportCareemInstalled(boolean installed) {
        // The event name "careem_app_presence" is shared with reportCareemAppPresence, which uses
        // "status" and "context" keys instead of "handling".
        String status = installed ? "redirect_to_app" : "redirect_to_install";
        Bundle bundle = new Bundle();
        bundle.putString("handling", status);
        mFirebaseAnalytics.logEvent("careem_app_presence", bundle);
    }

    /**
     * The four fragment-opened reports work the same way, each logging the caller's string under
     * its own key and event name; for deals the key is "deals_type", not an "_action" key.
     */
    public void reportMessagesFragmentOpened(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("messages_action", action);
        mFirebaseAnalytics.logEvent("messages", bundle);
    }

    public void reportExploreFragmentOpened(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("explore_action", action);
        mFirebaseAnalytics.logEvent("explore", bundle);
    }

    public void reportBriefingFragmentOpened(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("briefing_action", action);
        mFirebaseAnalytics.logEvent("briefing", bundle);
    }

    public void reportDealsFragmentOpened(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("deals_type", action);
        mFirebaseAnalytics.logEvent("deals", bundle);
    }

    /**
     * Logs three analytics events and makes one database write. The action must not be null,
     * because its type and time are read for the path and for the name.
     */
    public void uploadAnonymousActionData(BaseAction action, String data, boolean voiceActionFlag) {

        // Upload the calling component

        Bundle bundle = new Bundle();
        // Sent first, on its own, so component usage is counted apart from the action that
        // follows.
        bundle.putString("component_name", mCallingComponentName);
        mFirebaseAnalytics.logEvent("calling_component", bundle);

        // This value is used twice, as the action_source parameter and as the first path segment
        // below conversations, so spoken and recommended actions are stored in separate subtrees.
        String spokenOrRecommended = voiceActionFlag ? "spoken_action" : "recommendation_action";

        Bundle sourceBundle = new Bundle();
        sourceBundle.putString("source_name", spokenOrRecommended);
        mFirebaseAnalytics.logEvent("action_source", sourceBundle);

        // The path is UsageData/conversations/<source>/<component>/<command string>/<action time>,
        // and setValue replaces whatever is at that node. Two uploads with the same source,
        // component, type and time therefore keep only the later data.
        mFirebaseDatabase.getReference("UsageData").child("conversations")
                .child(spokenOrRecommended)
                .child(mCallingComponentName)
                .child(Constants.Commands.getCommandString(action.getActionType()))
                .child(String.valueOf(action.getActionTime()))
                .setValue(data);

        // Upload a firebase event just to count the actions used 

        String actionTypeString = Constants.Commands.getCommandString(action.getActionType());

        // if it has a bool flag for inline then modify the name to place the word inline
        if (action.getActionType() == Constants.Commands.GOOGLE_SEARCH && ((SearchAction) action).isInline()) {
            // The whole command string is replaced, not extended, so inline searches are counted
            // under one fixed name.
            actionTypeString = "SEARCH_INLINE";
        }

        // if it has bool flag for pushed then modify the name to place the word pushed
        if (action.isPushed()) {
            // Added after the inline rename, so a pushed inline search is reported as
            // "SEARCH_INLINE_PUSHED".
            actionTypeString += "_PUSHED";
        }

        // create the bundle
        Bundle actionNameBundle = new Bundle();
        actionNameBundle.putString("action_name", actionTypeString);
        mFirebaseAnalytics.logEvent("action_type", actionNameBundle);
    }

    /**
     * Likes and dislikes share the "satisfaction" event and are told apart by the status
     * parameter. The answer text goes under "liked" here and under "disliked" in the method below.
     */
    public void reportAnswerLiked(String answer) {
        Bundle bundle = new Bundle();
        bundle.putString("liked", answer);
        bundle.putString("status", "like");
        mFirebaseAnalytics.logEvent("satisfaction", bundle);
    }

    public void reportAnswerDisliked(String answer) {
        Bundle bundle = new Bundle();
        bundle.putString("disliked", answer);
        bundle.putString("status", "dislike");
        mFirebaseAnalytics.logEvent("satisfaction", bundle);
    }

    /**
     * Logs two events: one that counts use cases by type, and a timed "completed_" event named
     * from the same use-case string. That second event pairs with the "initiated_" event from
     * reportUseCaseInitiated.
     */
    public void reportUseCasePerformed(int useCaseType) {

        String actionTypeString = Constants.Commands.useCaseToString(useCaseType);

        // report to event that counts the use cases
        Bundle bundle = new Bundle();
        bundle.putString("use_case_type", actionTypeString);
        mFirebaseAnalytics.logEvent("use_case_TYPES", bundle);

        // report to the events manager that gives information about time
        String eventName = "completed_" + actionTypeString;
        Bundle timeBundle = new Bundle();
        timeBundle.putString("event_time", buildTime());
        mFirebaseAnalytics.logEvent(eventName, timeBundle);
    }

    public void reportUseCaseInitiated(int useCaseType) {
        String eventName = "initiated_" + Constants.Commands.useCaseToString(useCaseType);

        Bundle bundle = new Bundle();
        bundle.putString("event_time", buildTime());
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * The Egyptian and Saudi reports send fixed accent values under "selected_accent". Any other
     * accent goes through reportAccentSelectedNotSupported, which passes the caller's name to a
     * separate event.
     */
    public void reportEgyptianAccentSelected() {
        Bundle bundle = new Bundle();
        bundle.putString("accent", "egyptian");
        mFirebaseAnalytics.logEvent("selected_accent", bundle);
    }

    public void reportSaudiAccentSelected() {
        Bundle bundle = new Bundle();
        bundle.putString("accent", "saudi");
        mFirebaseAnalytics.logEvent("selected_accent", bundle);
    }

    public void reportAccentSelectedNotSupported(String accentName) {
        Bundle bundle = new Bundle();
        bundle.putString("accent", accentName);
        mFirebaseAnalytics.logEvent("selected_accent_not_supported", bundle);
    }

    public void reportAccentActivityOpened() {
        Bundle bundle = new Bundle();
        // The parameter key is the same as the event name, and its value is the hour of day from
        // buildTime.
        bundle.putString("accent_activity_opened", buildTime());
        mFirebaseAnalytics.logEvent("accent_activity_opened", bundle);
    }

    /**
     * This single-argument overload sends only the brand. The four-argument overloads send the
     * same event name with category and a price band as well.
     */
    public void reportSouqMetadata(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("brand", name);
        mFirebaseAnalytics.logEvent("souq_metadata", bundle);
    }


    /**
     * Cuts the text at its first '.', removes every character that is not a digit, parses the rest
     * and logs it rounded up to a 500 SAR band. For example "SAR 1,299.99" becomes "SAR 1,299",
     * then "1299", then "1500 SAR". If no digits remain or the number is too large for an int,
     * parseInt throws and nothing is logged. A null input fails at contains, before the try block.
     */
    public void reportAmazonBuyerMetadata(String input) {

        // Instantiate
        String price = input;

        int priceInt;
        String priceModified;

        if (input.contains(".")) {
            priceModified = input.substring(0, input.indexOf("."));
        } else {
            priceModified = input;
        }

        priceModified = priceModified.replaceAll("[^\\d.]", "");

        try {
            priceInt = Integer.parseInt(priceModified);
            price = generatePriceString(priceInt, 500, "SAR");
            Bundle bundle = new Bundle();
            bundle.putString("price", price);
            mFirebaseAnalytics.logEvent("amazon_metadata", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same cut-and-strip parsing as reportAmazonBuyerMetadata, then passes the result to
     * the int overload. For example "EGP 2,450.00" becomes 2450 and is reported as "2500 EGP". As
     * with that method, a null priceString fails before the try block.
     */
    public void reportSouqMetadata(String brand, String category, String priceString, int country) {
        int price = 0;
        String priceModified;
        if (priceString.contains(".")) {
            priceModified = priceString.substring(0, priceString.indexOf("."));
        } else {
            priceModified = priceString;

        }
        priceModified = priceModified.replaceAll("[^\\d.]", "");
        try {
            price = Integer.parseInt(priceModified);
            reportSouqMetadata(brand, category, price, country);
        } catch (Exception ignored) {
            // price could not be parsed, report it as zero
            reportSouqMetadata(brand, category, 0, country);
        }
    }

    /**
     * The price is always banded in 500 steps and labelled "EGP", whatever the country value is.
     */
    public void reportSouqMetadata(String brand, String category, int price, int country) {
        String priceString = generatePriceString(price, 500, "EGP");
        Bundle bundle = new Bundle();
        // Country value 25 puts the brand under "brand_en". Every other value uses "brand", so the
        // two kinds of brand names are kept in separate parameters.
        if (country == 25) {
            bundle.putString("brand_en", brand);
        } else {
            bundle.putString("brand", brand);
        }

        bundle.putString("category", category);
        bundle.putString("price", priceString);
        mFirebaseAnalytics.logEvent("souq_metadata", bundle);
    }

    /**
     * Returns the smallest multiple of step that is at least input, by adding step from zero until
     * the total is no longer below input. For example input 1299 with step 500 goes 0, 500, 1000,
     * 1500 and returns "1500 SAR"; input 1000 returns exactly 1000; zero or a negative input
     * returns 0. The step must be positive or the loop never ends.
     */
    private String generatePriceString(int input, int step, String currency) {
        boolean flag = false;
        int i = 0;
        // round the price up to the next step, to be used for statistics
        while (!flag) {
            if (input > i) {
                i = i + step;
            } else {
                flag = true;
            }
        }

        // output the price string
        return i + " " + currency;
    }

    /**
     * The team and tournament strings are logged as given, with no normalising.
     */
    public void reportFootballMetadata(String homeTeam, String awayTeam, String tournament) {
        Bundle bundle = new Bundle();
        bundle.putString("home_team", homeTeam);
        bundle.putString("away_team", awayTeam);
        bundle.putString("tournament", tournament);
        mFirebaseAnalytics.logEvent("football_metadata", bundle);
    }

    /**
     * The flag decides which key holds the text: "category" for a general category, "meal"
     * otherwise. Only one of the two is ever set.
     */
    public void reportRecipeMetadata(String meal, boolean isGeneralCategory) {
        Bundle bundle = new Bundle();
        if (isGeneralCategory) {
            bundle.putString("category", meal);
        } else {
            bundle.putString("meal", meal);
        }
        mFirebaseAnalytics.logEvent("recipe_metadata", bundle);
    }

    /**
     * The app-presence reports from here to the end share one shape: the boolean becomes
     * "available" or "not_available" under "status", and the caller's action goes under "context".
     * Only the event name differs between them.
     */
    public void reportTalabatAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("talabat_app_presence", bundle);
    }

    public void reportTalabatMetadata(String talabatRestaurantName, String talabatCuisine) {
        Bundle bundle = new Bundle();
        bundle.putString("name", talabatRestaurantName);
        bundle.putString("cuisine", talabatCuisine);
        mFirebaseAnalytics.logEvent("restaurants_metadata", bundle);
    }

    public void reportAppExists(String appName) {
        // Returns early so no apps_exists event is logged with a missing or empty name.
        if (appName == null || appName.isEmpty()) return;
        Bundle bundle = new Bundle();
        bundle.putString("name", appName);
        mFirebaseAnalytics.logEvent("apps_exists", bundle);
    }

    /**
     * The voice-activation reports all log the "voice_activation" event and are told apart by
     * which key they set: "voice_activation", "choice", "notification_actions" or
     * "settings_actions", each with a fixed value.
     */
    public void reportVoiceActivationActivated() {

        Bundle bundle = new Bundle();
        bundle.putString("voice_activation", "service_activated");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);

    }

    public void reportVoiceActivationDialogShown() {
        Bundle bundle = new Bundle();
        bundle.putString("voice_activation", "dialog_shown");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    /**
     * The three "choice" values (rejected, dismissed and approved_pressed) record how the user
     * closed the activation dialog.
     */
    public void reportVoiceActivationRejected() {
        Bundle bundle = new Bundle();
        bundle.putString("choice", "rejected");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    public void reportVoiceActivationDismissed() {
        Bundle bundle = new Bundle();
        bundle.putString("choice", "dismissed");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    public void reportVoiceActivationApprovedPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("choice", "approved_pressed");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    /**
     * The notification_actions key records which button was used on the service notification: open
     * settings or stop the service.
     */
    public void reportVoiceActivationNotificationSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("notification_actions", "open_settings");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    public void reportVoiceActivationNotificationStop() {
        Bundle bundle = new Bundle();
        bundle.putString("notification_actions", "stop_service");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    public void reportVoiceActivationSettingsStop() {
        Bundle bundle = new Bundle();
        bundle.putString("settings_actions", "settings_stopped");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    public void reportVoiceActivationSettingsApproved() {
        Bundle bundle = new Bundle();
        bundle.putString("settings_actions", "settings_approved");
        mFirebaseAnalytics.logEvent("voice_activation", bundle);
    }

    /**
     * Clicking remove-ads and cancelling it share "remove_ads_event" and are told apart by the
     * action_type value.
     */
    public void reportRemoveAdsClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", "clicked");
        mFirebaseAnalytics.logEvent("remove_ads_event", bundle);
    }

    public void reportCancelRemoveAdsClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("action_type", "cancel");
        mFirebaseAnalytics.logEvent("remove_ads_event", bundle);
    }

    /**
     * The price tier is rounded up in steps of 50 instead of 500, so bands are finer here; for
     * example a tier of 120 is reported as "150 EGP". The brand and action strings are passed
     * through unchanged.
     */
    public void reportWaffarha(int priceTier, int category, String selectedBrand, String action) {

        String priceRange = generatePriceString(priceTier, 50, "EGP");
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("price", priceRange);
        bundle.putString("brand", selectedBrand);
        mFirebaseAnalytics.logEvent("waffarha", bundle);
    }

    /**
     * Logs to the same "waffarha" event as reportWaffarha but sets only a category key, so the two
     * kinds of entries are told apart by their parameters.
     */
    public void reportWaffarhaCategorySelected(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        mFirebaseAnalytics.logEvent("waffarha", bundle);
    }

    public void reportWaffarhaAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("waffarha_app_presence", bundle);
    }

    /**
     * The flag picks the chat value or the audio-page value of the action parameter on the shared
     * "rowah" event.
     */
    public void reportRowahOpen(boolean chat) {
        Bundle bundle = new Bundle();
        if (chat) {
            bundle.putString("action", "install_chat");
        } else {
            bundle.putString("action", "install_audio_page");
        }
        mFirebaseAnalytics.logEvent("rowah", bundle);
    }

    /**
     * Logs to the same "rowah" event as reportRowahOpen, using the other pair of action values.
     */
    public void reportRowahInstall(boolean chat) {
        Bundle bundle = new Bundle();
        if (chat) {
            bundle.putString("action", "open_chat");
        } else {
            bundle.putString("action", "open_audio_page");
        }
        mFirebaseAnalytics.logEvent("rowah", bundle);
    }

    public void reportRowahAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("rowah_app_presence", bundle);
    }

    public void reportAkelniAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("akelni_app_presence", bundle);
    }

    public void reportMarsoolAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("marsool_app_presence", bundle);
    }

    public void reportKitabSawtiAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("kitab_sawti_app_presence", bundle);
    }

    public void reportStoryTelAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("story_tel_app_presence", bundle);
    }

    /**
     * This method follows the same presence pattern, with its own event name.
     */
    public void reportA5drAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("a5dr_app_presence", bundle);
    }

    public void reportAudibleAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("audible_app_presence", bundle);
    }

    public void reportIqraalyAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("iqraaly_app_presence", bundle);
    }

    /**
     * Shopping-app presence reports (Jumia, Souq, Amazon, Noon) follow the same pattern, each with
     * its own event name.
     */
    public void reportJumiaAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("jumia_app_presence", bundle);

    }

    public void reportSouqAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("souq_app_presence", bundle);
    }

    public void reportAmazonAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("amazon_app_presence", bundle);
    }

    public void reportNoonAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("noon_app_presence", bundle);

    }

    /**
     * Transport-app presence reports follow the same pattern. The Careem and Uber versions below
     * share their event names with reportCareemInstalled and reportUberInstalled.
     */
    public void reportBuseetAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("buseet_app_presence", bundle);

    }

    public void reportSwvlAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("swvl_app_presence", bundle);

    }

    public void reportCareemAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("careem_app_presence", bundle);

    }

    public void reportUberAppPresence(boolean present, String action) {
        String presenceString;
        if (present) {
            presenceString = "available";
        } else {
            presenceString = "not_available";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", presenceString);
        bundle.putString("context", action);
        mFirebaseAnalytics.logEvent("uber_app_presence", bundle);

    }

    /**
     * The caller's action is logged under a plain "action" key on the recommender_fragment event.
     */
    public void reportRecommenderFragmentOpened(String action) {

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        mFirebaseAnalytics.logEvent("recommender_fragment", bundle);
    }

    /**
     * Maps the component type codes 1, 3, 4, 5, 6 and 7 to fixed labels; every other code, 2
     * included, gives "unknown". For example 4 gives "widget". The label becomes a database path
     * segment, so changing a label splits stored usage data across two paths.
     */
    private String getCallingComponentName(int callingComponentType) {

        String inputReportString = "unknown";
        if (callingComponentType == 1) {
            inputReportString = "main_app";
        } else if (callingComponentType == 4) {
            inputReportString = "widget";
        } else if (callingComponentType == 3) {
            inputReportString = "assistant";
        } else if (callingComponentType == 5) {
            inputReportString = "briefing";
        } else if (callingComponentType == 6) {
            inputReportString = "intro";
        } else if (callingComponentType == 7) {
            inputReportString = "voice_activation";
        }

        return inputReportString;
    }


}
