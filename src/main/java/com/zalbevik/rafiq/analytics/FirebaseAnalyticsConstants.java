/*
 * Defines nothing but string constants: a set of top-level lower-case snake_case literals, then
 * nested classes that each group the literals for one feature or one outside app. No code runs and
 * nothing can change at runtime, because every field is a public static final String set from a
 * literal, so there is no shared mutable state and no call order to respect. Many nested classes
 * repeat the same literals, so differently named fields often yield identical strings. Each field
 * is a compile-time constant, and Java copies its value into every class that reads it, so a
 * changed value reaches those classes only after they are recompiled.
 */
package com.zalbevik.rafiq.analytics;

/**
 * Only fields and nested classes, no methods. Callers reach a nested value by its qualified name,
 * for example FirebaseAnalyticsConstants.MessageActions.REFRESH.
 */
public final class FirebaseAnalyticsConstants {

    /**
     * Java compares strings case-sensitively, so these lower-case values only match literals
     * spelled with the same case.
     */
    public static final String MAIN_APP_CALL = "main_app_call";
    public static final String WIDGET_MIC_CALL = "widget_mic_call";
    /**
     * This field and the two below it end their values in "_action", while EXPLORE, BRIEFING and
     * MESSAGES further down hold the bare feature words. So each feature has two distinct strings.
     */
    public static final String BRIEFING_ACTION = "briefing_action";
    public static final String EXPLORE_ACTIOIN = "explore_action";
    public static final String MESSAGES_ACTION = "messages_action";
    public static final String EXPLORE = "explore";
    public static final String BRIEFING = "briefing";
    public static final String DEALS = "deals";
    public static final String DEALS_TYPE = "deals_type";
    public static final String MESSAGES = "messages";
    public static final String ACTION_NAME = "action_name";
    public static final String ACTION_SOURCE = "action_source";
    /**
     * Holds the same literal as RemoveAds.REMOVE_ADS_ACTION, so the two can be used
     * interchangeably wherever only the string value matters.
     */
    public static final String ACTION_TYPE = "action_type";
    public static final String SOURCE_NAME = "source_name";
    public static final String COMPONENT_NAME = "component_name";
    public static final String CALLING_COMPONENT = "calling_component";

    public static final class ActionTracking {
        /**
         * INITIATED and COMPLETED are the only values in the file that end in an underscore. Plain
         * concatenation therefore keeps a separator, for example "initiated_" + "refresh" gives
         * "initiated_refresh".
         */
        public static final String INITIATED = "initiated_";
        public static final String COMPLETED = "completed_";
        public static final String EVENT_TIME = "event_time";
    }

    public static final class MessageActions {
        /**
         * None of the five values here repeats a top-level value, so they stay distinguishable
         * from the top-level strings.
         */
        public static final String FRAGMENT_OPENED = "fragment_opened";
        public static final String MESSAGE_RECEIVED = "message_received";
        public static final String REFRESH = "refresh";
        public static final String DELETE_ALL = "delete_all";
        public static final String DELETE_SINGLE = "delete_single";
    }

    public static final class BriefingActions {
        /**
         * Mirrors ExploreActions: the same opened/refreshed pair with a different prefix, so the
         * two features' values never collide.
         */
        public static final String BRIEFING_OPENED = "briefing_opened";
        public static final String BRIEFING_REFRESHED = "briefing_refreshed";
    }

    public static final class ExploreActions {
        public static final String EXPLORE_OPENED = "explore_opened";
        public static final String EXPLORE_REFRESHED = "explore_refreshed";
    }

    /**
     * Unlike most nested classes here, this one is not final and can be subclassed. Static fields
     * are hidden rather than overridden, so a subclass never changes these values.
     */
    public static class UseCase {

        /**
         * The value keeps upper-case letters, so it differs from USE_CASE_TYPE by more than the
         * trailing S. A lower-cased comparison would not match it.
         */
        public static final String USE_CASE_TYPES = "use_case_TYPES";
        public static final String USE_CASE_TYPE = "use_case_type";
    }


    public static final class RecipeMetadata {

        public static final String METADATA = "recipe_metadata";
        /**
         * CATEGORY carries "category", the same literal as SouqMetadata.CATEGORY and
         * Waffarha.CATEGORY.
         */
        public static final String MEAL = "meal";
        public static final String CATEGORY = "category";
    }

    public static final class AppExists {
        /**
         * APP_NAME and RestaurantsMetadata.RESTAURANT_NAME both hold "name", so the key alone does
         * not show which group produced it.
         */
        public static final String APP_NAME = "name";
        public static final String METADATA = "apps_exists";
    }

    public static final class SouqMetadata {
        public static final String METADATA = "souq_metadata";
        public static final String PRICE = "price";
        public static final String BRAND = "brand";
        public static final String BRAND_EN = "brand_en";
        public static final String CATEGORY = "category";
        /**
         * EGP and the SAR value in the next class are three-letter ISO 4217 currency codes, upper
         * case unlike the keys around them. Each is paired with a PRICE key in the same class.
         */
        public static final String EGP = "EGP";
    }

    public static final class AmazonMetadata {
        public static final String METADATA = "amazon_metadata";
        public static final String PRICE = "price";
        public static final String SAR = "SAR";
    }

    public static final class FootballMetadata {
        /**
         * Three plain keys, none shared with another class.
         */
        public static final String METADATA = "football_metadata";
        public static final String HOME_TEAM = "home_team";
        public static final String AWAY_TEAM = "away_team";
        public static final String TOURNAMENT = "tournament";
    }

    public static final class RestaurantsMetadata {
        public static final String METADATA = "restaurants_metadata";
        public static final String RESTAURANT_NAME = "name";
        public static final String CUISINE = "cuisine";
    }

    /**
     * Also non-final. Its ACTION value "action" equals the ACTION field in two of the app classes
     * below.
     */
    public static class Recommender {
        public static final String RECOMMENDER_FRAGMENT = "recommender_fragment";
        public static final String ACTION = "action";
    }

    public static final class AccentAnalytics {
        /**
         * SAUDI and EGYPTIAN are the only accent values defined here. SELECTED_ACCENT, ACCENT and
         * SELECTED_ACCENT_NOT_SUPPORTED are separate strings alongside them.
         */
        public static final String SAUDI = "saudi";
        public static final String EGYPTIAN = "egyptian";
        public static final String SELECTED_ACCENT = "selected_accent";
        public static final String ACCENT_ACTIVITY = "accent_activity_opened";
        public static final String ACCENT = "accent";
        public static final String SELECTED_ACCENT_NOT_SUPPORTED = "selected_accent_not_supported";
    }

    public static final class LikeDislike {
        /**
         * Defines two pairs of values: STATUS_LIKE/STATUS_DISLIKE in base form and LIKED/DISLIKED
         * in past form. The pairs do not share any literal, so they never compare equal.
         */
        public static final String STATUS = "status";
        public static final String STATUS_LIKE = "like";
        public static final String STATUS_DISLIKE = "dislike";
        public static final String LIKED = "liked";
        public static final String DISLIKED = "disliked";
        public static final String SATISFACTION = "satisfaction";
    }

    public static final class VoiceActivationContribution {
        /**
         * YES and NO are lower-case "yes" and "no", matched by exact string equality.
         */
        public static final String CONTRIBUTION_STATUS = "contribution_status";
        public static final String YES = "yes";
        public static final String NO = "no";
        public static final String VOICE_ACTIVATION_CONTRIBUTION = "voice_activation_contribution";
    }

    public static final class UberEats {
        /**
         * HANDLING_STATUS here is "handling", as in the two classes that follow. From the class
         * after those onward, the same field name holds "status" instead.
         */
        public static final String UBER_EATS_PRESENCE = "uber_eats_app_presence";
        public static final String HANDLING_STATUS = "handling";
        public static final String REDIRECT_TO_APP = "redirect_to_app";
        public static final String REDIRECT_TO_INSTALL = "redirect_to_install";
    }

    public static final class BuyerCard {

        public static final String BUYER_CLICK = "buyer_click";
        /**
         * OPENED and SHARED hold "open" and "share". Waffarha's fields with the same names hold
         * "opened" and "shared", so equal field names do not mean equal values.
         */
        public static final String OPENED = "open";
        public static final String SHARED = "share";
        public static final String CONTROL_OPENED = "control_opened";
        public static final String CLICK_TYPE = "click_type";
    }

    public static final class Uber {

        public static final String UBER_PRESENCE = "uber_app_presence";
        public static final String AVAILABLE = "available";
        /**
         * Here STATUS ("status") and HANDLING_STATUS ("handling") are two distinct keys. In the
         * later app classes there is no STATUS field, and HANDLING_STATUS itself is "status".
         */
        public static final String STATUS = "status";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "handling";
        public static final String REDIRECT_TO_APP = "redirect_to_app";
        public static final String REDIRECT_TO_INSTALL = "redirect_to_install";
    }

    public static final class Careem {

        /**
         * All values except the presence name equal those of the preceding class, field for field.
         */
        public static final String CAREEM_PRESENCE = "careem_app_presence";
        public static final String AVAILABLE = "available";
        public static final String STATUS = "status";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "handling";
        public static final String REDIRECT_TO_APP = "redirect_to_app";
        public static final String REDIRECT_TO_INSTALL = "redirect_to_install";
    }


    public static final class Waffarha {

        /**
         * The first class where HANDLING_STATUS is "status". It also holds the product fields
         * BRAND, CATEGORY, PRICE and EGP, whose literals match those in SouqMetadata.
         */
        public static final String WAFFARHA_PRESENCE_EVENT = "waffarha_app_presence";
        public static final String WAFFARHA_EVENT = "waffarha";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
        public static final String ACTION = "action";
        public static final String TAPPED = "tapped";
        public static final String OPENED = "opened";
        public static final String SHARED = "shared";
        public static final String BRAND = "brand";
        public static final String CATEGORY = "category";
        public static final String PRICE = "price";
        public static final String EGP = "EGP";
    }

    public static final class Rowah {

        /**
         * Adds four action values beside the presence fields. Each is distinct, so one ACTION key
         * can carry any of them.
         */
        public static final String ROWAH_PRESENCE_EVENT = "rowah_app_presence";
        public static final String ROWAH_EVENT = "rowah";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
        public static final String ACTION = "action";
        public static final String OPEN_AUDIO_PAGE = "open_audio_page";
        public static final String INSTALL_AUDIO_PAGE = "install_audio_page";
        public static final String OPEN_CHAT = "open_chat";
        public static final String INSTALL_CHAT = "install_chat";
    }

    public static final class KitabSawti {

        /**
         * This class and every one after it up to RemoveAds has the same five-field shape. Each
         * holds a distinct *_app_presence name plus AVAILABLE, NOT_AVAILABLE, CONTEXT and
         * HANDLING_STATUS with identical literals, so only the presence name tells them apart.
         */
        public static final String KITAB_SAWTI_PRESENCE_EVENT = "kitab_sawti_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class StoryTel {

        public static final String STORY_TEL_PRESENCE_EVENT = "story_tel_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class A5dr {

        /**
         * The presence literal reuses the class's own identifier text in lower case, as every
         * presence name in this run does.
         */
        public static final String A5DR_PRESENCE_EVENT = "a5dr_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Audible {

        public static final String AUDIBLE_PRESENCE_EVENT = "audible_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Iqraaly {

        public static final String IQRAALY_PRESENCE_EVENT = "iqraaly_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Jumia {

        public static final String JUMIA_PRESENCE_EVENT = "jumia_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Noon {

        public static final String NOON_PRESENCE_EVENT = "noon_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Souq {

        /**
         * Holds only the presence name and shared status values. Price, brand and currency keys
         * for this prefix live in the separate metadata class near the top.
         */
        public static final String SOUQ_PRESENCE_EVENT = "souq_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Amazon {

        /**
         * Pairs with AmazonMetadata the same way: presence fields here, price and the SAR code
         * there.
         */
        public static final String AMAZON_PRESENCE_EVENT = "amazon_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Swvl {

        public static final String SWVL_PRESENCE_EVENT = "swvl_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Buseet {

        public static final String BUSEET_PRESENCE_EVENT = "buseet_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Marsool {

        /**
         * Same five-field shape and literals as its neighbours. Adding another app in this form
         * takes only a new presence name.
         */
        public static final String MARSOOL_PRESENCE_EVENT = "marsool_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Akelni {

        public static final String AKELNI_PRESENCE_EVENT = "akelni_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }

    public static final class Talabat {

        /**
         * Last of the presence classes. Its four shared literals equal those of every class back
         * to KitabSawti.
         */
        public static final String TALABAT_PRESENCE_EVENT = "talabat_app_presence";
        public static final String AVAILABLE = "available";
        public static final String NOT_AVAILABLE = "not_available";
        public static final String CONTEXT = "context";
        public static final String HANDLING_STATUS = "status";
    }


    public static final class RemoveAds {

        public static final String REMOVE_ADS = "remove_ads_event";
        /**
         * The field is REMOVE_ADS_ACTION, but its value is "action_type", identical to the
         * top-level ACTION_TYPE.
         */
        public static final String REMOVE_ADS_ACTION = "action_type";
        public static final String REMOVE_ADS_CLICKED = "clicked";
        /**
         * The value is "cancel", while the field name carries CANCEL_CLICKED. Code must match on
         * the literal, not on the field name.
         */
        public static final String REMOVE_ADS_CANCEL_CLICKED = "cancel";
    }

    public static final class VoiceActivationDialog {

        /**
         * Every value in this class is distinct, and VOICE_ACTIVATION ("voice_activation") differs
         * from VoiceActivationContribution's longer literal. No two fields here compare equal.
         */
        public static final String VOICE_ACTIVATION = "voice_activation";
        public static final String DISMISSED = "dismissed";
        public static final String APPROVED_PRESSED = "approved_pressed";
        public static final String REJECTED = "rejected";
        public static final String SETTINGS_APPROVED = "settings_approved";
        public static final String SETTINGS_STOPPED = "settings_stopped";
        public static final String SERVICE_ACTIVATED = "service_activated";
        public static final String DIALOG_SHOWN = "dialog_shown";
        public static final String NOTIFICATION_ACTIONS = "notification_actions";
        public static final String STOP_SERVICE = "stop_service";
        public static final String SETTINGS_ACTIONS = "settings_actions";
        public static final String OPEN_SETTINGS = "open_settings";
        /**
         * "choice" appears only here in the file, so it cannot be confused with any other key.
         */
        public static final String CHOICE = "choice";
    }
}
